/*
 * Sort key selector that returns a contact's sort order as a boxed Integer, shared through
 * INSTANCE.
 */
package app.contact.ui;

import com.zenreria.zdzq.data.entity.ContactEntity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SortOrderSelector extends Lambda implements Function1 {
    public static final SortOrderSelector INSTANCE = new SortOrderSelector();

    public SortOrderSelector() {
        super(1);
    }

    @Override
    public final Object invoke(Object contact) {
        return Integer.valueOf(((ContactEntity) contact).getSortOrder());
    }
}
