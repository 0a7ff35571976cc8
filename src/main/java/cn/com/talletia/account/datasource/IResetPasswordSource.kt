/*
 * Declares the suspending call that resets a password using a token and mobile number.
 */
package cn.com.talletia.account.datasource

import cn.com.talletia.framework.base.response.BaseResponse

interface IResetPasswordSource {
    suspend fun  resetPassword(newPwd: String, token: String, mobile: String): BaseResponse<Any>
}
