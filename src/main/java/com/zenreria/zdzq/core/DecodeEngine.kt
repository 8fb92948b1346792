/*
 * Turns scanned QR content into a DecodeResult. Text from an image or a scanner is first tried as
 * a Base64-carried HHXS packet, and anything that does not both decode and unpack that way is
 * classified as a public code instead. Fragmented packets are held across calls in the shared
 * fragmentBuffer, keyed by fragment id, until every index has arrived, then merged into one
 * unfragmented packet. Complete packets have their hint removed and are then parsed directly,
 * reported as locked when no password is given, or decrypted first and then parsed.
 */
package com.zenreria.zdzq.core

import android.graphics.Bitmap
import com.google.zxing.Result
import com.zenreria.zdzq.core.HhxsProtocol.FLAG_FRAGMENTED
import java.util.concurrent.ConcurrentHashMap

/**
 * 解码引擎：二维码中的 HHXS 数据。
 *
 * 已加密且未提供密码时，仅返回 [DecodeResult.HhxsSuccess]（isEncrypted=true），
 * 不调用 [PayloadCodec.parseContent]，避免把密文 payload 当联系人/名片解析。
 * 分片逻辑见 [handleHhxsPacket]；各类型的解密与解析见 [PayloadCodec]。
 */
object DecodeEngine {

    /** 分片缓冲区：fragmentId(hex) -> 已收集的分片 */
    private val fragmentBuffer = ConcurrentHashMap<String, MutableMap<Int, HhxsPacket>>()

    /**
     * 解码一张图片为 DecodeResult
     * password 为可选解锁密码（对加密二维码有效）
     */
    fun decodeBitmap(bitmap: Bitmap, password: String? = null): DecodeResult {
        // A null scan result means no QR could be read, and it is reported as CORRUPTED rather
        // than EMPTY.
        val raw: Result = QrEngine.decodeBitmap(bitmap)
            ?: return DecodeResult.Error(DecodeError.CORRUPTED)
        return decodeRawText(raw.text, password)
    }

    /** 解码扫描得到的原始文本 */
    fun decodeRawText(raw: String, password: String? = null): DecodeResult {
        // Whitespace-only text also counts as empty.
        if (raw.isBlank()) return DecodeResult.Error(DecodeError.EMPTY)

        // 先尝试 HHXS 解包（Base64 载体）
        val packed = PayloadCodec.fromBase64Carrier(raw)
        // If either the carrier decoding or the unpack yields null, control falls through to
        // public classification, so a malformed HHXS string ends up as a public result or as
        // NOT_HHXS.
        if (packed != null) {
            PayloadCodec.unpack(packed)?.let { packet ->
                return handleHhxsPacket(packet, password)
            }
        }

        // 非 HHXS 原始载体，按公开码识别
        return classifyPublic(raw)
    }

    private fun handleHhxsPacket(p: HhxsPacket, password: String?): DecodeResult {
        // 处理分片
        if (p.isFragmented) {
            // Lower-case hex of the id, two characters per byte, so a 16-byte id gives a
            // 32-character key; pendingFragmentProgress builds the same key.
            val key = p.fragmentId.joinToString("") { "%02x".format(it) }
            val buf = fragmentBuffer.getOrPut(key) { mutableMapOf() }
            // Storing by index means a re-scanned fragment replaces itself instead of raising the
            // count.
            buf[p.fragmentIndex] = p

            // 中间片先返回进度
            if (buf.size < p.fragmentTotal) {
                // Progress example: the second distinct fragment of five yields the text
                // FRAGMENT:2/5, with no contact, note or raw bytes.
                return DecodeResult.HhxsSuccess(
                    p, "FRAGMENT:${buf.size}/${p.fragmentTotal}", null, null, null, false
                )
            }

            // 分片收齐，合并
            val merged = PayloadCodec.mergeFragments(buf.values.toList())
                ?: return DecodeResult.Error(DecodeError.FRAGMENT_INCOMPLETE)
            // The buffer entry is dropped only after a successful merge.
            fragmentBuffer.remove(key)
            // Clearing the fragmented flag and swapping in the merged payload makes the packet
            // look like a single one to finalizePayload and to the caller.
            return finalizePayload(p.copy(flags = p.flags and FLAG_FRAGMENTED.inv(), payload = merged), merged, password)
        }
        return finalizePayload(p, p.payload, password)
    }

    private fun finalizePayload(p: HhxsPacket, payload: ByteArray, password: String?): DecodeResult {
        // 剥离 hint（若有）
        val (hint, body) = PayloadCodec.unwrapHint(payload, p.hasHint)

        // 未加密：直接解析
        if (!p.isEncrypted && !p.hasPassword) {
            // Parsing uses the hint-free body.
            val (text, contact, note) = PayloadCodec.parseContent(p.type, body, p.isProtobuf)
            return DecodeResult.HhxsSuccess(p, text, contact, note, body, false, hint)
        }

        // 加密但未提供密码：只返回元信息
        if (password.isNullOrEmpty()) {
            // Returns the still-encrypted payload with its hint bytes intact and isEncrypted set
            // to true.
            return DecodeResult.HhxsSuccess(p, null, null, null, payload, true, hint)
        }

        // 解密
        val plain = PayloadCodec.decryptPayload(payload, password, p.hasHint)
            ?: return DecodeResult.Error(DecodeError.WRONG_PASSWORD)
        // plain comes from decryptPayload, which takes the full payload and the hint flag rather
        // than body; any null from it is reported as WRONG_PASSWORD.
        val (text, contact, note) = PayloadCodec.parseContent(p.type, plain, p.isProtobuf)
        return DecodeResult.HhxsSuccess(p, text, contact, note, plain, false, hint)
    }

    /** 清理分片缓冲 */
    fun clearFragments() = fragmentBuffer.clear()

    /** 返回已收集分片数量与分片总数 */
    fun pendingFragmentProgress(p: HhxsPacket): Pair<Int, Int>? {
        if (!p.isFragmented) return null
        val key = p.fragmentId.joinToString("") { "%02x".format(it) }
        // When no buffer exists for this id, including after a completed merge has removed it, the
        // count reported is zero.
        val buf = fragmentBuffer[key] ?: return 0 to p.fragmentTotal
        return buf.size to p.fragmentTotal
    }

    /** 精简识别：URL/电话/邮件/WIFI/纯文本 */
    private fun classifyPublic(raw: String): DecodeResult {
        val text = raw.trim()
        // Rules are tried from top to bottom and the first match wins, so a URL that contains @
        // stays a URL.
        val type = when {
            text.startsWith("http://", true) || text.startsWith("https://", true) ||
            text.startsWith("www.", true)                              -> PublicKind.URL
            // The pattern needs an optional +, a digit and at least five more digits, hyphens or
            // spaces; for example, +86 138-0000 matches while 12345 does not.
            text.startsWith("tel:", true) || text.matches(Regex("^\\+?\\d[\\d\\-\\s]{5,}$")) -> PublicKind.PHONE
            text.startsWith("mailto:", true) || (text.contains("@") && text.contains(".")) -> PublicKind.EMAIL
            text.startsWith("WIFI:", true)                             -> PublicKind.WIFI
            // Only text that matched no earlier rule is tested here, and garbage returns an error
            // instead of a public result.
            looksLikeGarbage(text)                                     -> return DecodeResult.Error(DecodeError.NOT_HHXS)
            else                                                       -> PublicKind.TEXT
        }
        return DecodeResult.PublicQr(text, type)
    }

    private fun looksLikeGarbage(text: String): Boolean {
        // Texts shorter than 20 characters are never treated as garbage, whatever they contain.
        if (text.length < 20) return false
        // Printable means ASCII 32–126 or any Unicode letter or digit, so Chinese text counts as
        // printable.
        val printable = text.count { it.code in 32..126 || it.isLetterOrDigit() }
        val ratio = printable.toFloat() / text.length
        // Example: 20 characters with 11 printable give 0.55 and are rejected, while 12 printable
        // give exactly 0.6 and pass.
        return ratio < 0.6f
    }

}
