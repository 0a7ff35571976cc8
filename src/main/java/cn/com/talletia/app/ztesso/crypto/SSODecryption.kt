/*
 * Undoes SSOEncryption.encrypt. The input is Base64-decoded twice, decrypted with
 * DES/CBC/PKCS5Padding using the IV from getKEYS(), and then reduced to its even-indexed
 * characters with trailing SSO_SPLIT padding removed. Null, empty or undecryptable input yields an
 * empty string, and failures are only printed.
 */
package cn.com.talletia.app.ztesso.crypto

import android.util.Base64
import cn.com.talletia.android.util.getKEYS
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

/**
 * Filler character that SSOEncryption writes in place of the missing characters of the shorter
 * input, and that decrypt strips off.
 */
const val SSO_SPLIT = "#"

object SSODecryption {

    fun decrypt(source: String?
                ): String{
        if(source.isNullOrEmpty()){
            return ""
        }

        val content = try {
            val keyFactory = SecretKeyFactory.getInstance("DES")
            val key = keyFactory.generateSecret(DESKeySpec("".toByteArray()))
            val info = Base64.decode(Base64.decode(source, Base64.DEFAULT), Base64.DEFAULT)
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(getKEYS()))
            val raw = cipher.doFinal(info)
            String(raw)
        } catch (ex: Exception) {
            println("decryptDES error: ${ex.message}")
            ""
        }

        if (content.isNotEmpty()){
            // keep every second char, dropping the interleaved padding
            var out = ""
            for ((index, value) in content.toCharArray().withIndex()){
                if (index % 2 == 0){
                    out += (value)
                }
            }

            // For example, "ab" encrypted pairs with a 36-character UUID into "a?b?#?#?...",
            // keeping even indices gives "ab" followed by 34 '#', and trimming leaves "ab". A
            // source that itself ends in '#' loses those characters too.
            return out.trimEnd(SSO_SPLIT)
        }

        return content

    }

    private fun String.trimEnd(split: String): String {
        var str = this
        // With a one-character split, this test is the same as the string ending with it, so the
        // loop drops one trailing character per pass.
        while (str.isNotEmpty() && str.lastIndexOf(split) == str.length - 1) {
            str = str.substring(0, str.length - 1)
        }
        return str
    }
}
