package cn.com.talletia.emp.security.encode

import android.util.Base64

import cn.com.talletia.zm.crypto.ZTECrypto

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES in CBC mode with PKCS5 padding; the cipher text is Base64 without line breaks. Without a key
 * and IV given, the app's own key and IV from ZTECrypto are used.
 */
class AESOperator private constructor() {

    companion object {
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

        private val holder by lazy { AESOperator() }

        @JvmStatic
        fun getInstance(): AESOperator = holder
    }

    fun encrypt(content: String): String = encrypt(content, ZTECrypto.getKey(), ZTECrypto.getIvParameter())

    fun decrypt(content: String): String = decrypt(content, ZTECrypto.getKey(), ZTECrypto.getIvParameter())

    fun encrypt(content: String, key: ByteArray, iv: ByteArray): String =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(content.toByteArray()), Base64.NO_WRAP)

    fun decrypt(content: String, key: ByteArray, iv: ByteArray): String =
        String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(content, Base64.NO_WRAP)))

    private fun cipher(mode: Int, key: ByteArray, iv: ByteArray): Cipher =
        Cipher.getInstance(TRANSFORMATION).apply { init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv)) }
}
