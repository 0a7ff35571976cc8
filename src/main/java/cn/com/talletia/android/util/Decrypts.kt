/*
 * Decrypts text that arrives Base64-encoded twice and then DES-CBC encrypted, and also decrypts
 * AES-GCM and AES-CBC payloads. decrypt() runs decryptDES with its default key, keeps only the
 * characters at even indexes and strips trailing '#'. decryptStringFromFile reads a file from an
 * app-private directory and passes its text through decrypt(). The decryption functions catch
 * their own exceptions and return "" or null instead of throwing, so callers must treat those
 * values as failure.
 */
package cn.com.talletia.android.util

import android.content.Context
import android.util.Base64

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

private val KeyValue = ""
/**
 * IV bytes used by decryptDES(decryptString, keyValue); the decryptDESIn2Base64 overloads take
 * their IV from getKEYS() instead.
 */
private val Keys = byteArrayOf()

/**
 * 以DES方式解密字符串，
 * 注：Key用decryptKey
 *
 * @param source         待解密的Base64处理的Des加密之后的字符串
 * @param decryptKey     DES解密的Key值
 * @return DES解密之后的字符串
 */
fun decryptDESIn2Base64(source: String, decryptKey: String): String {
    try {
        val keyFactory = SecretKeyFactory.getInstance("DES")
        val deskey: SecretKey = keyFactory.generateSecret(DESKeySpec(decryptKey.toByteArray()))
        // The input is Base64 of Base64 text. This first decode yields the inner Base64 characters
        // as bytes, despite the variable name, and the second decode yields the raw ciphertext.
        val encryptedWithoutB64ByteArr = Base64.decode(source, Base64.DEFAULT)
        val encryptedWithB64ByteArr = Base64.decode(encryptedWithoutB64ByteArr, Base64.DEFAULT)
        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
        val iv = IvParameterSpec(getKEYS())
        cipher.init(Cipher.DECRYPT_MODE, deskey, iv)
        // doFinal removes the PKCS5 padding; a wrong key or IV, or corrupted input, throws here
        // and the catch turns it into "".
        val decryptedData = cipher.doFinal(encryptedWithB64ByteArr)
        return String(decryptedData)
    } catch (e: Exception) {
        println("decryptDES error: " + e.message)
    }
    return ""
}

/**
 * Decrypts, then de-interleaves: even-index characters form the result and odd-index ones go to
 * tempKeyString. For example, "a1b2#3" gives "ab#", which trimEnd makes "ab". Null or empty input,
 * or a failed decryption, yields "".
 */
fun decrypt(decryptString: String?): String {
    var result = ""
    if (decryptString != null && decryptString.length > 0) {
        val trueString = decryptDES(decryptString)
        if (trueString != null && trueString.length > 0) {
            var tempKeyString: String? = ""
            val stringLen = trueString.length
            for (n in 0 until stringLen) {
                if (n % 2 == 0) {
                    result += trueString[n]
                } else {
                    tempKeyString += trueString[n]
                }
            }
            result=trimEnd(result,"#")
        }
    }
    return result
}

/**
 * 使用默认key解密字符串
 */
fun decryptDES(decryptString: String): String? {
    // Delegates to the two-argument overload with a fixed key argument; decrypt() goes through
    // this overload.
    return decryptDES(decryptString, "")
}

/**
 * 解密数据
 *
 * @param decryptString 需要解密的字符串,
 * @param keyValue      解密 key值 采用 utf-8
 * @return 正常返回解密是字符串，异常返回null
 */
fun decryptDES(decryptString: String, keyValue: String): String? {
    try {
        // DESKeySpec uses only the first 8 bytes of the key; any further bytes are ignored.
        val key = DESKeySpec(keyValue.toByteArray(Charset.forName("UTF-8")))
        val secretKey = SecretKeyFactory.getInstance("DES").generateSecret(key)
        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
        val iv = IvParameterSpec(Keys)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv)
        val byteMi = Base64.decode(decryptString, Base64.DEFAULT)
        // Same double Base64 unwrapping as decryptDESIn2Base64, except that the intermediate bytes
        // are turned back into a String before the second decode.
        val bdec = cipher.doFinal(Base64.decode(String(byteMi), Base64.DEFAULT))
        return String(bdec)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Failure returns null here, unlike the decryptDESIn2Base64 overloads, which return "".
    return null
}



/**
 * Drops one character per loop while the string ends with c, so "ab##" becomes "ab" and "##"
 * becomes "".
 */
private fun trimEnd(str0: String, c: String): String {
    var str = str0
    while (str.isNotEmpty() && str.lastIndexOf(c) == str.length - 1) {
        str = str.substring(0, str.length - 1)
    }
    return str
}

@Throws(FileNotFoundException::class, IOException::class)
fun decryptStringFromFile(context: Context, directoryName: String, fileName: String): String {
    // A missing file makes readFile return "", and decrypt then returns "" as well.
    return decrypt(readFile(context, directoryName, fileName))
}

@Throws(FileNotFoundException::class, IOException::class)
fun readFile(context: Context, directoryName: String, fileName: String): String {
    // getDir creates the private directory if it does not exist yet.
    val directory = context.getDir(directoryName, Context.MODE_PRIVATE)
    val file = File(directory.absolutePath, fileName)
    if (file.exists()) {
        return file.readText()
    }
    return ""
}


/**
 * AES GCM模式解码
 */
fun decryptAESGCM(base64Content: String, secretKey: String): String? {
    //获取密文
    try {
        // The decoded bytes are laid out as a 12-byte nonce followed by the ciphertext with its
        // 128-bit tag; the next lines split them at offset 12.
        val ciphertext = Base64.decode(base64Content.toByteArray(), Base64.DEFAULT)
        // The key string's bytes must be 16, 24 or 32 long for AES, or init throws.
        val aesKey = SecretKeySpec(secretKey.toByteArray(), "AES")
        val gcmSpec = GCMParameterSpec(128, ciphertext, 0, 12)
        val aesGCM = Cipher.getInstance("AES/GCM/NoPadding")
        aesGCM.init(Cipher.DECRYPT_MODE, aesKey, gcmSpec)
        val decryptContent = aesGCM.doFinal(ciphertext, 12, ciphertext.size - 12)
        return String(decryptContent)
    } catch (e: Exception) {

        // Any failure, including a tag mismatch from tampered data, returns "".
        return ""
    }
}
fun decryptAESCBC(base64Content: String, secretKey: String,iv: String):String?{
    try {
        val ciphertext = Base64.decode(base64Content.toByteArray(), Base64.DEFAULT)
        val aesKey = SecretKeySpec(secretKey.toByteArray(), "AES")
        // The IV string's bytes must be exactly 16 long for AES-CBC.
        val cbcSpec = IvParameterSpec(iv.toByteArray())
        val aesCBC = Cipher.getInstance("AES/CBC/PKCS5Padding")
        aesCBC.init(Cipher.DECRYPT_MODE, aesKey, cbcSpec)
        val decryptContent = aesCBC.doFinal(ciphertext)
        return String(decryptContent)
    } catch (e: Exception) {
        return ""
    }
}

/**
 * 以DES方式解密字符串，
 * 注：Key用KeyValue
 *
 * @param source         待解密的Base64处理的Des加密之后的字符串
 * @return DES解密之后的字符串
 */
fun decryptDESIn2Base64(source: String): String {
    try {
        val keyFactory = SecretKeyFactory.getInstance("DES")
        // Same steps as the two-argument overload, but with the file-level KeyValue as the key.
        val deskey: SecretKey = keyFactory.generateSecret(DESKeySpec(KeyValue.toByteArray()))
        val encryptedWithoutB64ByteArr = Base64.decode(source, Base64.DEFAULT)
        val encryptedWithB64ByteArr = Base64.decode(encryptedWithoutB64ByteArr, Base64.DEFAULT)
        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
        val iv = IvParameterSpec(getKEYS())
        cipher.init(Cipher.DECRYPT_MODE, deskey, iv)
        val decryptedData = cipher.doFinal(encryptedWithB64ByteArr)
        return String(decryptedData)
    } catch (e: Exception) {
        println("decryptDES error: " + e.message)
    }
    return ""
}
