/*
 * Encrypts and decrypts byte arrays and strings with ciphers whose transformation names, key
 * material and IV all come from native methods in the wmarkKeyStore library. There are two cipher
 * paths. The first uses getEncryptCipher and getDecryptCipher, which build an IV-less cipher keyed
 * by getSecret(SIZE_16); it backs the byte methods and encryptString/decryptString. The second
 * uses getCipher, which adds getIV and the getAlgorithmCBC transformation; it backs
 * encryptStr/decryptStr. Each call builds a fresh Cipher, so the only shared state is the
 * whitespace pattern.
 */
package cn.com.talletia.watermark.cache

import android.util.Base64

import java.nio.charset.Charset
import java.util.regex.Matcher
import java.util.regex.Pattern

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

private const val SIZE_16 = 16
private const val SIZE_32 = 32
private const val CHARSET = "utf-8"

/**
 *
 * @ClassName:      WatermarkAESUtil
 * @Description:    加解密工具,算法、密钥及IV由native库提供
 *
 */
class WatermarkAESUtil private constructor(){

    //加载native库
    companion object {

        val instance: WatermarkAESUtil = Holder.instance

        /**
         * The native library must be loaded before any external method below runs; otherwise those
         * calls fail with UnsatisfiedLinkError.
         */
        init {
            System.loadLibrary("wmarkKeyStore")
        }

    }

    private object Holder {
        val instance = WatermarkAESUtil()
    }
    external fun getAlgorithmStr():String?
    external fun getSecret(key: Int): String
    external fun getIV(): String
    external fun getAlgorithm(): String
    external fun getAlgorithmCBC():String

    /**
     * replaceBlank deletes every match, so Base64.DEFAULT output, which wraps at 76 characters and
     * ends with a newline, becomes one line. For example, 64 encrypted bytes encode to 88
     * characters, emitted as 76 characters, a newline, 12 characters and a newline; after
     * stripping, 88 remain.
     */
    private val whitespacePattern: Pattern = Pattern.compile("\\s*|\t|\r|\n")

    /**
     * 加密字节
     */
    @Throws(Exception::class)
    fun encryptByte(bytes: ByteArray?): ByteArray? {
        // This uses the IV-less cipher, so its output can only be read back by decryptByte, not by
        // the getCipher-based methods.
        return getEncryptCipher().doFinal(bytes)
    }

    /**
     * 解密字节数组
     */
    @Throws(Exception::class)
    fun decryptByte(buffer: ByteArray): ByteArray {
        return getDecryptCipher().doFinal(buffer)
    }

    /**
     * 获取加密所需要的Cipher对象
     */
    @Throws(Exception::class)
    private fun getEncryptCipher(): Cipher {
        // The UTF-8 bytes of the native secret are the raw key, so the key length equals that
        // string's byte length.
        val toByteArray = getSecret(SIZE_16).toByteArray(charset(CHARSET))
        val skeySpec = SecretKeySpec(toByteArray,getAlgorithm())
        val cipher = Cipher.getInstance(getAlgorithmStr())
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec)
        return cipher
    }

    /**
     * 获取解密所需要的Cipher对象
     */
    @Throws(Exception::class)
    private fun getDecryptCipher(): Cipher {
        val toByteArray = getSecret(SIZE_16).toByteArray(charset(CHARSET))
        val skeySpec = SecretKeySpec(toByteArray, getAlgorithm())
        val cipher = Cipher.getInstance(getAlgorithmStr())
        cipher.init(Cipher.DECRYPT_MODE, skeySpec)
        return cipher
    }

    /**
     * @Description: 对字符串加密,结果经Base64编码;失败时返回原字符串
     *
     */
    fun encryptString(sSrc: String): String {
        try {
            val encrypted = getEncryptCipher().doFinal(sSrc.toByteArray(charset(CHARSET)))
            return replaceBlank(Base64.encodeToString(encrypted, Base64.DEFAULT))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception: the plaintext comes back unchanged, so the return value
        // alone does not show whether encryption happened.
        return sSrc
    }

    /**
     * @Description: 对Base64编码的字符串解密;失败时返回原字符串
     *
     */
    fun decryptString(sSrc: String): String {
        var content: String = sSrc
        try {
            val encrypted1 = Base64.decode(sSrc, Base64.DEFAULT)
            // Any failure, from bad Base64 to a failed decryption, is swallowed and leaves content
            // equal to the input. Spaces and line breaks inside the decrypted text are also
            // removed.
            content = replaceBlank(String(getDecryptCipher().doFinal(encrypted1), charset(CHARSET)))
        } catch (e: Exception) {
        }
        return content
    }

    /**
     * @param key 传给getSecret的参数
     * @return 带IV的Cipher对象
     * @Descrip: 获取加密或解密所需要的Cipher对象
     */
    @Throws(Exception::class)
    private fun getCipher(key:Int,name:String,pName:String,opmode: Int): Cipher {
        // encryptStr and decryptStr both pass SIZE_32 as the key argument, so both directions get
        // the same key and IV.
        val iv = getIV().toByteArray(charset(CHARSET))
        val ivParameterSpec = IvParameterSpec(iv)
        val toByteArray = getSecret(key).toByteArray(charset(CHARSET))
        val skeySpec = SecretKeySpec(toByteArray, name)
        val cipher = Cipher.getInstance(pName)
        cipher.init(opmode, skeySpec, ivParameterSpec)
        return cipher
    }

    /**
     * @param sSrc 要加密的字符串
     * @return 加密后的字符串
     * @Descrip: 采用CBC方式加密字符串
     */
    fun encryptStr(sSrc: String): String {
        try {
            val encrypted = getCipher(SIZE_32,getAlgorithm(),getAlgorithmCBC(),Cipher.ENCRYPT_MODE)
                    .doFinal(sSrc.toByteArray(charset(CHARSET)))
            return replaceBlank(Base64.encodeToString(encrypted, Base64.DEFAULT))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sSrc
    }

    /**
     * @param sSrc 要解密的字符串
     * @return 解密后的字符串
     * @Descrip: 采用CBC方式解密字符串
     */
    fun decryptStr(sSrc: String?): String? {
        var content: String? = sSrc
        try {
            val encrypted1 = Base64.decode(sSrc, Base64.DEFAULT)
            val cipher = getCipher(SIZE_32,getAlgorithm(),getAlgorithmCBC(),Cipher.DECRYPT_MODE )
            content = replaceBlank(String(cipher.doFinal(encrypted1), charset(CHARSET)))
        } catch (e: Exception) {
        }
        return content
    }

    private  fun replaceBlank(str: String?): String {
        var resultStr:String =""
        if (str != null) {
            val m: Matcher = whitespacePattern.matcher(str)
            resultStr = m.replaceAll("")
        }
        return resultStr
    }
}
