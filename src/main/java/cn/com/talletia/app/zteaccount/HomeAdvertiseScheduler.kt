/*
 * Runs a home advertise list request on RxJava's io scheduler and delivers its result on the
 * Android main thread. Apply it with compose on a Single before subscribing.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.router.account.data.HomeAdvertiseInfo
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @description:首页推荐，io 线程请求，主线程回调
 */
object HomeAdvertiseScheduler :
        SingleTransformer<BaseListResponse<HomeAdvertiseInfo>, BaseListResponse<HomeAdvertiseInfo>> {

    override fun apply(upstream: Single<BaseListResponse<HomeAdvertiseInfo>>): Single<BaseListResponse<HomeAdvertiseInfo>> {
        // Operators chained after this transformer run on the main thread, while the upstream
        // request runs on io.
        return upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
