/*
 * Repository for home data, built over the shared HomeLocalDataSource and HomeRemoteDataSource
 * instances, with one instance kept per process.
 */
package com.talletia.softda.repository

import cn.com.talletia.framework.base.mvvm.repository.BaseRepository
import com.talletia.softda.datasource.HomeLocalDataSource
import com.talletia.softda.datasource.HomeRemoteDataSource

/**
 * 首页用到的数据仓库
 */
class HomeRepository : BaseRepository<HomeLocalDataSource, HomeRemoteDataSource>(
        localDataSource = HomeLocalDataSource.instance, remoteDataSource = HomeRemoteDataSource.instance) {
    companion object {
        @Volatile
        private var instance: HomeRepository? = null

        fun getInstance(): HomeRepository {
            // Double-checked locking: the second null check inside the lock stops two threads from
            // each creating a repository.
            return instance ?: synchronized(this) {
                instance ?: HomeRepository().apply { instance = this }
            }
        }
    }
}
