/*
 * Closed set of device-check outcomes: an integer state on success, a message, a nullable
 * throwable, or an HTTP failure flag.
 */
package cn.com.talletia.router.security

sealed class DeviceCheckResult {
    data class Success(val state: Int) : DeviceCheckResult()
    data class Unknown(val msg: String) : DeviceCheckResult()
    data class Error(val th: Throwable?) : DeviceCheckResult()
    data class HttpError(val error: Boolean = true) : DeviceCheckResult()
}
