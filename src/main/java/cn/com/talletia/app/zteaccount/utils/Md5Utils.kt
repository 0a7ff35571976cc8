/*
 * Computes the MD5 of a string's UTF-8 bytes as a 32-character lowercase hex string. Empty input,
 * or a platform without MD5, returns null.
 */
package cn.com.talletia.app.zteaccount.utils

import android.text.TextUtils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import okhttp3.internal.and

/**
 * md5计算工具类
 */
object Md5Utils {
    /**
     * md5散列
     * @param srcStr String
     * @return String?
     */
    fun hashMd5(srcStr: String): String? {
        var result: String? = null
        if (!TextUtils.isEmpty(srcStr)) {
            try {
                val instance = MessageDigest.getInstance("MD5")
                instance.update(srcStr.toByteArray(Charsets.UTF_8))
                val digests = instance.digest()
                result = bytes2Hex(digests)
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * byte转化
     * @param bytes
     * @return
     */
    private fun bytes2Hex(bytes: ByteArray): String {
        val sb = StringBuffer("")
        var temp: String?
        for (i in bytes.indices) {
            // Masking with 0xFF turns each signed byte into 0 to 255, so -1 becomes "ff". A single
            // hex digit is padded, so 0x0a becomes "0a", which keeps the output at two characters
            // per byte.
            temp = Integer.toHexString(bytes[i] and 0xFF)
            if (temp.length == 1) {
                sb.append("0")
            }
            sb.append(temp)
        }
        return sb.toString()
    }

}
