package cn.com.talletia.app.settings.ui

import cn.com.talletia.app.settings.enterprise.entity.SetTenantResult
import cn.com.talletia.framework.base.response.BaseResponse

import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Moves a set-tenant Single's subscription onto the io scheduler and delivers its result on the
 * Android main thread. The network call stays off the UI thread, and subscribers can update views.
 */
internal object SetTenantSchedulerTransformer :
    SingleTransformer<BaseResponse<SetTenantResult>, BaseResponse<SetTenantResult>> {
    override fun apply(
        upstream: Single<BaseResponse<SetTenantResult>>
    ): Single<BaseResponse<SetTenantResult>> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
