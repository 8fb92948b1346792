/*
 * Singleton reverse-natural-order comparator whose reversed returns the AscendingComparator
 * singleton.
 */
package app.util.sort;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

public final class DescendingComparator implements Comparator {
    public static final DescendingComparator INSTANCE = new DescendingComparator();

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        Comparable comparable = (Comparable) first;
        Comparable comparable2 = (Comparable) second;
        Intrinsics.checkNotNullParameter(comparable, "a");
        Intrinsics.checkNotNullParameter(comparable2, "b");
        // Swapped operands reverse the order: compare(1, 2) evaluates 2.compareTo(1), a positive
        // value, so larger values sort first. Nulls throw as in the ascending version.
        return comparable2.compareTo(comparable);
    }

    @Override // java.util.Comparator
    public final Comparator<Comparable<Object>> reversed() {
        return (Comparator<Comparable<Object>>) (Comparator) AscendingComparator.INSTANCE;
    }
}
