/*
 * Reverses SSOEncryption.encrypt by stripping two Base64 layers and decrypting with
 * DES/CBC/PKCS5Padding under the IV from getKEYS(). It then keeps the characters at even positions
 * and trims trailing "#" padding, returning an empty string for empty input or any failure.
 */
package cn.com.talletia.account.crypto

import android.util.Base64
import cn.com.talletia.android.util.getKEYS
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

/**
 *  描述: 解密加密登录信息
 */
object SSODecryption {
    fun decrypt(source: String?): String {
        if(source == null || source.isEmpty()){
            return ""
        }
        var decryptStr = ""
        try {
            val keyFactory = SecretKeyFactory.getInstance("DES")
            val secretKey: SecretKey = keyFactory.generateSecret(DESKeySpec("".toByteArray()))
            //解码
            var encryptedData = Base64.decode(Base64.decode(source, Base64.DEFAULT), Base64.DEFAULT)
            // Transformation and IV must match those used in SSOEncryption for the round trip to
            // succeed.
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(getKEYS()))
            val decryptedData = cipher.doFinal(encryptedData)
            // 用指定的字符集解码指定的字节
            decryptStr = String(decryptedData, charset("UTF-8"))
        } catch (e: Exception) {
            // The caller cannot tell a failure from empty input, since both return an empty
            // string.
            println("decryptDES error: ${e.message}")
            return "";
        }
        if(decryptStr.isNotEmpty()){
            val sb = StringBuilder()
            var temp : String
            val temparray  = decryptStr.toCharArray()
            var i1 = 0
            for(item in temparray){
                temp = item.toString()
                // Even positions hold the source characters and odd ones the interleaved UUID, so
                // "a1b2#3" becomes "ab#" and then "ab"; a source that itself ended in "#" loses
                // those characters too.
                if(i1%2==0){
                    sb.append(temp)
                }
                i1++
            }
            return  trimEnd(sb.toString(),"#")
        } else {
            return decryptStr
        }
    }

    /**
     * 去掉字符串最后面的指定的字符
     */
    private fun trimEnd(str: String, split: String): String {
        var str = str
        while (str.isNotEmpty() && str.lastIndexOf(split) == str.length - 1) {
            str = str.substring(0, str.length - 1)
        }
        return str
    }
}
