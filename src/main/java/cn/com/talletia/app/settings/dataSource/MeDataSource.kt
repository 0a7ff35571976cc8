/*
 * Supplies one lazily built, process-wide MeDataSource; onDestroy releases nothing.
 */
package cn.com.talletia.app.settings.dataSource

import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

class MeDataSource : BaseDataSource() {
    override fun onDestroy() {

    }

    companion object {
        @Volatile
        private var instance: MeDataSource? = null

        fun getInstance(): MeDataSource {
            // The second check inside the lock stops two racing threads from each building an
            // instance.
            return instance ?: synchronized(this) {
                instance ?: MeDataSource().also { instance = it }
            }
        }
    }
}
