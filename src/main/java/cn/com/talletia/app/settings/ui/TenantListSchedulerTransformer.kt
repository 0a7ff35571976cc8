package cn.com.talletia.app.settings.ui

import cn.com.talletia.app.settings.enterprise.entity.TenantEntity
import cn.com.talletia.framework.base.response.BaseListResponse

import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Moves a tenant-list Single's subscription onto the io scheduler and delivers its result on the
 * Android main thread. The request stays off the UI thread, and callbacks can update views.
 */
internal object TenantListSchedulerTransformer : SingleTransformer<BaseListResponse<TenantEntity>, BaseListResponse<TenantEntity>> {
    override fun apply(
        upstream: Single<BaseListResponse<TenantEntity>>
    ): Single<BaseListResponse<TenantEntity>> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
