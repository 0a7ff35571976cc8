/*
 * Maps a display-details response to a Maybe. A success with a body emits that body, and a success
 * without one completes empty. A failure emits a service error. Each outcome is logged through
 * AccountService's logger.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.router.account.AccountDisplayDetails
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal object AccountDisplayDetailsMapper : Function<BaseResponse<AccountDisplayDetails>, Maybe<AccountDisplayDetails>> {

    override fun apply(response: BaseResponse<AccountDisplayDetails>): Maybe<AccountDisplayDetails> {
        return if (response.isSuccess) {
            AccountService.logger.d("AccountService", "数据请求成功，${response.bo}")
            if (response.bo != null) {
                Maybe.just(response.bo!!)
            } else {
                // An empty Maybe completes without a value, so subscribers must handle completion
                // separately from success.
                Maybe.empty()
            }
        }else {
            AccountService.logger.e("AccountService", "数据请求失败，(${response.svcCode}, ${response.message})")
            // Returned as Maybe.error instead of being thrown, so the failure arrives as an
            // ordinary onError signal.
            Maybe.error(ServiceApiFailureError.create(response.svcCode, response.message))
        }
    }
}
