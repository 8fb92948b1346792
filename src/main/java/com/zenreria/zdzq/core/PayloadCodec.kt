/*
 * Turns text, contact and note content into lists of HHXS frames and back again. To send, an
 * encode method serializes the content as JSON or protobuf, according to the stored preference.
 * encodeBytes then encrypts it when a password is given, may put a plain hint in front, cuts the
 * result into chunks and packs each chunk into a frame. To receive, each frame goes through
 * unpack, mergeFragments puts the payloads in order and joins them, decryptPayload removes the
 * hint and decrypts, and parseContent rebuilds the content. The Base64 helpers carry frames as
 * text.
 */
package com.zenreria.zdzq.core

import android.content.Context
import android.util.Base64

import com.google.gson.Gson
import com.zenreria.zdzq.App
import com.zenreria.zdzq.core.HhxsProtocol.FLAG_FRAGMENTED
import com.zenreria.zdzq.core.HhxsProtocol.FLAG_HAS_HINT
import com.zenreria.zdzq.core.HhxsProtocol.FLAG_PROTOBUF
import com.zenreria.zdzq.core.HhxsProtocol.HEADER_SIZE

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 载荷编解码。文本 / 联系人 / 笔记 先序列化（支持 Gson JSON 或 Protobuf），
 * 再可选加密，再经 HHXS 分包。分片大小由调用方传入，默认 {@link DEFAULT_CHUNK_SIZE}。
 *
 * 序列化格式：
 *   - 默认 "json"：Gson → UTF-8
 *   - "protobuf"：见 ProtobufCodec
 *   两者均由全局偏好 payload_fmt 控制。
 *
 * 加密算法由全局偏好 crypto_algo 决定（默认 "gcm"）。
 *
 * 密码提示：可选的明文提示不放进加密内容，而是以 [u2 hint_len][hint][密文]
 * 的形式放在 HHXS 载荷最前。
 */
object PayloadCodec {

    /**
     * One shared Gson instance serializes cards in the encode methods and parses them in
     * parseContent.
     */
    private val gson = Gson()
    private val utf8 = Charsets.UTF_8

    /** 默认每包原始载荷大小。 */
    const val DEFAULT_CHUNK_SIZE = 800

    /** 当前全局偏好的加密算法码；读取失败时为 1。 */
    private fun cryptoAlgo(): Byte = try {
        // Preferences are read on every call and never cached, so a changed setting applies to the
        // next encode; any exception falls back to code 1.
        val prefs = App.instance().getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE)
        CryptoEngine.algoFromPrefs(prefs.getString("crypto_algo", "gcm") ?: "gcm")
    } catch (e: Exception) { 1.toByte() }

    /** 当前载荷格式偏好："json" 或 "protobuf"。 */
    private fun useProtobuf(): Boolean = try {
        // Anything other than exactly "protobuf", including a missing key, selects JSON.
        val prefs = App.instance().getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE)
        (prefs.getString("payload_fmt", "json") ?: "json") == "protobuf"
    } catch (e: Exception) { false }

    fun encodeText(
        text: String,
        password: String? = null,
        type: MessagePayloadType = MessagePayloadType.TEXT,
        chunkSize: Int = DEFAULT_CHUNK_SIZE,
        hint: String? = null
    ): List<ByteArray> {
        // In JSON mode plain text is sent as raw UTF-8 bytes, not wrapped as a JSON string.
        val bytes = if (useProtobuf()) ProtobufCodec.INSTANCE.encodeText(text) else text.toByteArray(utf8)
        // A non-empty password switches the type to ENCRYPTED before encodeBytes sees it.
        val payloadType = if (password.isNullOrEmpty()) type else MessagePayloadType.ENCRYPTED
        return encodeBytes(bytes, password, payloadType, chunkSize, proto = useProtobuf(), hint = hint)
    }

    fun encodeContact(
        card: ContactCard,
        password: String? = null,
        hint: String? = null
    ): List<ByteArray> {
        val bytes = if (useProtobuf()) ProtobufCodec.INSTANCE.encodeContact(card) else gson.toJson(card).toByteArray(utf8)
        // No chunk size is passed here, so contacts always use DEFAULT_CHUNK_SIZE.
        return encodeBytes(bytes, password, MessagePayloadType.CONTACT, proto = useProtobuf(), hint = hint)
    }

    fun encodeNote(
        note: NoteCard,
        password: String? = null,
        chunkSize: Int = DEFAULT_CHUNK_SIZE,
        hint: String? = null
    ): List<ByteArray> {
        val bytes = if (useProtobuf()) ProtobufCodec.INSTANCE.encodeNote(note) else gson.toJson(note).toByteArray(utf8)
        return encodeBytes(bytes, password, MessagePayloadType.NOTE, chunkSize, proto = useProtobuf(), hint = hint)
    }

    /**
     * 底层编码：把一段原始字节按 [type] 发出去。
     * - 有密码：按偏好算法加密；TEXT 类型改为 ENCRYPTED。
     * - 无密码：直接分片。
     * - 有密码且有提示：以 [u2 hint_len][hint][密文] 前置进载荷（提示去首尾空白，最多 120 字符）。
     * 每包原始载荷大小由 [chunkSize] 决定，下限 64。
     */
    @Suppress("LongParameterList")
    fun encodeBytes(
        data: ByteArray,
        password: String? = null,
        type: MessagePayloadType,
        chunkSize: Int = DEFAULT_CHUNK_SIZE,
        proto: Boolean = false,
        hint: String? = null
    ): List<ByteArray> {
        // Encryption runs before hint wrapping and splitting, so the hint stays outside the
        // ciphertext and the fragments are slices of one ciphertext.
        var body = if (password.isNullOrEmpty()) data else CryptoEngine.encrypt(data, password, cryptoAlgo())
        val encrypted = !password.isNullOrEmpty()

        // flags：加密 → 5；带提示 → 0x10；protobuf 格式 → 8；多片 → 2。
        var flags = if (encrypted) 5 else 0
        // A hint is attached only when a password is set. take(120) counts UTF-16 chars, so the
        // UTF-8 hint can be longer than 120 bytes but stays far below the u2 length limit.
        if (encrypted && !hint.isNullOrBlank()) {
            body = wrapHint(body, hint.trim().take(120))
            flags = flags or FLAG_HAS_HINT
        }
        if (proto) flags = flags or FLAG_PROTOBUF
        // All fragments of one message share this id, so the receiver can group them.
        val fragId = CryptoEngine.newFragmentId()

        // A chunkSize of 10, for example, becomes 64.
        val effectiveChunkSize = chunkSize.coerceAtLeast(64)
        // For example, a 1700-byte body with chunk size 800 gives chunks of 800, 800 and 100
        // bytes, and total is 3.
        val chunks = body.asList().chunked(effectiveChunkSize).map { it.toByteArray() }
        // An empty body gives no chunks; coerceAtLeast keeps total at 1 to match the single empty
        // part below.
        val total = chunks.size.coerceAtLeast(1)
        // 空载荷也发出一个空分片
        val parts = if (chunks.isEmpty()) listOf(ByteArray(0)) else chunks
        return parts.mapIndexed { index, chunk ->
            val f = if (total > 1) flags or FLAG_FRAGMENTED else flags
            pack(
                HhxsPacket(
                    type = if (encrypted && type == MessagePayloadType.TEXT) MessagePayloadType.ENCRYPTED else type,
                    flags = f,
                    fragmentIndex = index,
                    fragmentTotal = total,
                    fragmentId = fragId,
                    payload = chunk
                )
            )
        }
    }

    /** 拼接已解开的分片载荷（接收侧）。返回 null 表示分片不全。 */
    fun mergeFragments(parts: List<HhxsPacket>): ByteArray? {
        if (parts.isEmpty()) return null
        // Sorting makes arrival order irrelevant. Completeness only compares the count with the
        // last part's fragmentTotal, so indexes 0, 1 and 2 with a total of 3 pass.
        val ordered = parts.sortedBy { it.fragmentIndex }
        if (ordered.size != ordered.last().fragmentTotal) return null
        val total = ordered.sumOf { it.payload.size }
        val out = ByteArray(total)
        var pos = 0
        for (p in ordered) { System.arraycopy(p.payload, 0, out, pos, p.payload.size); pos += p.payload.size }
        return out
    }

    /**
     * 序列化完整 HHXS 帧（31 字节 header + payload）。
     */
    fun pack(packet: HhxsPacket): ByteArray {
        // The capacity is exactly header plus payload, so array() returns the whole frame. The
        // field order must match unpack.
        val bb = ByteBuffer.allocate(packet.payload.size + HEADER_SIZE).order(ByteOrder.BIG_ENDIAN)
        bb.put(HhxsProtocol.MAGIC); bb.put(packet.version); bb.put(packet.type.code)
        // flags is cut to a byte, and the fragment index and total are cut to shorts.
        bb.put(packet.flags.toByte()); bb.putShort(packet.fragmentIndex.toShort())
        bb.putShort(packet.fragmentTotal.toShort()); bb.put(packet.fragmentId)
        bb.putInt(packet.payload.size); bb.put(packet.payload)
        return bb.array()
    }

    /**
     * 反序列化完整 HHXS 帧。长度不够 / MAGIC 不对 / 载荷长度越界 返回 null。
     * 等价于 [pack] 的逆过程。
     */
    fun unpack(bytes: ByteArray): HhxsPacket? {
        // Checking the header length first keeps the fixed-size reads below from running past the
        // end.
        if (bytes.size < HEADER_SIZE) return null
        if (!bytes.copyOfRange(0, 4).contentEquals(HhxsProtocol.MAGIC)) return null
        val buf = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)
        buf.position(4)
        val version = buf.get()
        val type = MessagePayloadType.from(buf.get())
        // Masking reads these fields as unsigned, so a flag of 0x80 or an index above 32767 does
        // not come back negative.
        val flags = buf.get().toInt() and 0xFF
        val fragIndex = buf.short.toInt() and 0xFFFF
        val fragTotal = buf.short.toInt() and 0xFFFF
        val fragmentId = ByteArray(16).also { buf.get(it) }
        val pLen = buf.int
        // A declared length larger than the bytes left is rejected; bytes after pLen are ignored.
        if (pLen < 0 || pLen > buf.remaining()) return null
        val payload = ByteArray(pLen).also { buf.get(it) }
        return HhxsPacket(version, type, flags, fragIndex, fragTotal, fragmentId, payload)
    }

    /**
     * NO_WRAP keeps the carrier on a single line.
     */
    fun toBase64Carrier(frame: ByteArray): String = Base64.encodeToString(frame, Base64.NO_WRAP)

    fun fromBase64Carrier(text: String): ByteArray? = try {
        // trim and DEFAULT accept pasted text with surrounding whitespace or line breaks;
        // malformed input throws and yields null.
        Base64.decode(text.trim(), Base64.DEFAULT)
    } catch (e: Exception) {
        null
    }

    /** 解密：有 hint 前缀时先剥出/丢弃，再用密码解密（无密码则原样返回）。 */
    fun decryptPayload(merged: ByteArray, password: String?, hintHead: Boolean = false): ByteArray? {
        // Without a password the merged bytes come back unchanged, including any hint prefix.
        if (password.isNullOrEmpty()) return merged
        // The hint text is discarded; hintHead tells whether a prefix is there to strip.
        val (_, cipher) = unwrapHint(merged, hintHead)
        return CryptoEngine.decrypt(cipher, password)
    }

    /**
     * 若 [hasHint]，剥出 [u2 hint_len][hint] 前缀，返回 (hint, 真正密文)；
     * 否则返回 (null, 原载荷)。长度不合法或解析失败时按无 hint 处理。
     */
    fun unwrapHint(body: ByteArray, hasHint: Boolean): Pair<String?, ByteArray> {
        if (!hasHint || body.size < 2) return null to body
        return try {
            val bb = ByteBuffer.wrap(body).order(ByteOrder.BIG_ENDIAN)
            val hl = bb.short.toInt() and 0xFFFF
            // A length of zero, or one running past the end, counts as no hint; for example, a
            // 5-byte body declaring 10 comes back whole.
            if (hl <= 0 || 2 + hl > body.size) return null to body
            val hintBytes = ByteArray(hl).also { bb.get(it) }
            val rest = ByteArray(bb.remaining()).also { bb.get(it) }
            String(hintBytes, utf8) to rest
        } catch (e: Exception) { null to body }
    }

    /** 把提示前缀到载荷前：[u2 hint_len][hint][原载荷]。 */
    fun wrapHint(body: ByteArray, hint: String): ByteArray {
        // The length prefix is the UTF-8 byte count; "abc" gives 00 03, then 'a' 'b' 'c', then the
        // body.
        val hb = hint.toByteArray(utf8)
        val out = ByteBuffer.allocate(2 + hb.size + body.size).order(ByteOrder.BIG_ENDIAN)
        out.putShort(hb.size.toShort()); out.put(hb); out.put(body)
        return out.array()
    }

    /**
     * 把合并后的明文载荷按 [type] 解码为内容。
     * [isProtoFormat] 为 true 时按 Protobuf 解码，否则按 UTF-8 / Gson JSON 解码（JSON 失败再试 Protobuf）。
     * 返回 Triple(text, contact, note)；图片 / 文件三者均为 null。
     */
    fun parseContent(type: MessagePayloadType, plain: ByteArray, isProtoFormat: Boolean = false): Triple<String?, ContactCard?, NoteCard?> {
        // The protobuf branch has no fallback, and unknown types are decoded as text.
        if (isProtoFormat) {
            return when (type) {
                MessagePayloadType.TEXT -> Triple(ProtobufCodec.INSTANCE.decodeText(plain), null, null)
                MessagePayloadType.CONTACT -> Triple(null, ProtobufCodec.INSTANCE.decodeContact(plain), null)
                MessagePayloadType.NOTE -> Triple(null, null, ProtobufCodec.INSTANCE.decodeNote(plain))
                MessagePayloadType.IMAGE, MessagePayloadType.FILE -> Triple(null, null, null)
                else -> Triple(ProtobufCodec.INSTANCE.decodeText(plain), null, null)
            }
        }
        val raw = String(plain, utf8)
        return when (type) {
            MessagePayloadType.TEXT -> Triple(raw, null, null)
            // If JSON parsing throws, the same bytes are decoded as protobuf, so protobuf content
            // still decodes when isProtoFormat is false.
            MessagePayloadType.CONTACT -> try { Triple(null, gson.fromJson(raw, ContactCard::class.java), null) }
                catch (e: Exception) { Triple(null, ProtobufCodec.INSTANCE.decodeContact(plain), null) }
            MessagePayloadType.NOTE -> try { Triple(null, null, gson.fromJson(raw, NoteCard::class.java)) }
                catch (e: Exception) { Triple(null, null, ProtobufCodec.INSTANCE.decodeNote(plain)) }
            MessagePayloadType.IMAGE, MessagePayloadType.FILE -> Triple(null, null, null)
            else -> Triple(raw, null, null)
        }
    }
}
