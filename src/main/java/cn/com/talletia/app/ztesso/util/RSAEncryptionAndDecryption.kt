package cn.com.talletia.app.ztesso.util

import java.util.UUID

/**
 * The etoken of the SSO requests: a random string and the time, with the request's content
 * appended, encrypted with the SSO server's RSA public key (2048-bit, which RSAUtil's block sizes
 * expect).
 */
object RSAEncryptionAndDecryption {

    private fun randomTime(): String = UUID.randomUUID().toString().replace("-", "") + "#" + System.currentTimeMillis()

    private fun encrypt(data: String): String? = RSAUtil.encrypt(data, cn.com.talletia.account.crypto.RSAUtil.PUBLIC_KEY)

    /** 随机串与时间戳 */
    fun getEncryptEtoken(): String? = encrypt(randomTime())

    /** 随机串、时间戳与登录内容(密码、验证码或三方参数) */
    fun getEncryptMsgCodeEtoken(content: String): String? = encrypt(randomTime() + "#" + content)

    /** 随机串、时间戳与续约用的 secretKey */
    fun getRenewalEncryptEtoken(secretKey: String?): String? = encrypt(randomTime() + "#" + (secretKey ?: ""))
}
