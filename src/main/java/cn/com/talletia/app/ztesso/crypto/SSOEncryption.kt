/*
 * Builds the encrypted strings sent during SSO. Each routine interleaves its inputs character by
 * character with random filler, which is either a 10-digit random string or a UUID. Where an input
 * is shorter, it is padded with SSO_SPLIT. The result is then encrypted with DES/CBC/PKCS5Padding
 * using the IV from getKEYS() and Base64-encoded twice. encryptPassword instead delegates to a
 * SecurityInterface service found through ARouter.
 */
package cn.com.talletia.app.ztesso.crypto

import android.util.Base64
import cn.com.talletia.android.util.getKEYS
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.security.SecurityInterface
import com.alibaba.android.arouter.launcher.ARouter
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

object SSOEncryption {

    fun encryptNoAndToken(
        employeeNo: String?,
        token: String?
    ): String {
        if (employeeNo.isNullOrEmpty() || token.isNullOrEmpty()) {
            System.err.println("input params illegal [employeeNo = $employeeNo]")
            return ""
        }

        val buffer = StringBuilder()

        val random = SSOGenerateRandom.generateRandomNumber()
        val noLen = employeeNo.length
        val tokenLen = token.length
        val randomLen = random.length

        // For example, lengths 12/5/10 give 12, and 6/3/10 give 10. Equal lengths of 8 and 8 also
        // give 10. When the token is longer, only tokenLen counts: lengths 3/5 give 5, so only the
        // first five random digits are used.
        val maxLen = when {
            noLen > tokenLen -> {
                if (noLen > randomLen) {
                    noLen
                } else {
                    randomLen
                }
            }
            noLen < tokenLen -> tokenLen
            else -> randomLen
        }

        var no: String
        var sso: String
        var rand: String
        // Each index appends three characters: employee, token, random. For "AB", "xyz" and
        // "0123456789", maxLen is 3 and the buffer becomes "Ax0By1#z2".
        for (index in 0 until maxLen) {
            no = if (index < noLen) employeeNo[index].toString() else SSO_SPLIT
            sso = if (index < tokenLen) token[index].toString() else SSO_SPLIT
            rand = if (index < randomLen) random[index].toString() else SSO_SPLIT

            buffer.append(no)
            buffer.append(sso)
            buffer.append(rand)
        }

        var source = buffer.toString()

        try {
            val kf = SecretKeyFactory.getInstance("DES")
            val key = kf.generateSecret(DESKeySpec("".toByteArray()))
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(getKEYS()))
            val bb = cipher.doFinal(source.toByteArray())
            val sstr = Base64.encodeToString(bb, Base64.DEFAULT)
            // The Base64 encoding is applied twice, and Base64.DEFAULT wraps lines.
            // SSODecryption.decrypt decodes twice in the reverse order.
            source = Base64.encodeToString(sstr.toByteArray(), Base64.DEFAULT)
        } catch (e: Exception) {

            println("encryptDES error: ${e.message}")
        }
        return source
    }

    /**
     * Here the filler is a fresh 36-character UUID, so the same source encrypts differently on
     * each call.
     */
    fun encrypt(source: String): String {

        if (source.isEmpty()) {
            return ""
        }

        val employeeNo = UUID.randomUUID().toString()
        val buffer = StringBuilder()
        val noLen = employeeNo.length
        val sourceLen = source.length

        // This is simply the larger of 36 and the source length. "abc" gives 36 pairs, with the
        // source padded by 33 '#'.
        val maxLen = when {
            noLen > sourceLen -> {
                noLen
            }
            noLen < sourceLen -> sourceLen
            else -> noLen
        }

        var no: String
        var sso: String
        for (index in 0 until maxLen) {
            no = if (index < noLen) employeeNo[index].toString() else SSO_SPLIT
            sso = if (index < sourceLen) source[index].toString() else SSO_SPLIT

            // The source character must come first, because decrypt keeps only the even indices.
            buffer.append(sso)
            buffer.append(no)
        }
        var result = buffer.toString()
        try {
            val factory = SecretKeyFactory.getInstance("DES")
            val key = factory.generateSecret(DESKeySpec("".toByteArray()))
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(getKEYS()))
            val bb = cipher.doFinal(result.toByteArray())
            val sstr = Base64.encodeToString(bb, Base64.DEFAULT)
            result = Base64.encodeToString(sstr.toByteArray(), Base64.DEFAULT)

        } catch (e: Exception) {
            println("encryptDES error: ${e.message}")
        }
        return result
    }

    /**
     * 密码加密
     */
    fun encryptPassword(content: String?): String {
        return if (content.isNullOrEmpty()) {
            ""
        } else {
            // The service is looked up by route path on every call and its class is logged with a
            // call trace. The cast throws if the route yields null or a different type.
            val service = ARouter.getInstance().build("/cn_com_talletia_app_security/SecurityService").navigation()
            ZLogger.w(
                "Router",
                "[getRouterService]: /cn_com_talletia_app_security/SecurityService = ${service?.javaClass?.simpleName}, ${TraceUtil.of(6)}"
            )
            return (service as SecurityInterface).encrypt(content, "",  "")
        }
    }
}
