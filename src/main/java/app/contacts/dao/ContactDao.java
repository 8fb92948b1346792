package app.contacts.dao;

import com.zenreria.zdzq.data.entity.ContactEntity;

import java.util.ArrayList;
import java.util.List;

public interface ContactDao {
    void deleteByIds(List<Long> list);

    void deleteContact(ContactEntity contactEntity);

    ContactEntity getContactById(long id);

    long insertContact(ContactEntity contactEntity);

    kotlinx.coroutines.flow.Flow<java.util.List<ContactEntity>> observeActiveContacts();

    kotlinx.coroutines.flow.Flow<java.util.List<ContactEntity>> observeAllContacts();

    /**
     * searchContacts matches the query as a substring of nickname, remark or tags; a null query
     * matches nothing.
     */
    ArrayList<ContactEntity> searchContacts(String str);

    void updateContact(ContactEntity contactEntity);
}
