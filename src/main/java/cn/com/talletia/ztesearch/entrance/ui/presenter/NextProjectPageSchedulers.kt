/*
 * Threads the paging request: the call runs on RxJava's IO scheduler, and its result or error
 * arrives on the Android main thread.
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
 * Description : 分页加载项目：IO 线程请求，主线程回调
 */
object NextProjectPageSchedulers: SingleTransformer<BasePagedListResponse<EntranceProjectInfo>,
        BasePagedListResponse<EntranceProjectInfo>> {
    override fun apply(it: Single<BasePagedListResponse<EntranceProjectInfo>>): Single<BasePagedListResponse<EntranceProjectInfo>> {
        // Because of main-thread delivery, the presenter's error consumer lowers the page counter
        // on the main thread.
        return it.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
