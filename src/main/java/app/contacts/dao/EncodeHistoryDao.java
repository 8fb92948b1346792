/*
 * Declares the encode history operations: a live list, an insert that returns an id, deletion of
 * one entry, and a clear of all entries.
 */
package app.contacts.dao;

import com.zenreria.zdzq.data.entity.EncodeHistoryEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface EncodeHistoryDao {
    Flow<List<EncodeHistoryEntity>> observeAll();

    long insertHistory(EncodeHistoryEntity entity);

    void deleteHistory(EncodeHistoryEntity entity);

    void clear();
}
