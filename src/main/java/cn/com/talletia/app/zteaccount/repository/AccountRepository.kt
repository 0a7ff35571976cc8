/*
 * Keeps one process-wide AccountRepository, built from the local and remote account data source
 * singletons.
 */
package cn.com.talletia.app.zteaccount.repository

import cn.com.talletia.app.zteaccount.repository.datasource.AccountLocalDatasource
import cn.com.talletia.app.zteaccount.repository.datasource.AccountRemoteDatasouce
import cn.com.talletia.framework.base.mvvm.repository.BaseRepository

class AccountRepository :
    BaseRepository<AccountLocalDatasource, AccountRemoteDatasouce>(
        AccountLocalDatasource.getInstance(),
        AccountRemoteDatasouce.getInstance()
    ) {

    companion object {
        @Volatile
        private var instance: AccountRepository? = null

        // 单例
        fun getInstance(): AccountRepository {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check stops two threads from each building one.
            return instance ?: synchronized(this) {
                instance ?: AccountRepository().also { instance = it }
            }

        }

    }
}
