package cn.com.talletia.account.utils

/**
 * Builds AES instances; each call constructs a new one with fresh Ciphers, and encode always uses
 * one fixed key string.
 */
object AESFactory {
    @Throws(Exception::class)
    fun getAES(key: String): AES {
        return AES(key)
    }

    @Throws(Exception::class)
    fun encode(str: String): String? {
        return getAES("<AES_ENCODE_KEY>").encrypt(str)
    }


    @JvmStatic
    @Throws(Exception::class)
    fun main(args: Array<String>) {

        // Prints the ciphertexts of two sample strings made with the encode key.
        val aes = getAES("<AES_ENCODE_KEY>").encrypt("12345678")

        println(aes)
        val aes1 = getAES("<AES_ENCODE_KEY>").encrypt("000000")
        println(aes1)
    }
}
