package app.contacts.dao;

import com.zenreria.zdzq.data.entity.ConversationEntity;

import java.util.ArrayList;

public interface ConversationDao {
    void deleteConversation(ConversationEntity conversationEntity);

    /**
     * The get methods return raw ArrayList, so element types are unchecked; the observe methods
     * return l7.j_2 instead.
     */
    ArrayList<ConversationEntity> getAllConversations();

    ConversationEntity getConversationById(long id);

    ArrayList<ConversationEntity> getVisibleConversations();

    long insertConversation(ConversationEntity conversationEntity);

    kotlinx.coroutines.flow.Flow<java.util.List<ConversationEntity>> observeArchivedConversations();

    kotlinx.coroutines.flow.Flow<java.util.List<ConversationEntity>> observeConversations();

    kotlinx.coroutines.flow.Flow<java.util.List<ConversationEntity>> observePinnedConversations();

    void updateConversation(ConversationEntity conversationEntity);
}
