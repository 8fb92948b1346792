package com.zenreria.zdzq.core;

import androidx.activity.o_2;

import v6.a_2;

/**
 * Constant order fixes ordinal() and the order returned by getEntries().
 */
public enum DecodeError {
    CORRUPTED,
    WRONG_PASSWORD,
    NOT_HHXS,
    EMPTY,
    FRAGMENT_INCOMPLETE,
    UNKNOWN;

    public static a_2<DecodeError> getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = o_2.w(values());
}
