/*
 * Holds the constants of a binary message header: the magic bytes, a 31-byte header length, format
 * version 1, header flag bits and one-byte payload type codes. A single INSTANCE exists, and
 * getMAGIC hands back the shared MAGIC array itself.
 */
package com.zenreria.zdzq.core;

public final class HhxsProtocol {

    public static final byte[] MAGIC;

    static {
        INSTANCE = new HhxsProtocol();
        MAGIC = new byte[]{72, 72, 88, 83};
    }

    public static final HhxsProtocol INSTANCE;

    public static final int HEADER_SIZE = 31;
    public static final byte VERSION = 1;

    /**
     * Each flag is a separate bit, so flags combine with OR and are tested with AND; for example 1
     * | 4 = 5 marks an encrypted, password-protected message.
     */
    public static final int FLAG_ENCRYPTED = 1;
    public static final int FLAG_FRAGMENTED = 2;
    public static final int FLAG_HAS_PASSWORD = 4;
    public static final int FLAG_PROTOBUF = 8;
    public static final int FLAG_HAS_HINT = 16;

    /**
     * These codes use the same numbers, 1 to 7, as the codes in MessagePayloadType.
     */
    public static final byte TYPE_TEXT = 1;
    public static final byte TYPE_ENCRYPTED = 2;
    public static final byte TYPE_CONTACT = 3;
    public static final byte TYPE_NOTE = 4;
    public static final byte TYPE_FILE = 5;
    public static final byte TYPE_CLIPBOARD = 6;
    public static final byte TYPE_IMAGE = 7;

    private HhxsProtocol() {
    }

    public final byte[] getMAGIC() {
        return MAGIC;
    }
}
