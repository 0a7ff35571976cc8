package cn.com.talletia.html.utils

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

object StringUtils {
    /*解码*/
    fun getDecodeURL(str: String): String {
        // Returns an empty string if the UTF-8 decode throws UnsupportedEncodingException or IllegalArgumentException.
        var returnStr = ""
        try {
            returnStr =
                    URLDecoder.decode(str, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return returnStr
    }
}
