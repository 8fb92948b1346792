package app.contacts.dao;

import com.zenreria.zdzq.data.entity.DecodeHistoryEntity;

public final class DecodeHistoryInsertAdapter extends e1.e_2 {
    public DecodeHistoryInsertAdapter(final e1.n_2 database) {
        super(database, 1);
    }

    @Override
    public final String b() {
        // With OR ABORT, inserting an id that already exists fails instead of replacing the row.
        // nullif binds an id of 0 as NULL.
        return "INSERT OR ABORT INTO `decode_history` (`id`,`content`,`msgType`,`encrypted`,`source`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    @Override
    public final void d(final i1.f_2 statement, final Object entity) {
        final DecodeHistoryEntity _dbEntity = (DecodeHistoryEntity) entity;
        statement.x(1, _dbEntity.getId());
        final String _tmpContent = _dbEntity.getContent();
        if (_tmpContent == null) {
            statement.P(2);
        } else {
            statement.e(2, _tmpContent);
        }
        final String _tmpMsgType = _dbEntity.getMsgType();
        if (_tmpMsgType == null) {
            statement.P(3);
        } else {
            statement.e(3, _tmpMsgType);
        }
        // Stored as 1 or 0 and read back as nonzero-means-true.
        final int _tmp = _dbEntity.getEncrypted() ? 1 : 0;
        statement.x(4, _tmp);
        final String _tmpSource = _dbEntity.getSource();
        if (_tmpSource == null) {
            statement.P(5);
        } else {
            statement.e(5, _tmpSource);
        }
        statement.x(6, _dbEntity.getCreatedAt());
    }
}
