package app.contacts.dao;

import com.zenreria.zdzq.data.entity.MessageEntity;

import e1.e_2;
import e1.n_2;
import i1.f_2;

public final class MessageUpdateAdapter extends e_2 {

    public MessageUpdateAdapter(final n_2 __db) {
        super(__db, 0);
    }

    @Override
    public String b() {
        // OR ABORT: if the new values break a table constraint, the update fails and no row
        // changes.
        return "UPDATE OR ABORT `messages` SET `id` = ?,`conversationId` = ?,`direction` = ?,`msgType` = ?,`content` = ?,`rawBinaryBase64` = ?,`encrypted` = ?,`passwordHint` = ?,`important` = ?,`annotation` = ?,`thumbPath` = ?,`inVault` = ?,`createdAt` = ? WHERE `id` = ?";
    }

    @Override
    public void d(final f_2 statement, final Object item) {
        final MessageEntity entity = (MessageEntity) item;
        // id is bound twice: position 1 sets it and position 14 picks the row. Both come from the
        // same getter, so the id itself never changes.
        statement.x(1, entity.getId());
        statement.x(2, entity.getConversationId());
        statement.x(3, entity.getDirection());
        if (entity.getMsgType() == null) {
            statement.P(4);
        } else {
            statement.e(4, entity.getMsgType());
        }
        if (entity.getContent() == null) {
            statement.P(5);
        } else {
            statement.e(5, entity.getContent());
        }
        if (entity.getRawBinaryBase64() == null) {
            statement.P(6);
        } else {
            statement.e(6, entity.getRawBinaryBase64());
        }
        // Flags go in as 1 or 0, the same as on insert.
        final int _tmp = entity.getEncrypted() ? 1 : 0;
        statement.x(7, _tmp);
        if (entity.getPasswordHint() == null) {
            statement.P(8);
        } else {
            statement.e(8, entity.getPasswordHint());
        }
        final int _tmp_1 = entity.getImportant() ? 1 : 0;
        statement.x(9, _tmp_1);
        if (entity.getAnnotation() == null) {
            statement.P(10);
        } else {
            statement.e(10, entity.getAnnotation());
        }
        if (entity.getThumbPath() == null) {
            statement.P(11);
        } else {
            statement.e(11, entity.getThumbPath());
        }
        final int _tmp_2 = entity.getInVault() ? 1 : 0;
        statement.x(12, _tmp_2);
        statement.x(13, entity.getCreatedAt());
        statement.x(14, entity.getId());
    }
}
