package app.contacts.dao;

import com.zenreria.zdzq.data.entity.DecodeHistoryEntity;

public final class DecodeHistoryDeleteAdapter extends e1.e_2 {
    public DecodeHistoryDeleteAdapter(final e1.n_2 database) {
        super(database, 0);
    }

    @Override
    public final String b() {
        // Deletes by id only, and the other fields of the entity are ignored.
        return "DELETE FROM `decode_history` WHERE `id` = ?";
    }

    @Override
    public final void d(final i1.f_2 statement, final Object entity) {
        final DecodeHistoryEntity _dbEntity = (DecodeHistoryEntity) entity;
        statement.x(1, _dbEntity.getId());
    }
}
