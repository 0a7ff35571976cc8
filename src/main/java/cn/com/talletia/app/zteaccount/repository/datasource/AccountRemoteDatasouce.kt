/*
 * Remote account data source with no cleanup, since onDestroy is empty, exposed as a lazily
 * created singleton.
 */
package cn.com.talletia.app.zteaccount.repository.datasource

import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

class AccountRemoteDatasouce : BaseDataSource() {
    override fun onDestroy() {

    }

    companion object {
        @Volatile
        private var instance: AccountRemoteDatasouce? = null

        // 单例
        fun getInstance(): AccountRemoteDatasouce {
            // The second null check inside the lock keeps racing threads from creating two
            // instances.
            return instance ?: synchronized(this) {
                instance ?: AccountRemoteDatasouce().also { instance = it }
            }
        }
    }
}
