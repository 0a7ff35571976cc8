/*
 * MD5-hashes a string's UTF-8 bytes into 32 lowercase hex characters; empty input returns null
 * instead of a hash.
 */
package cn.com.talletia.commons

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Utils {

  fun hashMd5(srcStr: String): String? {
    var hex: String? = null
    if (srcStr.isNotEmpty()) {
      try {
        val md = MessageDigest.getInstance("MD5")
        md.update(srcStr.toByteArray())
        val buffer = md.digest()
        hex = bytes2Hex(buffer)
      } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
      }
    }
    return hex
  }

  private fun bytes2Hex(bytes: ByteArray): String {
    val sb = StringBuffer("")
    for (b in bytes) {
      val temp = Integer.toHexString(b.toInt() and 0xFF)
      // Byte -1 masks to "ff"; byte 10 gives "a", which is padded to "0a".
      if (temp.length == 1) {
        sb.append("0")
      }
      sb.append(temp)
    }

    return sb.toString()
  }

}
