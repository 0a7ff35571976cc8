/*
 * Runs the address-book-entrance request on the IO scheduler and delivers its result or error on
 * the Android main thread. There AddressBookEntranceConsumer writes MMKV and posts its event.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.framework.base.response.BaseResponse

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 转换器
 */
object AddressBookEntranceSchedulerTransformer :
    SingleTransformer<BaseResponse<Boolean>, BaseResponse<Boolean>> {
    override fun apply(upstream: Single<BaseResponse<Boolean>>): SingleSource<BaseResponse<Boolean>> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
