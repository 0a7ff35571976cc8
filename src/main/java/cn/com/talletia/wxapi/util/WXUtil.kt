package cn.com.talletia.wxapi.util

import cn.com.talletia.wxapi.constants.WXConstants

import java.security.MessageDigest
import java.security.SecureRandom

object WXUtil {
    private val random = SecureRandom()

    /**
     * A nonce of the given length, drawn from WXConstants.BASIC_CHARACTER.
     */
    fun getRandomString(length: Int): String {
        val chars = WXConstants.BASIC_CHARACTER
        val sb = StringBuilder(length)
        repeat(length) { sb.append(chars[random.nextInt(chars.length)]) }
        return sb.toString()
    }

    /**
     * The card signature: the SHA1 of the joined string, in lower-case hex.
     */
    fun getSignature(text: String): String {
        val digest = MessageDigest.getInstance(WXConstants.ALGORITHM_1).digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
