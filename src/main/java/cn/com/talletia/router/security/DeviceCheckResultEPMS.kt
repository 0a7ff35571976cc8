/*
 * Two-way device-check outcome: either DeviceEncryptCheckInfoEPMS data or a possibly null
 * throwable.
 */
package cn.com.talletia.router.security

sealed class DeviceCheckResultEPMS {
    data class Success(val deviceEncryptCheckInfoEPMS: DeviceEncryptCheckInfoEPMS) : DeviceCheckResultEPMS()
    data class Error(val th: Throwable?) : DeviceCheckResultEPMS()
}
