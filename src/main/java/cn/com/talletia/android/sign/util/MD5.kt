package cn.com.talletia.android.sign.util

import java.security.MessageDigest

/**
 * MD5 摘要
 */
object MD5 {

    /** 输入（UTF-8）的 MD5，32 位小写十六进制；输入为 null 时按空串计算 */
    fun getMD5Code(input: String?): String =
        MessageDigest.getInstance("MD5").digest((input ?: "").toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
