/*
 * Like BatchGetDetailsScheduler except results arrive on the Android main thread: nulls are
 * filtered from the account list, the query runs on io, and fillGroupPortraitFromMerge consumes
 * the result.
 */
package com.talletia.softda.util.avatar

import cn.com.talletia.router.account.data.AccountDetails

import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object FillGroupPortraitScheduler : SingleTransformer<List<AccountDetails?>?, List<AccountDetails>> {
    override fun apply(it : Single<List<AccountDetails?>?>): Single<List<AccountDetails>> {
        return it.map { list -> list.filterNotNull() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
