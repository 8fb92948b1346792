package app.contacts.dao;

import com.zenreria.zdzq.data.entity.MessageEntity;

import java.util.ArrayList;

import l7.j_2;

public interface MessageDao {

    /**
     * Vault and conversation lists never overlap: one needs inVault = 1, the other inVault = 0.
     */
    j_2 observeVaultMessages();

    j_2 observeConversationMessages(long conversationId);

    ArrayList<MessageEntity> searchMessages(String keyword);

    long insert(MessageEntity message);

    void delete(MessageEntity message);

    void deleteByConversationId(long conversationId);

    void update(MessageEntity message);
}
