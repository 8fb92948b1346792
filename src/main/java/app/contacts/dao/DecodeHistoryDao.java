package app.contacts.dao;

import com.zenreria.zdzq.data.entity.DecodeHistoryEntity;

/**
 * Observes, appends and wipes decode history. clear removes every row.
 */
public interface DecodeHistoryDao {
    kotlinx.coroutines.flow.Flow<java.util.List<DecodeHistoryEntity>> observeAll();

    long insertHistory(DecodeHistoryEntity entity);

    void clear();
}
