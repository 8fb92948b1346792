/*
 * Holds one packet: version, message type, flag bits, fragment position, a 16-byte fragment id and
 * the payload bytes. The flag getters each test one bit against an HhxsProtocol mask. equals and
 * hashCode are overridden so that the two arrays are compared by their bytes.
 */
package com.zenreria.zdzq.core

import com.zenreria.zdzq.core.HhxsProtocol.FLAG_ENCRYPTED
import com.zenreria.zdzq.core.HhxsProtocol.FLAG_FRAGMENTED
import com.zenreria.zdzq.core.HhxsProtocol.FLAG_HAS_HINT
import com.zenreria.zdzq.core.HhxsProtocol.FLAG_HAS_PASSWORD
import com.zenreria.zdzq.core.HhxsProtocol.FLAG_PROTOBUF
import com.zenreria.zdzq.core.HhxsProtocol.VERSION

data class HhxsPacket(
    val version: Byte = VERSION,
    val type: MessagePayloadType,
    val flags: Int = 0,
    val fragmentIndex: Int = 0,
    val fragmentTotal: Int = 1,
    val fragmentId: ByteArray = ByteArray(16),
    val payload: ByteArray
) {
    // Bits of flags
    val hasPassword: Boolean
        get() = (flags and FLAG_HAS_PASSWORD) != 0
    val hasHint: Boolean
        get() = (flags and FLAG_HAS_HINT) != 0
    val isEncrypted: Boolean
        get() = (flags and FLAG_ENCRYPTED) != 0
    val isFragmented: Boolean
        get() = (flags and FLAG_FRAGMENTED) != 0
    val isProtobuf: Boolean
        get() = (flags and FLAG_PROTOBUF) != 0

    /**
     * Compares all seven fields. The default data-class equals would compare fragmentId and
     * payload by reference, so two packets holding the same bytes would not be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HhxsPacket) return false
        return version == other.version && type == other.type && flags == other.flags &&
                fragmentIndex == other.fragmentIndex && fragmentTotal == other.fragmentTotal &&
                fragmentId.contentEquals(other.fragmentId) && payload.contentEquals(other.payload)
    }

    /**
     * Combines the same seven fields as equals, using the usual 31 multiplier. Arrays are hashed
     * by content, so packets that are equal also share a hash code in sets and maps.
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
