/*
 * Runs the colleague query of queryAndSaveZtePersons on the IO scheduler and delivers the response
 * on the Android main thread. There its consumer hands the rows to saveAccountDisplayInfoDB.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.router.account.data.AccountBoItem

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 转换器
 */
object SaveZtePersonsSchedulerTransformer : SingleTransformer<BaseListResponse<AccountBoItem>, BaseListResponse<AccountBoItem>> {
    override fun apply(upstream: Single<BaseListResponse<AccountBoItem>>): SingleSource<BaseListResponse<AccountBoItem>> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
