/*
 * Models each step of a login attempt as a closed set of cases. Only Failed passes true to the
 * failed flag, so callers can test for failure without matching every case.
 */
package cn.com.talletia.account

import androidx.annotation.Keep

import cn.com.talletia.framework.data.model.ErrorCode
import cn.com.talletia.framework.data.model.IStatus

@Keep
sealed class LoginStatus(val failed: Boolean) : IStatus {
    //空闲
    object Idle: LoginStatus (false)
    //取消
    data class Cancel(val reason: LoginReason): LoginStatus (false)
    //请求中
    data class Loading(val msg: String = ""): LoginStatus (false)
    //成功
    data class Success(val account: Account?): LoginStatus (false)
    //失败
    data class Failed(val msg: String? = "", val code: String? = "",val errorCode: ErrorCode = ErrorCode.Failure): LoginStatus (true)
}
