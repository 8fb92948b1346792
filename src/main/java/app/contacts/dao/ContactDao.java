package app.contacts.dao;

import com.zenreria.zdzq.data.entity.ContactEntity;

import java.util.ArrayList;
import java.util.List;

public interface ContactDao {
    void deleteByIds(List<Long> list);

    void deleteContact(ContactEntity contactEntity);

    ContactEntity getContactById(long id);

    long insertContact(ContactEntity contactEntity);

    l7.j_2 observeActiveContacts();

    l7.j_2 observeAllContacts();

    /**
     * searchContacts matches the query as a substring of nickname, remark or tags; a null query
     * matches nothing.
     */
    ArrayList searchContacts(String str);

    void updateContact(ContactEntity contactEntity);
}
