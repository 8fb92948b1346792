package app.contacts.dao;

import com.zenreria.zdzq.data.entity.MessageEntity;

import e1.e_2;
import e1.n_2;
import i1.f_2;

public final class MessageDeletionAdapter extends e_2 {

    public MessageDeletionAdapter(final n_2 __db) {
        super(__db, 0);
    }

    @Override
    public String b() {
        // Only the entity's id is used; if no row has that id, nothing is deleted.
        return "DELETE FROM `messages` WHERE `id` = ?";
    }

    @Override
    public void d(final f_2 statement, final Object item) {
        statement.x(1, ((MessageEntity) item).getId());
    }
}
