/*
 * Runs a single-account query on the io pool and delivers the possibly null result on Rx's single
 * thread, off the main thread, for forceUpdateAccountDetail.
 */
package com.talletia.softda.util.avatar

import cn.com.talletia.router.account.data.AccountDetails

import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.schedulers.Schedulers

object ForceUpdateAccountDetailScheduler : SingleTransformer<AccountDetails?, AccountDetails?> {
    override fun apply(it : Single<AccountDetails?>): Single<AccountDetails?> {
        return it
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single())
    }
}
