/*
 * Turns a password and a byte array into a self-describing encrypted blob and back, and also
 * derives stored password hashes. Both encrypt paths derive a fresh AES-256 key with
 * PBKDF2-HMAC-SHA256 from a new random 16-byte salt, then pack the algorithm byte, salt, IV and
 * ciphertext into one array. decrypt reads the first byte to choose the matching path, strips that
 * byte, and derives the key again from the embedded salt. No state is kept between calls, so a
 * blob decrypts with only the password, and decrypt failures come back as null rather than
 * exceptions.
 */
package com.zenreria.zdzq.core

import android.util.Base64
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/** AES 加解密与 PBKDF2 密钥派生 */
object CryptoEngine {
    /**
     * Written as the first byte of every blob, and decrypt dispatches on it, so these codes must
     * stay stable for existing data.
     */
    const val ALG_GCM: Byte = 1  // 01：AES-256-GCM
    const val ALG_CBC: Byte = 2  // 02：AES-256-CBC

    /**
     * Key length in bits (32 bytes); the GCM tag below is also given in bits, so the cipher
     * appends 16 tag bytes to the ciphertext.
     */
    private const val KEY_LEN = 256
    private const val TAG_LEN = 128
    private const val IV_GCM = 12
    private const val IV_CBC = 16
    private const val SALT_LEN = 16
    /**
     * PBKDF2 round count; changing it makes every stored hash and blob derive a different key, so
     * old data would no longer verify or decrypt.
     */
    private const val ITERATIONS = 120_000

    /**
     * Uses a new SecureRandom on every call; with len 0 it returns an empty array.
     */
    fun randomBytes(len: Int): ByteArray =
        ByteArray(len).also { SecureRandom().nextBytes(it) }

    /** PBKDF2 派生密钥 */
    private fun deriveKey(password: String, salt: ByteArray): SecretKeySpec {
        val spec = PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_LEN)
        val f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
        val keyBytes = f.generateSecret(spec).encoded
        return SecretKeySpec(keyBytes, "AES")
    }

    /**
     * AES-256-GCM 加密。
     * 输出格式：[算法 1][salt 16][iv 12][ciphertext+tag ...]
     */
    private fun encryptGcm(plain: ByteArray, password: String): ByteArray {
        val salt = randomBytes(SALT_LEN)
        val iv = randomBytes(IV_GCM)
        val key = deriveKey(password, salt)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_LEN, iv))
        val ct = cipher.doFinal(plain)

        // Size example: a 10-byte plaintext gives 26 bytes of ciphertext plus tag, so the blob is
        // 1 + 16 + 12 + 26 = 55 bytes.
        val out = ByteBuffer.allocate(1 + SALT_LEN + IV_GCM + ct.size)
            .order(ByteOrder.BIG_ENDIAN)
        out.put(ALG_GCM)
        out.put(salt)
        out.put(iv)
        out.put(ct)
        return out.array()
    }

    /**
     * Expects the blob without its algorithm byte, in the form decrypt passes it.
     */
    private fun decryptGcm(data: ByteArray, password: String): ByteArray? {
        // salt + iv + 认证标签
        val minLen = SALT_LEN + IV_GCM + TAG_LEN / 8
        // 16 + 12 + 16 = 44 bytes; shorter input is rejected before any costly key derivation.
        if (data.size < minLen) return null
        return try {
            val buf = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN)
            val salt = ByteArray(SALT_LEN).also { buf.get(it) }
            val iv = ByteArray(IV_GCM).also { buf.get(it) }
            val ct = ByteArray(buf.remaining()).also { buf.get(it) }

            val key = deriveKey(password, salt)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_LEN, iv))
            // A wrong password or altered bytes fail tag verification here, and the catch turns
            // that into null.
            cipher.doFinal(ct)
        } catch (e: Exception) {
            null
        }
    }

    private fun encryptCbc(plain: ByteArray, password: String): ByteArray {
        val salt = randomBytes(SALT_LEN)
        val iv = randomBytes(IV_CBC)
        val key = deriveKey(password, salt)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        // PKCS5 padding rounds up to whole 16-byte blocks and adds a full block when the input is
        // already aligned: 10 bytes become 16, and 16 bytes become 32.
        val ct = cipher.doFinal(plain)
        val out = ByteBuffer.allocate(1 + SALT_LEN + IV_CBC + ct.size)
            .order(ByteOrder.BIG_ENDIAN)
        out.put(ALG_CBC); out.put(salt); out.put(iv); out.put(ct)
        return out.array()
    }

    private fun decryptCbc(data: ByteArray, password: String): ByteArray? {
        // salt + iv + 至少一个 AES 块
        val minLen = SALT_LEN + IV_CBC + 16
        // 16 + 16 + 16 = 48 bytes minimum.
        if (data.size < minLen) return null
        return try {
            val buf = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN)
            val salt = ByteArray(SALT_LEN).also { buf.get(it) }
            val iv = ByteArray(IV_CBC).also { buf.get(it) }
            val ct = ByteArray(buf.remaining()).also { buf.get(it) }
            val key = deriveKey(password, salt)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
            // CBC carries no tag, so a wrong password surfaces here only as a padding failure,
            // which the catch maps to null.
            cipher.doFinal(ct)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Any name other than the two CBC spellings, including an empty or unknown one, selects GCM;
     * algoLabel likewise labels every code except 2 as GCM.
     */
    fun algoFromPrefs(name: String): Byte = if (name == "cbc" || name == "AES-256-CBC") ALG_CBC else ALG_GCM
    fun algoLabel(code: Byte): String    = if (code == ALG_CBC) "AES-256-CBC" else "AES-256-GCM"

    /** 按指定算法加密 */
    fun encrypt(plain: ByteArray, password: String, algo: Byte = ALG_GCM): ByteArray =
        if (algo == ALG_CBC) encryptCbc(plain, password) else encryptGcm(plain, password)

    /** 解密：按输出里记录的算法标识位自动选择算法 */
    fun decrypt(blob: ByteArray, password: String): ByteArray? {
        // An empty blob has no algorithm byte to read.
        if (blob.isEmpty()) return null
        // Known codes have their first byte stripped before the length check. Any other first byte
        // sends the whole array to the GCM path, which then reads that byte as part of the salt.
        return when (blob[0]) {
            ALG_GCM -> decryptGcm(blob.copyOfRange(1, blob.size), password)
            ALG_CBC -> decryptCbc(blob.copyOfRange(1, blob.size), password)
            else    -> decryptGcm(blob, password)
        }
    }

    /** 密码哈希（PBKDF2，返回 salt 与 hash 的 Base64） */
    fun hashPassword(password: String, salt: ByteArray = randomBytes(SALT_LEN)): Pair<String, String> {
        // The hash is the 32-byte derived key itself, and the pair is returned as (Base64 salt,
        // Base64 hash), salt first.
        val key = deriveKey(password, salt)
        return Base64.encodeToString(salt, Base64.NO_WRAP) to
               Base64.encodeToString(key.encoded, Base64.NO_WRAP)
    }

    /** 校验密码（与存储的 salt+hash 比对） */
    fun verifyPassword(password: String, saltB64: String, hashB64: String): Boolean {
        return try {
            // Malformed Base64 throws IllegalArgumentException, which the catch reports as a
            // failed match.
            val salt = Base64.decode(saltB64, Base64.NO_WRAP)
            val expect = Base64.decode(hashB64, Base64.NO_WRAP)
            val key = deriveKey(password, salt)
            key.encoded.contentEquals(expect)
        } catch (e: Exception) {
            false
        }
    }

    /** 生成强随机密码 */
    fun generateStrongPassword(length: Int = 16): String {
        val chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789!@#\$%^&*"
        val r = java.security.SecureRandom()
        val sb = StringBuilder(length)
        // Each position is drawn independently, so characters may repeat; length 0 returns an
        // empty string.
        repeat(length) { sb.append(chars[r.nextInt(chars.length)]) }
        return sb.toString()
    }

    /** fragmentId 16 字节 */
    fun newFragmentId(): ByteArray = randomBytes(16)
}
