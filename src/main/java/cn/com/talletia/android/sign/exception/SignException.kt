/*
 * Sealed error types for the signing module: failed HTTP results and bad cached data.
 */
package cn.com.talletia.android.sign.exception

sealed class SignException(msg: String) : Exception(msg) {

    class HttpResultError(msg: String) : SignException(msg)

    class CacheError(msg: String = "data error") : SignException(msg)
}
