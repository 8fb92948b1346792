/*
 * Names the failure outcomes a decode can report; getEntries returns a list built once from
 * values() in declaration order.
 */
package com.zenreria.zdzq.core;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum DecodeError {
    CORRUPTED,
    WRONG_PASSWORD,
    NOT_HHXS,
    EMPTY,
    FRAGMENT_INCOMPLETE,
    UNKNOWN;

    public static EnumEntries<DecodeError> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
