/*
 * Builds request bodies whose securityStr comes from SSOEncryption and sends them through
 * UacPasswordApiImpl.uacPasswordApi. Each method returns the API's BaseResponse directly, and the
 * mobile or account is also passed to the API as a separate argument.
 */
package cn.com.talletia.account.datasource

import android.content.Context

import cn.com.talletia.account.api.UacPasswordApiImpl
import cn.com.talletia.account.crypto.SSOEncryption
import cn.com.talletia.account.model.RegisterAccountExistRequest
import cn.com.talletia.account.model.SendSmsRequest
import cn.com.talletia.account.model.VerifySmsCodeRequest
import cn.com.talletia.framework.base.response.BaseResponse

/**
 * <pre>
 *     desc   : 远程数据源处理类
 * </pre>
 */
class VerifyPasswordSource : IVerifyPasswordSource {

    override suspend fun sendSms(ctx: Context, mobile: String)
            : BaseResponse<Any>{

        // Unlike the other two calls, securityStr here is not built from the caller's input: it
        // comes from getRandomTimeStr, and the mobile reaches the API only as the second argument.
        val request = SendSmsRequest(securityStr = SSOEncryption.getRandomTimeStr())

        return UacPasswordApiImpl.uacPasswordApi.sendSms(request, mobile)
    }

    /**
     * The account reaches the API twice: encrypted in securityStr and in plain form as the second
     * argument.
     */
    override suspend fun checkAccountExist(ctx: Context, account: String)
            : BaseResponse<Boolean>
    {
        var request :RegisterAccountExistRequest=  RegisterAccountExistRequest(
            securityStr = SSOEncryption.getEncryptStr(account))

        return UacPasswordApiImpl.uacPasswordApi.checkAccountExist(request , account)
    }

    override suspend fun verifySmsCode(mobile: String, smsCode: String)
            : BaseResponse<String>
    {
        val request:VerifySmsCodeRequest = VerifySmsCodeRequest(
            securityStr = SSOEncryption.getEncryptStr(smsCode))

        return UacPasswordApiImpl.uacPasswordApi.verifySms(request , mobile)
    }
}
