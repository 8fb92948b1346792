package app.contacts.dao;

import com.zenreria.zdzq.data.entity.MessageEntity;

import e1.e_2;
import e1.n_2;
import i1.f_2;

public final class MessageInsertionAdapter extends e_2 {

    public MessageInsertionAdapter(final n_2 __db) {
        // adapter kind: 1 for inserts, 0 for deletes and updates
        super(__db, 1);
    }

    @Override
    public String b() {
        // Unlike the encode_history insert, OR REPLACE lets an insert with an existing id replace
        // that whole row. nullif sends an id of 0 as NULL.
        return "INSERT OR REPLACE INTO `messages` (`id`,`conversationId`,`direction`,`msgType`,`content`,`rawBinaryBase64`,`encrypted`,`passwordHint`,`important`,`annotation`,`thumbPath`,`inVault`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void d(final f_2 statement, final Object item) {
        final MessageEntity entity = (MessageEntity) item;
        // Positions 1 to 13 follow the column list in b(), so a new column needs both changed
        // together.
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
        // encrypted, important and inVault are stored as 1 or 0.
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
    }
}
