package cn.com.talletia.android.util

import android.content.Context
import android.util.Base64
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

/**
 * 工具类：加解密相关
 */

const val KEY_BYTE_0:Byte = 0x12.toByte()
const val KEY_BYTE_1:Byte = 0x34.toByte()
const val KEY_BYTE_2:Byte = 0x56.toByte()
const val KEY_BYTE_3:Byte = 0x78.toByte()
const val KEY_BYTE_4:Byte = 0x90.toByte()
const val KEY_BYTE_5:Byte = 0xAB.toByte()
const val KEY_BYTE_6:Byte = 0xCD.toByte()
const val KEY_BYTE_7:Byte = 0xEF.toByte()
/**
 * SPLIT is the filler character that encrypt uses for the shorter of its two inputs once that
 * input runs out.
 */
const val SPLIT = "#"
const val ALGORITHM = "DES"
const val KEY_VALUE = ""
private val KEYS = byteArrayOf()
/**
 * encryptDES and both encryptDESWith2Base64 overloads share this cipher spec; PKCS5 padding fills
 * the plaintext up to the 8-byte DES block size.
 */
const val TRANSFORMATION = "DES/CBC/PKCS5Padding"

fun encryptMD5ToString(data: ByteArray): String {
    return data.toString()
}

/**
 * DES in CBC mode with PKCS5 padding, Base64-encoded twice
 */
fun encryptDES(encryptString: String, keyValue: String = KEY_VALUE): String {
    try {
        // The IV is taken from the shared KEYS array on every call, so the same key and plaintext
        // always give the same ciphertext.
        val zeroIv = IvParameterSpec(KEYS)
        // DESKeySpec reads only the first 8 bytes of the UTF-8 key, so any bytes after those do
        // not change the result.
        val key: SecretKey = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(DESKeySpec(keyValue.toByteArray(charset("UTF-8"))))
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv)
        val encryptedData = cipher.doFinal(encryptString.toByteArray(charset("UTF-8")))
        // The ciphertext is Base64-encoded and then encoded again; Base64.DEFAULT breaks lines
        // every 76 characters and ends with a newline, so both layers can contain newlines.
        return String(Base64.encode(Base64.encode(encryptedData, Base64.DEFAULT), Base64.DEFAULT), charset("UTF-8"))
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    return ""
}

/**
 * Interleaves the characters of the string and the key (padding the shorter one with SPLIT),
 * then encrypts the result with DES
 */
fun encrypt(key: String = UUID.randomUUID().toString(), encryptString: String): String {
    return try {
        // If either input is empty, the interleaved text is empty, but it still goes on to
        // encryptDES.
        val encrypt = if (key.isEmpty() || encryptString.isEmpty()) {
            ""
        } else {
            val keyLength = key.length
            val stringLength = encryptString.length
            var encryptMaxLength = keyLength
            if (stringLength >= keyLength) encryptMaxLength = stringLength

            var encryptStr = ""
            val split = SPLIT
            for (i in 0 until encryptMaxLength) {
                val temKey = if (i < keyLength) key[i].toString() else split
                val temString = if (i < stringLength) encryptString[i].toString() else split
                // Each step appends the string's character before the key's; for example, key "ab"
                // and string "xyz" give "xa", "yb", "z#", that is "xaybz#".
                encryptStr += temString + temKey
            }
            encryptStr
        }
        // Only encryptDES's default key encrypts here; the key parameter only shapes the
        // interleaved text.
        encryptDES(encrypt)
    } catch (e: Exception) {
        ""
    }
}

fun encryptDESWith2Base64(source:String): String {
    // result starts as the plaintext, so a failed encryption returns the input unchanged.
    var result = source
    try {
        val key: SecretKey = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(DESKeySpec("".toByteArray(charset("UTF-8"))))
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(KEYS))
        val encryptedData = cipher.doFinal(source.toByteArray(charset("UTF-8")))
        val s = String(Base64.encode(encryptedData, Base64.DEFAULT), charset("UTF-8"))
        result = String(Base64.encode(s.toByteArray(charset("UTF-8")), Base64.DEFAULT))
    } catch (e: Exception) {
        println("encryptDES error: ${e.message}")
    }
    return result
}

/**
 * This overload takes the DES key from encryptKey and, on any exception, prints it and returns
 * source unchanged.
 */
fun encryptDESWith2Base64(source:String, encryptKey:String): String {
    try {
        val key: SecretKey = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(DESKeySpec(encryptKey.toByteArray(charset("UTF-8"))))
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(KEYS))
        val encryptedData = cipher.doFinal(source.toByteArray(charset("UTF-8")))
        val s = String(Base64.encode(encryptedData, Base64.DEFAULT), charset("UTF-8"))
        return String(Base64.encode(s.toByteArray(charset("UTF-8")), Base64.DEFAULT))
    } catch (e: Exception) {
        println("encryptDES error: ${e.message}")
    }
    return source
}

fun createFile(context: Context, directoryName: String, fileName: String, content: ByteArray):Boolean {
    try {
        // Context.getDir returns an app-private directory and creates it if needed;
        // FileOutputStream truncates any existing file of that name.
        val file = File(context.getDir(directoryName, Context.MODE_PRIVATE).absolutePath, fileName)
        file.parentFile.mkdirs()
        val outputStream = FileOutputStream(file)
        try {
            outputStream.write(content)
            outputStream.flush()
        } catch (e: IOException) {
            // Write errors are rethrown unchecked, but only after the finally block has closed the
            // stream.
            throw RuntimeException("Failed to create", e)
        } finally {
            try {
                outputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // Success returns true; failures throw rather than return false.
        return true
    } catch (e: IOException) {
        throw RuntimeException("Failed to create", e)
    }
}

fun encryptStringToFile(context: Context, directoryName: String, fileName: String, content: String): Boolean{
    val charset =  "UTF-8"
    // The default key in encrypt is a new random UUID, so the same content yields different file
    // bytes on each call.
    val encryptString = encrypt(encryptString = content)
    val contentByteArray = encryptString.toByteArray(charset(charset))
    return createFile(context, directoryName, fileName, contentByteArray)
}

/**
 * This returns the private KEYS array itself, so a caller that changes it changes the IV for every
 * later encryption.
 */
fun getKEYS() = KEYS
