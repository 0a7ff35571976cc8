/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding and returns Base64 text without line
 * wraps. The constructor turns a passphrase into a 16-byte key and sets up Cipher objects from it.
 * encrypt then reuses the same encrypt Cipher on every call. A Cipher is stateful, so one instance
 * should not be shared across threads.
 */
package cn.com.talletia.account.utils

import android.util.Base64

import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES加解密
 */
class AES @Throws(Exception::class) constructor(initPass: String) {
    private var mEncryptCipher: Cipher? = null
    private var mDecryptCipher: Cipher? = null
    private var mKey: SecretKey? = null
    private var ivSpec: IvParameterSpec? = null

    companion object {
        /**
         * AES加密方式
         */
        const val AESENCRYPT = "AES/CBC/PKCS5Padding"
        /**
         * 编码格式
         */
        const val CODE_FORMAT = "utf-8"
        /**
         * 加密方式
         */
        var ENCRYPTION: String = "AES"
    }


    /**
     * The built-in default key is set up first. Clearing the fields then gets past the early
     * return in initCipher(String), so the ciphers are rebuilt from initPass, and that is the key
     * actually used.
     */
    init {
        initCipher()
        mEncryptCipher = null
        mDecryptCipher = null
        mKey = null
        ivSpec = null
        initCipher(initPass)
    }

    @Throws(Exception::class)
    private fun initCipher() {
        val initPass = "<AES_DEFAULT_KEY>"
        initCipher(initPass)

    }

    @Throws(Exception::class)
    private fun initCipher(initPass: String) {

        if (mEncryptCipher != null && mDecryptCipher != null) {
            return
        }
        mEncryptCipher = Cipher.getInstance(AESENCRYPT)
        mDecryptCipher = Cipher.getInstance(AESENCRYPT)

        // The key is the UTF-8 bytes of the passphrase, cut or zero-padded to 16: a 20-byte
        // passphrase keeps its first 16 bytes, and a 5-byte one fills bytes 0 to 4.
        val keyBytes = ByteArray(16)
        val password = initPass.toByteArray(Charset.forName(CODE_FORMAT))
        val len = password.size
        if (len > keyBytes.size) {
            System.arraycopy(password, 0, keyBytes, 0, keyBytes.size)
        } else {
            System.arraycopy(password, 0, keyBytes, 0, len)
        }
        mKey = SecretKeySpec(keyBytes, ENCRYPTION)
        ivSpec = IvParameterSpec(keyBytes)
        mEncryptCipher?.init(Cipher.ENCRYPT_MODE, mKey, ivSpec)
        mDecryptCipher?.init(Cipher.DECRYPT_MODE, mKey, ivSpec)
    }

    /**
     * 进行AES加密并Base64编码
     */
    @Throws(Exception::class)
    fun encrypt(plainText: String): String? {
        // Returns null only if setup left no Cipher; doFinal resets the Cipher for the next call.
        if (mEncryptCipher != null) {
            val plainTextBytes: ByteArray = plainText.toByteArray(Charset.forName(CODE_FORMAT))
            return Base64.encodeToString(mEncryptCipher!!.doFinal(plainTextBytes), Base64.NO_WRAP)
        }
        return null
    }




}
