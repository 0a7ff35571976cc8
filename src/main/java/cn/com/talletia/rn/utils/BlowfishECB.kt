package cn.com.talletia.rn.utils

import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Blowfish in ECB mode with PKCS5 padding, for the values that mini-apps hand to their servers.
 * A key that Blowfish refuses (empty, or over 56 bytes) gives null.
 */
class BlowfishECB(private val key: String = "") {

    /**
     * The text encrypted with this key, in lower-case hex.
     */
    fun encrypt(plain: String): String? {
        return cipher(key, plain)?.let { toHex(it) }
    }

    /**
     * The text encrypted with the key nonce + salt + keySuffix, in hex or else in Base64.
     */
    fun encryptBase(plain: String, nonce: String, salt: String, hex: Boolean, keySuffix: String): String? {
        val bytes = cipher(nonce + salt + keySuffix, plain) ?: return null
        return if (hex) toHex(bytes) else Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    private fun cipher(key: String, plain: String): ByteArray? {
        return try {
            val cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "Blowfish"))
            cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {
            null
        }
    }

    private fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
