package app.contacts.dao;

import e1.n_2;
import e1.r_2;

public final class MessageDeleteByConversationQuery extends r_2 {

    public MessageDeleteByConversationQuery(final n_2 __db) {
        super(__db);
    }

    @Override
    public String b() {
        // Removes the conversation's vault and non-vault messages alike.
        final String _query = "DELETE FROM messages WHERE conversationId = ?";
        return _query;
    }
}
