/*
 * Adds a local data source to the remote repository; onDestroy destroys the local source first,
 * then the superclass destroys the remote source and disposes subscriptions.
 */
package cn.com.talletia.framework.base.mvvm.repository

import androidx.annotation.CallSuper
import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

abstract class BaseRepository<DSL : BaseDataSource, DSR : BaseDataSource> : BaseRemoteRepository<DSR> {

    open val localDataSource: DSL

    override val remoteDataSource: DSR

    constructor(localDataSource: DSL, remoteDataSource: DSR) : super(remoteDataSource) {
        this.localDataSource = localDataSource
        this.remoteDataSource = remoteDataSource
    }

    @CallSuper
    override fun onDestroy() {
        this.localDataSource.onDestroy()
        super.onDestroy()
    }
}
