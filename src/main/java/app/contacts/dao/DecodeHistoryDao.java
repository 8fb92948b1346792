package app.contacts.dao;

import com.zenreria.zdzq.data.entity.DecodeHistoryEntity;

/**
 * Observes, appends and wipes decode history. clear removes every row.
 */
public interface DecodeHistoryDao {
    l7.j_2 observeAll();

    long insertHistory(DecodeHistoryEntity entity);

    void clear();
}
