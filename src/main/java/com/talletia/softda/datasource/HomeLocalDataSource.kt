/*
 * Lazily creates a single shared HomeLocalDataSource using double-checked locking on the companion
 * object. The @Volatile field makes the instance written inside the lock visible to other threads.
 * onDestroy does nothing.
 */
package com.talletia.softda.datasource

import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

class HomeLocalDataSource private constructor() : BaseDataSource() {

    companion object {
        val instance: HomeLocalDataSource
            get() {
                if (mInstance == null) {
                    synchronized(this) {
                        if (mInstance == null) {
                            mInstance = HomeLocalDataSource()
                        }
                    }
                }
                return mInstance!!
            }

        @Volatile
        private var mInstance: HomeLocalDataSource? = null
    }

    override fun onDestroy() {
    }

}
