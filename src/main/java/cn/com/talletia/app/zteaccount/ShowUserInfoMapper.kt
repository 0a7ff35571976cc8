/*
 * Maps a user-info response for flatMapMaybe. Success with a bo emits it, success without one
 * completes empty, and failure logs svcCode and message and then signals a ServiceApiFailureError
 * built from them.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.router.account.data.UserInfoResult

import io.reactivex.Maybe
import io.reactivex.functions.Function

internal object ShowUserInfoMapper : Function<BaseResponse<UserInfoResult>, Maybe<out UserInfoResult>> {
    override fun apply(t: BaseResponse<UserInfoResult>): Maybe<out UserInfoResult> {
        if (t.isSuccess) {
            //解析结果
            return t.bo?.let { Maybe.just(it) } ?: Maybe.empty()
        } else {
            AccountService.logger.e("AccountService", "数据请求失败，(" + t.svcCode + ", " + t.message + ")")
            return Maybe.error(ServiceApiFailureError.create(t.svcCode, t.message))
        }
    }
}
