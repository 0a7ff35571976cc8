/*
 * Runs a single-account database query on the io pool and delivers the possibly null
 * AccountDetails on the Android main thread, so fillSinglePortrait can update its view directly.
 */
package com.talletia.softda.util.avatar

import cn.com.talletia.router.account.data.AccountDetails

import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object FillSinglePortraitScheduler : SingleTransformer<AccountDetails?, AccountDetails?> {
    override fun apply(it : Single<AccountDetails?>): Single<AccountDetails?> {
        return it
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
