/*
 * Declares the message operations: two Flow lists (the vault, and one conversation), a keyword
 * search that returns an ArrayList, an insert that returns a long, a delete by entity or by
 * conversation id, and an update.
 */
package app.contacts.dao;

import com.zenreria.zdzq.data.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface MessageDao {

    Flow<List<MessageEntity>> observeVaultMessages();

    Flow<List<MessageEntity>> observeConversationMessages(long conversationId);

    ArrayList<MessageEntity> searchMessages(String keyword);

    long insert(MessageEntity message);

    void delete(MessageEntity message);

    void deleteByConversationId(long conversationId);

    void update(MessageEntity message);
}
