/*
 * Threads the keyword search request: the call runs on RxJava's IO scheduler, and its result or
 * error arrives on the Android main thread.
 */
package cn.com.talletia.ztesearch.entrance.ui.presenter

import cn.com.talletia.framework.base.response.BasePagedListResponse
import cn.com.talletia.router.projects.data.EntranceProjectInfo
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *
 * Description : 搜索项目：IO 线程请求，主线程回调
 */
object RequestSearchProjectSchedulers
    : SingleTransformer<BasePagedListResponse<EntranceProjectInfo>,
            BasePagedListResponse<EntranceProjectInfo>> {
    override fun apply(it: Single<BasePagedListResponse<EntranceProjectInfo>>)
            : Single<BasePagedListResponse<EntranceProjectInfo>> {
        // Main-thread delivery lets the presenter call the view's search callbacks without
        // switching threads itself.
        return it.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
