package app.contacts.dao;

import com.zenreria.zdzq.data.entity.EncodeHistoryEntity;

/**
 * Same operations as DecodeHistoryDao, plus deleteHistory for removing a single entry.
 */
public interface EncodeHistoryDao {
    kotlinx.coroutines.flow.Flow<java.util.List<EncodeHistoryEntity>> observeAll();

    long insertHistory(EncodeHistoryEntity entity);

    void deleteHistory(EncodeHistoryEntity entity);

    void clear();
}
