/*
 * Drops null entries from a multi-account database query, runs the query on the io pool and
 * delivers the list on Rx's shared single thread, for batchGetDetails.
 */
package com.talletia.softda.util.avatar

import cn.com.talletia.router.account.data.AccountDetails

import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.schedulers.Schedulers

object BatchGetDetailsScheduler : SingleTransformer<List<AccountDetails?>?, List<AccountDetails>> {
    override fun apply(it : Single<List<AccountDetails?>?>): Single<List<AccountDetails>> {
        return it.map { list -> list.filterNotNull() }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single())
    }
}
