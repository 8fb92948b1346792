/*
 * Declares the operations on stored contacts that ContactDaoImpl carries out with Room: lookup by
 * id, text search, insert returning an id, update, single and batch delete, and two Flow queries,
 * one over unarchived contacts and one over all.
 */
package app.contacts.dao;

import com.zenreria.zdzq.data.entity.ContactEntity;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface ContactDao {
    void deleteByIds(List<Long> list);

    void deleteContact(ContactEntity contactEntity);

    ContactEntity getContactById(long id);

    long insertContact(ContactEntity contactEntity);

    Flow<List<ContactEntity>> observeActiveContacts();

    Flow<List<ContactEntity>> observeAllContacts();

    ArrayList<ContactEntity> searchContacts(String query);

    void updateContact(ContactEntity contactEntity);
}
