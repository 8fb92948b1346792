/*
 * Ties each payload type to a one-byte wire code and a display label. from(code) turns a byte back
 * into a type through the Companion, which scans values() in declaration order. Any code with no
 * match resolves to TEXT, so an unknown byte cannot be told apart from plain text. The static
 * block builds the cached entries first and the Companion second. Both run after the enum
 * constants exist, so values() is ready for both.
 */
package com.zenreria.zdzq.core;

import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.enums.EnumEntries;

public enum MessagePayloadType {
    TEXT((byte) 1, "普通文本"),
    ENCRYPTED((byte) 2, "加密私密消息"),
    CONTACT((byte) 3, "电子名片"),
    NOTE((byte) 4, "笔记卡片"),
    FILE((byte) 5, "文件片段"),
    CLIPBOARD((byte) 6, "剪贴板"),
    IMAGE((byte) 7, "图片消息");

    private static final EnumEntries<MessagePayloadType> $ENTRIES;

    public static EnumEntries<MessagePayloadType> getEntries() {
        return $ENTRIES;
    }

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
        Companion = new Companion(null);
    }

    /**
     * The codes 1 to 7 are distinct, so a lookup finds at most one constant.
     */
    private final byte code;

    private final String label;

    MessagePayloadType(byte code, String label) {
        this.code = code;
        this.label = label;
    }

    public final byte getCode() {
        return this.code;
    }

    public final String getLabel() {
        return this.label;
    }

    public static final Companion Companion;

    /**
     * Static entry point that delegates to Companion.from.
     */
    public static MessagePayloadType from(byte code) {
        return Companion.from(code);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /** Looks up the type with the given code, falling back to TEXT. */
        public final MessagePayloadType from(byte code) {
            MessagePayloadType result = null;
            for (MessagePayloadType type : values()) {
                if (type.getCode() == code) {
                    result = type;
                    break;
                }
            }
            // For example, code 9 or 0 matches no constant, so the result is TEXT rather than
            // null.
            return result != null ? result : MessagePayloadType.TEXT;
        }
    }
}
