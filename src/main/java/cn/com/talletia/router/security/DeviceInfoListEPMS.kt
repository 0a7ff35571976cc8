/*
 * Sealed result type for device-list requests, so an exhaustive `when` over it must handle every
 * success, failure and error case.
 */
package cn.com.talletia.router.security

sealed class DeviceInfoListEPMS {
    data class Success(val msg: String) : DeviceInfoListEPMS()
    /**
     * Both list cases hold List<*>, so consumers must cast the elements themselves.
     */
    data class MobileListSuccess(val mobileList: List<*>) : DeviceInfoListEPMS()
    data class CommonListSuccess(val mobileList: List<*>) : DeviceInfoListEPMS()
    data class Fail(val msg: String) : DeviceInfoListEPMS()
    data class Error(val th: Throwable?) : DeviceInfoListEPMS()
    data class ErrorMsg(val msg: String) : DeviceInfoListEPMS()
    data class HttpError(val error: Boolean = true) : DeviceInfoListEPMS()
}
