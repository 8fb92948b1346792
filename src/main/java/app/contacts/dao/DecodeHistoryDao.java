/*
 * Declares the decode history operations: a live list, a single insert that returns an id, and a
 * clear of all rows.
 */
package app.contacts.dao;

import com.zenreria.zdzq.data.entity.DecodeHistoryEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface DecodeHistoryDao {
    Flow<List<DecodeHistoryEntity>> observeAll();

    long insertHistory(DecodeHistoryEntity entity);

    void clear();
}
