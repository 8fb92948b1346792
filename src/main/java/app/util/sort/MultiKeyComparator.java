package app.util.sort;

import a7.l_2;

import java.util.Comparator;

public final class MultiKeyComparator implements Comparator {
    public final l_2[] selectors;

    public MultiKeyComparator(l_2[] selectors) {
        this.selectors = selectors;
    }

    // The first selector whose keys differ decides the order
    @Override
    public final int compare(Object first, Object second) {
        int result = 0;
        // Selectors are checked in array order; an empty array or all-equal keys give 0.
        for (l_2 selector : this.selectors) {
            int comparison = a6.a_2.n((Comparable) selector.invoke(first), (Comparable) selector.invoke(second));
            if (comparison != 0) {
                result = comparison;
                break;
            }
        }
        return result;
    }
}
