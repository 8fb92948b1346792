package app.contacts.dao;

import com.zenreria.zdzq.data.entity.ConversationEntity;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface ConversationDao {
    void deleteConversation(ConversationEntity conversationEntity);

    /**
     * The get methods read the rows once into an ArrayList; the observe methods
     * return a Flow instead.
     */
    ArrayList<ConversationEntity> getArchivedConversations();

    ConversationEntity getConversationById(long id);

    ArrayList<ConversationEntity> getVisibleConversations();

    long insertConversation(ConversationEntity conversationEntity);

    Flow<List<ConversationEntity>> observeArchivedConversations();

    Flow<List<ConversationEntity>> observeConversations();

    Flow<List<ConversationEntity>> observeStarredConversations();

    void updateConversation(ConversationEntity conversationEntity);
}
