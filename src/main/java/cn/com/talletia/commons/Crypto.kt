/*
 * Hashes, HMACs and AES, 3DES and RSA cipher operations, turning byte results into lowercase hex
 * and hex input back into bytes. Each public digest and HMAC entry point passes an algorithm name
 * to a private worker (hash or hmac); the String overloads encode text with toByteArray and the
 * Hex variants run the bytes through bytesToHexString. Symmetric calls all go through
 * symmetricTemplate, and RSA calls through rsaTemplate, which splits long input into key-sized
 * blocks and concatenates each block's output. The Hex decrypt functions parse their input with
 * hexString2Bytes, which accepts the lowercase text bytesToHexString produces. Keeps no state
 * between calls; every call builds a fresh MessageDigest, Mac or Cipher.
 */
package cn.com.talletia.commons

import java.security.GeneralSecurityException
import java.security.InvalidKeyException
import java.security.InvalidParameterException
import java.security.Key
import java.security.KeyException
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

private const val ALGORITHM_AES = "AES"
private const val ALGORITHM_RSA = "RSA"
private const val ALGORITHM_DES = "DES"
/**密钥算法*/
private const val ALGORITHM_3DES = "DESede"
/**
 * The digest names are MessageDigest algorithm names, while the Hmac names serve both as the Mac
 * algorithm and as the SecretKeySpec algorithm in hmac.
 */
private const val ALGORITHM_MD5 = "MD5"
private const val ALGORITHM_SHA1 = "SHA-1"
private const val ALGORITHM_SHA256 = "SHA-256"
private const val ALGORITHM_SHA512 = "SHA-512"
private const val ALGORITHM_HMAC_MD5 = "HmacMD5"
private const val ALGORITHM_HMAC_SHA1 = "HmacSHA1"
private const val ALGORITHM_HMAC_SHA256 = "HmacSHA256"
private const val ALGORITHM_HMAC_SHA512 = "HmacSHA512"
private const val DEFAULT_KEY = "YOUR_DEFAULT_KEY"
private const val TRANSFORMATION_DES = "DES/CBC/PKCS5Padding"

/**
 * 字节数组转16进制字符串，每个字节固定两位
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun bytesToHexString(bytes: ByteArray): String =
    bytes.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }

/**
 * md5加密，返回的是32位字符
 */
@Throws(NoSuchAlgorithmException::class)
fun md5Hash(text: String): String = hash(ALGORITHM_MD5, text)

/**
 * sha1加密
 */
@Throws(NoSuchAlgorithmException::class)
fun sha1Hash(text: String): String = hash(ALGORITHM_SHA1, text)

/**
 * sha256加密
 */
@Throws(NoSuchAlgorithmException::class)
fun sha256Hash(text: String) = hash(ALGORITHM_SHA256, text)

/**
 * sha512加密
 */
@Throws(NoSuchAlgorithmException::class)
fun sha512Hash(text: String) = hash(ALGORITHM_SHA512, text)

/**
 * 对 [text] 进行 [algorithm] 算法的加密
 */
@Throws(NoSuchAlgorithmException::class)
private fun hash(algorithm: String, text: String): String {
    // getInstance throws NoSuchAlgorithmException for an unknown name. The digest length fixes the
    // hex length: MD5 gives 16 bytes and 32 characters, SHA-256 gives 32 bytes and 64 characters.
    val messageDigest = MessageDigest.getInstance(algorithm)
    // Kotlin's toByteArray encodes as UTF-8, so the same text hashes the same on any platform
    // default charset.
    val result = messageDigest.digest(text.toByteArray())
    return bytesToHexString(result)
}

//--------------------------Hmac编码--------------------------
@JvmOverloads
@Throws(InvalidKeyException::class)
fun hmacSha512Hex(data: ByteArray, key: ByteArray): String = bytesToHexString(hmacSha512(data, key))

/**
 * Same result as encryptHmacSha512 for byte arrays: the raw 64-byte tag, which hmacSha512Hex then
 * turns into 128 hex characters.
 */
@JvmOverloads
fun hmacSha512(data: ByteArray, key: ByteArray): ByteArray {
    return hmac(data, key, ALGORITHM_HMAC_SHA512)
}

/**
 * hmac编码，指定算法名[algorithm]如HmacSHA512
 */
private fun hmac(data: ByteArray, key: ByteArray, algorithm: String): ByteArray {
    // Empty data or an empty key is rejected with InvalidParameterException before any Mac is
    // created, even though an HMAC over empty data would be defined.
    if (data.isEmpty() || key.isEmpty()) {
        throw InvalidParameterException("data or key is empty")
    }
    val secretKeySpec = SecretKeySpec(key, algorithm)
    val mac = Mac.getInstance(algorithm)
    // init must precede doFinal; a fresh Mac per call means no key or partial input carries over
    // between calls.
    mac.init(secretKeySpec)
    return mac.doFinal(data)
}

/**
 * 返回十六进制字符串，依然是ASCII字符集
 *
 * data和key均不能为空
 */
@JvmOverloads
fun encryptHmacMd5(data: String, key: String): String {
    // Both strings are UTF-8 encoded, so a non-ASCII key yields more key bytes than characters.
    return encryptHmacMd5Hex(data.toByteArray(), key.toByteArray())
}

/**
 * 同[encryptHmacMd5]
 */
@JvmOverloads
fun encryptHmacMd5Hex(data: ByteArray, key: ByteArray): String {
    return bytesToHexString(encryptHmacMd5(data, key))
}

/**
 * 返回加密后的二进制数组
 *
 * data和key均不能为空
 */
@JvmOverloads
fun encryptHmacMd5(data: ByteArray, key: ByteArray): ByteArray {
    return hmac(data, key, ALGORITHM_HMAC_MD5)
}

/**
 * hmac sha1编码，返回的是16进制字符串
 *
 * data和key均不能为空
 *
 * @see [encryptHmacMd5]
 */
@JvmOverloads
fun encryptHmacSha1(data: String, key: String): String {
    return encryptHmacSha1Hex(data.toByteArray(), key.toByteArray())
}

/**
 * @see [encryptHmacMd5Hex]
 */
@JvmOverloads
fun encryptHmacSha1Hex(data: ByteArray, key: ByteArray): String {
    return bytesToHexString(encryptHmacSha1(data, key))
}

/**
 * sha1编码返回二进制数组
 *
 * data和key均不能为空
 *
 * @see [encryptHmacMd5]
 */
@JvmOverloads
fun encryptHmacSha1(data: ByteArray, key: ByteArray): ByteArray {
    return hmac(data, key, ALGORITHM_HMAC_SHA1)
}

/**
 * 返回十六进制字符串，依然是ASCII字符集
 *
 * data和key均不能为空
 */
@JvmOverloads
fun encryptHmacSha256(data: String, key: String): String {
    return encryptHmacSha256Hex(data.toByteArray(), key.toByteArray())
}

/**
 * @see [encryptHmacMd5Hex]
 */
@JvmOverloads
fun encryptHmacSha256Hex(data: ByteArray, key: ByteArray): String {
    return bytesToHexString(encryptHmacSha256(data, key))
}

/**
 * @see [encryptHmacMd5]
 */
@JvmOverloads
fun encryptHmacSha256(data: ByteArray, key: ByteArray): ByteArray {
    return hmac(data, key, ALGORITHM_HMAC_SHA256)
}

/**
 * 返回十六进制字符串，依然是ASCII字符集
 *
 * data和key均不能为空
 */
@JvmOverloads
fun encryptHmacSha512(data: String, key: String): String {
    return encryptHmacSha512Hex(data.toByteArray(), key.toByteArray())
}

/**
 * @see [encryptHmacMd5Hex]
 */
@JvmOverloads
fun encryptHmacSha512Hex(data: ByteArray, key: ByteArray): String {
    return bytesToHexString(encryptHmacSha512(data, key))
}

/**
 * @see [encryptHmacMd5]
 */
@JvmOverloads
fun encryptHmacSha512(data: ByteArray, key: ByteArray): ByteArray {
    return hmac(data, key, ALGORITHM_HMAC_SHA512)
}

//---------------------------------对称加密---------------
//----------------------AES----------------------
/**
 * 16进制字符转10进制整型
 */
private fun hex2Dec(hexChar: Char): Int {
    // Only digits and uppercase A to F are accepted, which is why hexString2Bytes uppercases
    // first; any other character throws IllegalArgumentException.
    return when (hexChar) {
        in '0'..'9' -> hexChar - '0'
        in 'A'..'F' -> hexChar - 'A' + 10
        else -> throw IllegalArgumentException()
    }
}

/**
 * 16进制字符串转bytes
 */
private fun hexString2Bytes(hexString: String): ByteArray {
    var hex = hexString
    var len = hex.length
    // Odd-length input is left-padded with one zero nibble, so "abc" becomes "0ABC" and decodes to
    // bytes 0x0A, 0xBC.
    if (len % 2 != 0) {
        hex = "0$hex"
        len += 1
    }
    hex = hex.uppercase()
    val value = CharArray(len)
    hex.toCharArray(value, 0, 0, len)
    val bytes = ByteArray(len shr 1)
    var i = 0
    while (i < len) {
        // Each pair of characters forms one byte, the first as the high nibble: "F0" gives 15 shl
        // 4 or 0 = 240, stored as the signed byte -16.
        bytes[i shr 1] = ((hex2Dec(value[i]) shl 4) or hex2Dec(value[i + 1])).toByte()
        i += 2
    }
    return bytes
}

/**
 * No defaults here, so the key must already have a valid AES length (16, 24 or 32 bytes) and
 * transformation names the mode and padding.
 */
@Throws(GeneralSecurityException::class, KeyException::class)
fun encryptAes(
    data: ByteArray,
    key: ByteArray,
    transformation: String,
    iv: ByteArray?
): ByteArray {
    return symmetricTemplate(data, key, ALGORITHM_AES, transformation, iv, true)
}

/**
 * 加密data，返回16进制字符串
 */
@Throws(GeneralSecurityException::class, KeyException::class)
fun encryptAesHex(
    data: ByteArray,
    key: ByteArray = DEFAULT_KEY.toByteArray(),
    transformation: String = ALGORITHM_AES,
    iv: ByteArray? = null
): String {
    // With the default transformation the bare name "AES" goes to Cipher.getInstance, so mode and
    // padding are the provider's defaults.
    return bytesToHexString(encryptAes(data, key, transformation, iv))
}

/**
 * 解密[data]
 */
@Throws(GeneralSecurityException::class, KeyException::class)
fun decryptAesHex(
    data: String,
    key: ByteArray = DEFAULT_KEY.toByteArray(),
    transformation: String = ALGORITHM_AES,
    iv: ByteArray? = null
): ByteArray = decryptAes(hexString2Bytes(data), key, transformation, iv)

@Throws(GeneralSecurityException::class, KeyException::class)
fun decryptAes(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray?)
        : ByteArray {
    // Decryption must use the same key, transformation and IV as encryption, or doFinal fails or
    // returns wrong bytes.
    return symmetricTemplate(data, key, ALGORITHM_AES, transformation, iv, false)
}

/**
 * 对称加密模板
 */
@Throws(GeneralSecurityException::class, KeyException::class)
private fun symmetricTemplate(
    data: ByteArray,
    key: ByteArray,
    algorithm: String,
    transformation: String,
    iv: ByteArray?,
    isEncrypt: Boolean
): ByteArray {
    // Same empty check as hmac: an empty plaintext or ciphertext is refused instead of producing a
    // padding-only block.
    if (data.isEmpty() || key.isEmpty()) {
        throw InvalidParameterException("data or key is empty.")
    }
    try {
        // DES keys pass through DESKeySpec and a SecretKeyFactory; AES and DESede key bytes are
        // wrapped as they are, so their length must already suit the algorithm.
        val secretKey: SecretKey = if (algorithm == ALGORITHM_DES) {
            val desKeySpec = DESKeySpec(key)
            SecretKeyFactory.getInstance(algorithm).generateSecret(desKeySpec)
        } else {
            SecretKeySpec(key, algorithm)
        }
        val cipher = Cipher.getInstance(transformation)
        val mode = if (isEncrypt) {
            Cipher.ENCRYPT_MODE
        } else {
            Cipher.DECRYPT_MODE
        }
        // A null or empty iv both mean no IV parameter. Because cipher.init returns Unit, the let
        // block is never null, so the elvis branch runs only when no usable IV was given.
        iv?.takeIf { it.isNotEmpty() }?.let {
            val algoParameter = IvParameterSpec(it)
            cipher.init(mode, secretKey, algoParameter)
        } ?: cipher.init(mode, secretKey)
        // doFinal handles the whole input in one call, adding padding on encrypt and removing it
        // on decrypt.
        return cipher.doFinal(data)
    } catch (t: Throwable) {
        t.printStackTrace()
        // The original throwable is rethrown unchanged, so callers see the provider's own
        // exception type.
        throw t
    }
}
//--------------------------------RSA加密---------------------------------
//------------------------------------------------------------------------

/**
 * @param publicKey 公钥
 * @param keySize 公钥长度
 * @param transformation 填充方式，如RSA/ECB/OAEPWithSHA-1AndMGF1Padding
 */
fun encryptRsa(
    data: ByteArray,
    publicKey: ByteArray,
    keySize: Int,
    transformation: String
): ByteArray {
    return rsaTemplate(data, publicKey, keySize, transformation, true)
}

/**
 * rsa加密，结果转成16进制字符串
 */
@Throws(GeneralSecurityException::class, KeyException::class, InvalidParameterException::class)
fun encryptRsaHex(
    data: ByteArray,
    publicKey: ByteArray,
    keySize: Int,
    transformation: String
): String {
    return bytesToHexString(encryptRsa(data, publicKey, keySize, transformation))
}


/**
 * @param data 待解密的16进制字符串
 * @param privateKey RSA的私钥
 * @param transformation 填充方式
 * @return bytes
 */
@Throws(GeneralSecurityException::class, KeyException::class, InvalidParameterException::class)
fun decryptRsaHex(
    data: String,
    privateKey: ByteArray,
    keySize: Int,
    transformation: String
): ByteArray {
    return decryptRsa(hexString2Bytes(data), privateKey, keySize, transformation)
}

/**
 * 解密
 * [transformation]：RSA/ECB/PKCS1Padding
 */
fun decryptRsa(
    data: ByteArray,
    privateKey: ByteArray,
    keySize: Int,
    transformation: String
): ByteArray {
    return rsaTemplate(data, privateKey, keySize, transformation, false)
}


/**
 * 加密时key须为X509EncodedKeySpec形式的数据，解密时须为PKCS8EncodedKeySpec形式
 */
private fun rsaTemplate(
    data: ByteArray,
    key: ByteArray,
    keySize: Int,
    transformation: String,
    isEncrypt: Boolean
): ByteArray {
    if (data.isEmpty() || key.isEmpty()) {
        throw InvalidParameterException("data or key is empty")
    }
    try {
        var rsaKey: Key? = null
        if (isEncrypt) {
            // Encryption expects X.509 SubjectPublicKeyInfo bytes and decryption PKCS#8 private
            // key bytes; passing the wrong form makes generatePublic or generatePrivate throw.
            rsaKey = KeyFactory.getInstance(ALGORITHM_RSA).generatePublic(X509EncodedKeySpec(key))
        } else {
            rsaKey = KeyFactory.getInstance(ALGORITHM_RSA).generatePrivate(PKCS8EncodedKeySpec(key))
        }
        rsaKey ?: throw KeyException("rsa kay create failed.")

        val cipher = Cipher.getInstance(transformation)
        val mode = if (isEncrypt) {
            Cipher.ENCRYPT_MODE
        } else {
            Cipher.DECRYPT_MODE
        }
        cipher.init(mode, rsaKey)

        val inputLen = data.size
        // keySize is taken as given, not read from the key, and must match it: 2048 gives 256
        // bytes, which is exactly one ciphertext block when decrypting.
        var blockSize = keySize / 8

        if (isEncrypt) {
            val transforms = transformation.lowercase()
            // Names ending in "pkcs1padding" (any case) reduce the block by the 11 bytes of
            // PKCS#1 padding, so 2048 bits gives 245 plaintext bytes per block. OAEP names reduce
            // it by twice the digest length plus 2.
            if (transforms.endsWith("pkcs1padding")) {
                // 加密填充PKCS#1时，每组数据应小于等于最大数据块-11
                blockSize -= 11
            } else if (transforms.endsWith("oaeppadding")) {
                // A name ending in "oaeppadding" is counted with SHA-1: 256 - (2 * 20 + 2) = 214
                // plaintext bytes for a 2048-bit key.
                blockSize -= 2 * MessageDigest.getInstance(ALGORITHM_SHA1).digestLength + 2
            } else if (transforms.contains("oaepwith")) {
                // The digest name is cut out of the lowercased transformation:
                // "rsa/ecb/oaepwithsha-256andmgf1padding" yields "sha-256", so 256 - (2 * 32 + 2)
                // = 190.
                val digest = transforms.substringAfter("oaepwith").substringBefore("andmgf1")
                blockSize -= 2 * MessageDigest.getInstance(digest).digestLength + 2
            }
        }
        // Input shorter than one block gives 0 here and takes the single doFinal at the end.
        val numberOfBlocks = inputLen / blockSize
        if (numberOfBlocks > 0) {
            var result = ByteArray(0)
            var plainText: ByteArray
            var offset = 0
            // Each block gets its own doFinal, so every block is padded and encrypted on its own.
            // For a 2048-bit PKCS#1 key, 500 bytes make 2 full blocks of 245 plus a 10-byte
            // remainder, or 3 * 256 = 768 output bytes.
            for (i in 0 until numberOfBlocks) {
                plainText = ByteArray(blockSize)
                data.copyInto(plainText, 0, offset, offset + blockSize)
                val resultBlock = cipher.doFinal(plainText)
                result = joins(result, resultBlock)
                offset += blockSize
            }
            // Bytes left over after the full blocks form one shorter final block; when the input
            // is an exact multiple, this step is skipped.
            if (offset != inputLen) {
                val remainder = inputLen - offset
                plainText = ByteArray(remainder)
                data.copyInto(plainText, 0, offset, offset + remainder)
                val resultRemainder = cipher.doFinal(plainText)
                result = joins(result, resultRemainder)
            }
            return result
        } else {
            return cipher.doFinal(data)
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        throw t
    }
}

/**
 * 将[suffix]拼接到[prefix]的后面
 */
private fun joins(prefix: ByteArray, suffix: ByteArray): ByteArray {
    // Builds a new array each call; the order puts prefix bytes first, matching the block order of
    // the input.
    val joinResult = ByteArray(prefix.size + suffix.size)
    prefix.copyInto(joinResult, 0, 0, prefix.size)
    suffix.copyInto(joinResult, prefix.size, 0, suffix.size)
    return joinResult
}

/**
 * 3DES加密，返回16进制字符串
 */
@Throws(GeneralSecurityException::class, KeyException::class, InvalidParameterException::class)
fun encrypt3DesHex(
    data: ByteArray,
    key: ByteArray,
    transformation: String,
    iv: ByteArray?
): String {
    return bytesToHexString(encrypt3Des(data, key, transformation, iv))
}

/**
 * 3DES加密，返回二进制原始数据
 */
fun encrypt3Des(
    data: ByteArray,
    key: ByteArray,
    transformation: String,
    iv: ByteArray?
): ByteArray {
    // The key bytes go straight into a DESede SecretKeySpec, and transformation must name a DESede
    // cipher; a CBC mode needs an 8-byte IV.
    return symmetricTemplate(data, key, ALGORITHM_3DES, transformation, iv, true)
}

/**
 * 3DES解密
 */
@Throws(GeneralSecurityException::class, KeyException::class, InvalidParameterException::class)
fun decrypt3DesHex(
    data: String,
    key: ByteArray,
    transformation: String,
    iv: ByteArray?
): ByteArray {
    // Accepts upper or lower case hex, since hexString2Bytes uppercases before decoding.
    return decrypt3Des(hexString2Bytes(data), key, transformation, iv)
}

/**
 * 3DES解密，返回二进制原始数据
 */
fun decrypt3Des(
    data: ByteArray,
    key: ByteArray,
    transformation: String,
    iv: ByteArray?
): ByteArray {
    return symmetricTemplate(data, key, ALGORITHM_3DES, transformation, iv, false)
}
