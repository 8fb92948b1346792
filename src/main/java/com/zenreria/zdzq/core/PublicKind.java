/*
 * Enumerates five kinds, URL, phone, email, Wi-Fi and text; getEntries returns a list built once
 * from values().
 */
package com.zenreria.zdzq.core;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum PublicKind {
    URL,
    PHONE,
    EMAIL,
    WIFI,
    TEXT;

    public static EnumEntries<PublicKind> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
