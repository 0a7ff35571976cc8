/*
 * Turns a server code string into a business-failure error, offsetting its absolute value from
 * 1130000. A null or unparsable code is logged at debug level and becomes code 0.
 */
package cn.com.talletia.framework.data.exception

import android.util.Log

/**
 * @description：后台api调用成功，但发生业务失败。规定所有api调用业务失败异常统一以1130000开始
 */
class ServiceApiFailureError(code: Int, message: String?) : CodedRuntimeException(code, message) {

    companion object {

        private var TAG = "ServiceApiFailureError"

        fun create(code: String?, msg: String?): ServiceApiFailureError {
            try {
                // For example "-25" gives 1130025.
                val iCode = 1130000 + Math.abs(Integer.parseInt(code))
                return ServiceApiFailureError(iCode, msg)
            } catch (e: Exception) {
                Log.d(TAG, "can't parse code as int:$code")
                return ServiceApiFailureError(0, msg)
            }

        }
    }
}
