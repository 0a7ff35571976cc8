package com.talletia.softda.repository

import cn.com.talletia.framework.base.mvvm.repository.BaseRepository
import com.talletia.softda.datasource.HomeLocalDataSource
import com.talletia.softda.datasource.HomeRemoteDataSource

/**
 * 首页用到的数据仓库
 */
class HomeRepository : BaseRepository<HomeLocalDataSource, HomeRemoteDataSource>(
        local = HomeLocalDataSource.getInstance(), remote = HomeRemoteDataSource.getInstance()) {
    companion object {
        @Volatile
        private var instance: HomeRepository? = null

        fun getInstance(): HomeRepository {
            return instance ?: synchronized(this) {
                instance ?: HomeRepository().apply { instance = this }
            }
        }
    }
}
