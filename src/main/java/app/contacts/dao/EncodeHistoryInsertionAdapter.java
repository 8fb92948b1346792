package app.contacts.dao;

import com.zenreria.zdzq.data.entity.EncodeHistoryEntity;

import e1.e_2;
import e1.n_2;
import i1.f_2;

public final class EncodeHistoryInsertionAdapter extends e_2 {

    public EncodeHistoryInsertionAdapter(final n_2 __db) {
        // adapter kind: 1 for inserts, 0 for deletes and updates
        super(__db, 1);
    }

    @Override
    public String b() {
        // OR ABORT makes an insert with an id that already exists fail instead of overwriting that
        // row. nullif sends an id of 0 as NULL.
        return "INSERT OR ABORT INTO `encode_history` (`id`,`content`,`msgType`,`encrypted`,`thumbPath`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    @Override
    public void d(final f_2 statement, final Object item) {
        final EncodeHistoryEntity entity = (EncodeHistoryEntity) item;
        // Bind positions 1 to 6 must follow the column list in b().
        statement.x(1, entity.getId());
        if (entity.getContent() == null) {
            statement.P(2);
        } else {
            statement.e(2, entity.getContent());
        }
        if (entity.getMsgType() == null) {
            statement.P(3);
        } else {
            statement.e(3, entity.getMsgType());
        }
        // Stored as 1 or 0; the loader reads any non-zero value as true.
        final int _tmp = entity.getEncrypted() ? 1 : 0;
        statement.x(4, _tmp);
        if (entity.getThumbPath() == null) {
            statement.P(5);
        } else {
            statement.e(5, entity.getThumbPath());
        }
        statement.x(6, entity.getCreatedAt());
    }
}
