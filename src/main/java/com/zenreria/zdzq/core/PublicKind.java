package com.zenreria.zdzq.core;

import androidx.activity.o_2;

import v6.a_2;

public enum PublicKind {
    URL,
    PHONE,
    /**
     * Constant order fixes ordinal() and the order returned by getEntries().
     */
    EMAIL,
    WIFI,
    TEXT;

    public static a_2<PublicKind> getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = o_2.w(values());
}
