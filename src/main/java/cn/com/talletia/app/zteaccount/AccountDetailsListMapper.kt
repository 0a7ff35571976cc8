/*
 * Wraps the body of a successful list response in a Single and throws a service error, built from
 * the response's code and message, when the response reports failure.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.router.account.data.AccountDetails
import io.reactivex.Single
import io.reactivex.functions.Function

internal object AccountDetailsListMapper :
        Function<BaseListResponse<AccountDetails>, Single<List<AccountDetails>>> {

    override fun apply(response: BaseListResponse<AccountDetails>): Single<List<AccountDetails>> {
        // Thrown rather than returned, so an RxJava operator calling apply turns it into an
        // onError signal.
        if (!response.isSuccess) {
            throw ServiceApiFailureError.create(response.svcCode, response.message)
        }

        return Single.just(response.bo)
    }
}
