package app.contacts.dao;

import com.zenreria.zdzq.data.entity.ConversationEntity;

import java.util.ArrayList;

public interface ConversationDao {
    void deleteConversation(ConversationEntity conversationEntity);

    /**
     * The get methods return raw ArrayList, so element types are unchecked; the observe methods
     * return l7.j_2 instead.
     */
    ArrayList getAllConversations();

    ConversationEntity getConversationById(long id);

    ArrayList getVisibleConversations();

    long insertConversation(ConversationEntity conversationEntity);

    l7.j_2 observeArchivedConversations();

    l7.j_2 observeConversations();

    l7.j_2 observePinnedConversations();

    void updateConversation(ConversationEntity conversationEntity);
}
