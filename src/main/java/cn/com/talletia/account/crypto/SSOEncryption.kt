package cn.com.talletia.account.crypto

import android.util.Base64
import cn.com.talletia.android.util.getKEYS
import cn.com.talletia.app.ztesso.crypto.SSOGenerateRandom
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

/**
 *  描述 :加密登录信息
 */
object SSOEncryption {

    fun encryptNoAndToken(employeeNo: String?, token: String?): String {
        // Null or empty employeeNo or token is logged to stderr and yields an empty string; only
        // employeeNo is printed.
        if(employeeNo.isNullOrEmpty() || token.isNullOrEmpty()){
            System.err.println("input params illegal [employeeNo = $employeeNo]")
            return ""
        }
        val str = StringBuilder()
        val tempStr = SSOGenerateRandom.generateRandomNumber()
        val noLen = employeeNo.length
        val tokenLen = token.length
        val tempLen = tempStr.length
        var maxLen:Int
        if(noLen > tokenLen){
            maxLen = noLen
            if(noLen < tempLen){
                maxLen = tempLen
            }
        } else if(noLen < tokenLen){
            maxLen = tokenLen
        } else {
            maxLen = tempLen
        }
        val HASH_TAG = "#"
        var item1:String?
        var item2:String?
        var item3:String?
        for(i in 0.until(maxLen)){
            if(i < noLen){
                item1 = employeeNo[i].toString()
            } else {
                item1 = HASH_TAG
            }
            if(i < tokenLen){
                item2 = token[i].toString()
            } else {
                item2 = HASH_TAG
            }
            if(i < tempLen){
                item3 = tempStr[i].toString()
            } else {
                item3 = HASH_TAG
            }
            str.append(item1).append(item2).append(item3)
        }

        var encryptedStr = str.toString()
        try {
            val keyFactory = SecretKeyFactory.getInstance("DES")
            val secretKey: SecretKey = keyFactory.generateSecret(DESKeySpec("".toByteArray()))
            // 加密
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(getKEYS()))
            val encryptedData = cipher.doFinal(encryptedStr.toByteArray())
            // The DES output is Base64-encoded, then the UTF-8 bytes of that text are
            // Base64-encoded again; SSODecryption.decrypt decodes twice in the matching order, and
            // Base64.DEFAULT inserts line breaks into long output.
            encryptedStr = Base64.encodeToString(encryptedData, Base64.DEFAULT).toByteArray(charset("UTF-8")).let { Base64.encodeToString(it, Base64.DEFAULT) }
        } catch (e: Exception) {
            println("encryptDES error: ${e.message}")
        }
        return encryptedStr
    }

    fun encrypt(source: String): String {
        if(source.isNullOrEmpty()) return ""
        val HASH_TAG = "#"
        var encryptedStr = ""
        val str = StringBuilder()
        val tempStr = UUID.randomUUID().toString()
        val tempLen = tempStr.length
        val sourLen = source.length
        var maxLen:Int
        // maxLen is the longer of the source and the 36-character UUID, so a 5-character source
        // gives 36 pairs, the last 31 with "#" in the source slot, which decrypt trims away.
        if(sourLen > tempLen){
            maxLen = sourLen
        } else {
            maxLen = tempLen
        }
        var item1:String?
        var item2:String?
        for(i in 0.until(maxLen)){
            if(i < tempLen){
                item1 = tempStr[i].toString()
            } else {
                item1 = HASH_TAG
            }
            if(i < sourLen){
                item2 = source[i].toString()
            } else {
                item2 = HASH_TAG
            }
            // Appending the source character before the UUID character puts source characters at
            // even positions, the layout decrypt relies on.
            str.append(item2).append(item1)
        }
        encryptedStr = str.toString()
        try {
            val keyFactory = SecretKeyFactory.getInstance("DES")
            val secretKey: SecretKey = keyFactory.generateSecret(DESKeySpec("".toByteArray()))
            // 加密
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(getKEYS()))
            val encryptedData = cipher.doFinal(encryptedStr.toByteArray())
            encryptedStr = Base64.encodeToString(encryptedData, Base64.DEFAULT).toByteArray(charset("UTF-8")).let { Base64.encodeToString(it, Base64.DEFAULT) }
        } catch (e: Exception) {
            println("encryptDES error: ${e.message}")
        }
        return encryptedStr
    }

    /**
     * 获取RSA加密后的随机串与时间戳
     */
    fun getRandomTimeStr(): String {
        var uuid: String
        uuid = UUID.randomUUID().toString()
        // Dropping the hyphens leaves 32 hex characters before "#" and the millisecond timestamp.
        uuid = uuid.replace("-".toRegex(), "")
        uuid = uuid + "#" + System.currentTimeMillis()
        return RSAUtil.encrypt(uuid, RSAUtil.PUBLIC_KEY)
    }

    fun getEncryptStr(str: String): String {
        var uuid: String
        uuid = UUID.randomUUID().toString()
        uuid = uuid.replace("-".toRegex(), "")
        // str becomes the third #-separated field after the UUID and the timestamp.
        uuid = uuid + '#' + System.currentTimeMillis() + '#' + str
        return RSAUtil.encrypt(uuid, RSAUtil.PUBLIC_KEY)
    }
}
