/*
 * Reduces an account conversion response to a single id string wrapped in a Maybe. The
 * constructor's employeeShortId decides which of the result's id fields is returned. Failures
 * become a service error, and both outcomes are logged.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.router.account.data.AccountConvertResult
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class ConvertAccountMapper(private val employeeShortId: String?) : Function<BaseResponse<AccountConvertResult>, Maybe<String>> {
    override fun apply(response: BaseResponse<AccountConvertResult>): Maybe<String> {
        return if (response.isSuccess) {
            AccountService.logger.d("AccountService", "数据请求成功，${response.bo}")
            if (response.bo != null) {
                // accountId和employeeShortId，使用其中一个即可
                if (employeeShortId.isNullOrEmpty()) {
                    Maybe.just(response.bo!!.employeeShortId)
                } else {
                    Maybe.just(response.bo!!.accountId)
                }
            } else {
                // A successful response without a body still emits a value, an empty string, so
                // downstream sees a value rather than an empty completion.
                Maybe.just("")
            }
        }else {
            AccountService.logger.e("AccountService", "数据请求失败，(${response.svcCode}, ${response.message})")
            Maybe.error(ServiceApiFailureError.create(response.svcCode, response.message))
        }
    }
}
