package com.zenreria.zdzq.core

data class HhxsPacket(
    val version: Byte = 0x01,
    val type: MessagePayloadType,
    val flags: Int = 0,
    val fragmentIndex: Int = 0,
    val fragmentTotal: Int = 1,
    val fragmentId: ByteArray = ByteArray(16),
    val payload: ByteArray
) {
    // Bits of flags
    val hasPassword: Boolean
        get() = (flags and 0x04) != 0
    val hasHint: Boolean
        get() = (flags and 0x10) != 0
    /**
     * Each property tests its own bit, so flags combine; 0x05 means encrypted and
     * password-protected.
     */
    val isEncrypted: Boolean
        get() = (flags and 0x01) != 0
    val isFragmented: Boolean
        get() = (flags and 0x02) != 0
    val isProtobuf: Boolean
        get() = (flags and 0x08) != 0

    /**
     * Overridden because data-class equality compares ByteArray fields by reference; this compares
     * their bytes instead.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HhxsPacket) return false
        return version == other.version && type == other.type && flags == other.flags &&
                fragmentIndex == other.fragmentIndex && fragmentTotal == other.fragmentTotal &&
                fragmentId.contentEquals(other.fragmentId) && payload.contentEquals(other.payload)
    }

    /**
     * Hashes exactly the fields equals checks, arrays by content, so equal packets always share a
     * hash code.
     */
    override fun hashCode(): Int {
        var result = version.toInt()
        result = 31 * result + type.hashCode()
        result = 31 * result + flags
        result = 31 * result + fragmentIndex
        result = 31 * result + fragmentTotal
        result = 31 * result + fragmentId.contentHashCode()
        result = 31 * result + payload.contentHashCode()
        return result
    }
}
