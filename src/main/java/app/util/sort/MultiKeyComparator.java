/*
 * Orders objects by a sequence of key selectors, like sorting rows by several columns in turn.
 */
package app.util.sort;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

import java.util.Comparator;

public final class MultiKeyComparator implements Comparator {
    public final Function1[] selectors;

    public MultiKeyComparator(Function1[] selectors) {
        this.selectors = selectors;
    }

    // The first selector whose keys differ decides the order
    @Override
    public final int compare(Object first, Object second) {
        int result = 0;
        for (Function1 selector : this.selectors) {
            // compareValues puts a null key before any non-null key; with no selectors, or with
            // all keys equal, the result stays 0.
            int comparison = ComparisonsKt.compareValues((Comparable) selector.invoke(first), (Comparable) selector.invoke(second));
            if (comparison != 0) {
                result = comparison;
                break;
            }
        }
        return result;
    }
}
