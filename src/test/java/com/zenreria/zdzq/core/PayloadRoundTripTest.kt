/*
 * Round-trips HHXS payloads through PayloadCodec and DecodeEngine. Each frame from the encoder is
 * wrapped with toBase64Carrier and decoded as scanned text, optionally with a password. The tests
 * cover plain, locked, contact and note payloads, multi-part messages that arrive out of order, a
 * protobuf-flagged fallback, classification of public codes, a drawn QR bitmap, and the vault
 * password hash.
 */
package com.zenreria.zdzq.core

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PayloadRoundTripTest {

    /**
     * Passes the frame to the decoder as base64 text, the way a scanner would read it. A null
     * password decodes without unlocking.
     */
    private fun scan(frame: ByteArray, password: String? = null) =
        DecodeEngine.decodeRawText(PayloadCodec.toBase64Carrier(frame), password)

    @Test
    fun plainTextComesBack() {
        val frames = PayloadCodec.encodeText("你好，HHXS 二维码")
        assertEquals(1, frames.size)
        val r = scan(frames[0]) as DecodeResult.HhxsSuccess
        assertEquals("你好，HHXS 二维码", r.plainText)
        assertEquals(false, r.needPassword)
    }

    @Test
    fun encryptedTextNeedsTheRightPassword() {
        val frame = PayloadCodec.encodeText("机密", password = "pw-123", hint = "生日")[0]

        // Without a password the packet still decodes: the hint and packet type are readable, but
        // plainText stays null.
        val locked = scan(frame) as DecodeResult.HhxsSuccess
        assertTrue(locked.needPassword)
        assertNull(locked.plainText)
        assertEquals("生日", locked.passwordHint)
        assertEquals(MessagePayloadType.ENCRYPTED, locked.packet.type)

        assertEquals("机密", (scan(frame, "pw-123") as DecodeResult.HhxsSuccess).plainText)
        // A wrong password yields an Error with the WRONG_PASSWORD reason instead of decoded text.
        assertEquals(DecodeError.WRONG_PASSWORD, (scan(frame, "wrong") as DecodeResult.Error).reason)
    }

    @Test
    fun contactAndNoteCardsComeBack() {
        val card = ContactCard(name = "张三", phone = "13800000000", email = "z@example.com")
        // The decoded card must equal the original through equals.
        assertEquals(card, (scan(PayloadCodec.encodeContact(card)[0]) as DecodeResult.HhxsSuccess).contact)

        val note = NoteCard(title = "购物", content = "牛奶\n面包", tags = "家")
        // The note is encrypted with "k" and scanned with the same password.
        val r = scan(PayloadCodec.encodeNote(note, password = "k")[0], "k") as DecodeResult.HhxsSuccess
        assertEquals(note, r.note)
    }

    @Test
    fun multiPartMessageMergesInAnyOrder() {
        val text = "分片消息-".repeat(40)
        // The text is 200 characters, or 520 UTF-8 bytes (each repetition is four 3-byte CJK
        // characters plus '-'), so 64-byte chunks need more than two frames.
        val frames = PayloadCodec.encodeText(text, chunkSize = 64)
        assertTrue(frames.size > 2)
        // The frames are scanned last first. Each scan before the final one reports FRAGMENT:i/n,
        // where i counts the frames received so far, and only the final scan returns the merged
        // text.
        val results = frames.reversed().map { scan(it) as DecodeResult.HhxsSuccess }
        results.dropLast(1).forEachIndexed { i, r -> assertEquals("FRAGMENT:${i + 1}/${frames.size}", r.plainText) }
        assertEquals(text, results.last().plainText)
    }

    @Test
    fun protobufFlaggedPlainTextFallsBackToUtf8() {
        // "\n好的a" reads as field 1 whose length varint casts to a negative int.
        val frame = PayloadCodec.pack(HhxsPacket(type = MessagePayloadType.TEXT, flags = 0x08, payload = "\n好的a".toByteArray()))
        // Decoding must not fail on this payload; the raw bytes come back as UTF-8 text.
        assertEquals("\n好的a", (scan(frame) as DecodeResult.HhxsSuccess).plainText)
    }

    @Test
    fun publicCodesAreClassified() {
        assertEquals(PublicKind.URL, (DecodeEngine.decodeRawText("https://example.com/a") as DecodeResult.PublicQr).kind)
        assertEquals(PublicKind.WIFI, (DecodeEngine.decodeRawText("WIFI:T:WPA;S:home;P:secret;;") as DecodeResult.PublicQr).kind)
        // Text that is only whitespace counts as EMPTY.
        assertEquals(DecodeError.EMPTY, (DecodeEngine.decodeRawText("  ") as DecodeResult.Error).reason)
    }

    @Test
    fun drawnQrDecodesBack() {
        // A fixed frame (no random fragment id), so the drawn code is the same on every run.
        val frame = PayloadCodec.pack(HhxsPacket(type = MessagePayloadType.TEXT, payload = "扫码还原".toByteArray()))
        val carrier = PayloadCodec.toBase64Carrier(frame)
        // The carrier is drawn at 400 px with a gradient, and decodeBitmap must still read it
        // back.
        val bitmap = QrEngine.encode(carrier, QrStyle(size = 400, useGradient = true))
        assertEquals("扫码还原", (DecodeEngine.decodeBitmap(bitmap) as DecodeResult.HhxsSuccess).plainText)
    }

    @Test
    fun vaultPasswordVerifies() {
        // hashPassword returns a salt with its hash, and verifyPassword checks a password against
        // that pair.
        val (salt, hash) = CryptoEngine.hashPassword("vault-pw")
        assertTrue(CryptoEngine.verifyPassword("vault-pw", salt, hash))
        assertEquals(false, CryptoEngine.verifyPassword("other", salt, hash))
    }
}
