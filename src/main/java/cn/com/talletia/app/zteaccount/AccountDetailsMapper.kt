/*
 * Wraps the body of a successful single-object response in a Single, and throws a service error
 * carrying the response's svcCode and message when isSuccess is false.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.router.account.data.AccountDetails
import io.reactivex.Single
import io.reactivex.functions.Function

internal object AccountDetailsMapper : Function<BaseResponse<AccountDetails>, Single<AccountDetails>> {

    override fun apply(response: BaseResponse<AccountDetails>): Single<AccountDetails> {
        // This check must come first, so a failed response never emits its body.
        if (!response.isSuccess) {
            throw ServiceApiFailureError.create(response.svcCode, response.message)
        }

        return Single.just(response.bo)
    }
}
