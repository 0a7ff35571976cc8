/*
 * Declares suspending calls for SMS verification: sending a code, checking that an account exists,
 * and verifying a code.
 */
package cn.com.talletia.account.datasource

import android.content.Context

import cn.com.talletia.framework.base.response.BaseResponse

interface IVerifyPasswordSource {
    suspend fun sendSms(ctx: Context, mobile: String): BaseResponse<Any>
    suspend fun  checkAccountExist(ctx: Context, mobile: String): BaseResponse<Boolean>
    suspend fun verifySmsCode(mobile: String, smsCode: String): BaseResponse<String>
}
