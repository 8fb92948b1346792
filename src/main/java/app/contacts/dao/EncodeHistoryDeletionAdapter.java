package app.contacts.dao;

import com.zenreria.zdzq.data.entity.EncodeHistoryEntity;

import e1.e_2;
import e1.n_2;
import i1.f_2;

public final class EncodeHistoryDeletionAdapter extends e_2 {

    public EncodeHistoryDeletionAdapter(final n_2 __db) {
        super(__db, 0);
    }

    @Override
    public String b() {
        // Rows match on id alone; the entity's other fields play no part.
        return "DELETE FROM `encode_history` WHERE `id` = ?";
    }

    @Override
    public void d(final f_2 statement, final Object item) {
        statement.x(1, ((EncodeHistoryEntity) item).getId());
    }
}
