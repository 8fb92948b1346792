package app.contact.ui;

import com.zenreria.zdzq.data.entity.ContactEntity;

/**
 * Sort key is the stored sortOrder as is. The shared INSTANCE holds no state.
 */
public final class SortOrderSelector extends b7.j_2 implements a7.l_2 {
    public static final SortOrderSelector INSTANCE = new SortOrderSelector();

    public SortOrderSelector() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        return Integer.valueOf(((ContactEntity) obj).getSortOrder());
    }
}
