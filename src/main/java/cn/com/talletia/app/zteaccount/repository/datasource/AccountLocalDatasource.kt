/*
 * Local account data source with no cleanup, since onDestroy is empty, exposed as a lazily created
 * singleton.
 */
package cn.com.talletia.app.zteaccount.repository.datasource

import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

class AccountLocalDatasource : BaseDataSource() {
    override fun onDestroy() {

    }

    companion object {
        @Volatile
        private var instance: AccountLocalDatasource? = null

        // 单例
        fun getInstance(): AccountLocalDatasource {
            // The second null check inside the lock keeps racing threads from creating two
            // instances.
            return instance ?: synchronized(this) {
                instance ?: AccountLocalDatasource().also { instance = it }
            }
        }
    }
}
