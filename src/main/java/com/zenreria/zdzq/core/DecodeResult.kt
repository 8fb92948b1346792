/*
 * Sealed result of one decode attempt: a parsed HhxsPacket with whatever contents it yielded, a
 * public QR string with its kind, or an error reason.
 */
package com.zenreria.zdzq.core

sealed class DecodeResult {
    data class HhxsSuccess(
        val packet: HhxsPacket,
        val plainText: String?,
        val contact: ContactCard?,
        val note: NoteCard?,
        val rawBytes: ByteArray?,
        val needPassword: Boolean,
        val passwordHint: String? = null
    ) : DecodeResult()

    data class PublicQr(
        val content: String,
        val kind: PublicKind
    ) : DecodeResult()

    data class Error(val reason: DecodeError) : DecodeResult()
}
