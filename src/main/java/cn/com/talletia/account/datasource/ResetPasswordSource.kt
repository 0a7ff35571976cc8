package cn.com.talletia.account.datasource

import cn.com.talletia.account.api.UacPasswordApiImpl
import cn.com.talletia.account.crypto.SSOEncryption
import cn.com.talletia.account.model.ResetPasswordRequest
import cn.com.talletia.framework.base.response.BaseResponse

/**
 * <pre>
 *     desc   : 远程数据源处理类
 * </pre>
 */
class ResetPasswordSource : IResetPasswordSource {

    override suspend fun resetPassword(newPwd: String, token: String, mobile: String)
            :BaseResponse<Any> {
        // The token goes in the securityStr field; it and the new password are encrypted first.
        val request = ResetPasswordRequest(
            securityStr = SSOEncryption.getEncryptStr(token),
            newPasswordSecurityStr = SSOEncryption.getEncryptStr(newPwd))

        // The mobile is passed to the API as given.
        return UacPasswordApiImpl.uacPasswordApi.resetPassword(request, mobile)
    }
}
