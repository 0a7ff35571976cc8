/*
 * Pairs the AES, RSA and 3DES helpers from cn.com.talletia.commons with Base64 text encoding. Each
 * encrypt function runs the cipher and then Base64-encodes the result. Each decrypt function
 * reverses that order, decoding first and then deciphering. A decrypt call therefore accepts
 * exactly the bytes its matching encrypt call returned, given the same key, transformation and IV
 * or key size.
 */
package cn.com.talletia.android.util

import android.util.Base64

import cn.com.talletia.commons.decrypt3Des
import cn.com.talletia.commons.decryptAes
import cn.com.talletia.commons.decryptRsa
import cn.com.talletia.commons.encrypt3Des
import cn.com.talletia.commons.encryptAes
import cn.com.talletia.commons.encryptRsa

/**
 * NO_WRAP writes the encoding as a single line, because without it Android inserts line breaks
 * every 76 characters.
 */
private fun base64Encode(input: ByteArray): ByteArray {
    return Base64.encode(input, Base64.NO_WRAP)
}

/**
 * Malformed Base64 input makes Base64.decode throw IllegalArgumentException before any cipher
 * runs.
 */
private fun base64Decode(data: ByteArray): ByteArray {
    return Base64.decode(data, Base64.NO_WRAP)
}

fun encryptAesBase64(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray?): ByteArray {
    return base64Encode(encryptAes(data, key, transformation, iv))
}

fun decryptAesBase64(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray): ByteArray {
    return decryptAes(base64Decode(data), key, transformation, iv)
}

fun encryptRsaBase64(data: ByteArray, publicKey: ByteArray, keySize: Int, transformation: String): ByteArray {
    return base64Encode(encryptRsa(data, publicKey, keySize, transformation))
}

fun decryptRsaBase64(data: ByteArray, privateKey: ByteArray, keySize: Int, transformation: String): ByteArray {
    return decryptRsa(base64Decode(data), privateKey, keySize, transformation)
}

fun encrypt3DesBase64(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray?): ByteArray {
    return base64Encode(encrypt3Des(data, key, transformation, iv))
}

fun decrypt3DesBase64(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray?): ByteArray {
    return decrypt3Des(base64Decode(data), key, transformation, iv)
}
