/*
 * Builds a switchMap-like MediatorLiveData that forwards each value of the current inner LiveData
 * and also passes that value to a cache callback on an IO thread. The outer observer keeps the
 * current inner source in mSource and swaps it whenever the mapping returns a different LiveData.
 */
package cn.com.talletia.framework.data.extension

import androidx.annotation.MainThread
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import cn.com.talletia.framework.data.utils.ThreadUtil

/**
 * LiveData扩展
 */
/**
 * 当switchMap 的时候，同时更新缓存
 */
@MainThread
fun <X, Y> LiveData<X>.switchMapAndSyncCache(switchMapFunction: Function<X, LiveData<Y>>, cacheFunc: (Y) -> Unit): LiveData<Y> {

    val result: MediatorLiveData<Y> = MediatorLiveData<Y>()

    result.addSource(this, object : Observer<X> {

        var mSource: LiveData<Y>? = null

        override fun onChanged(x: X?) {
            val newLiveData: LiveData<Y> = switchMapFunction.apply(x)
            // The mapping returned the same inner LiveData as before, so the existing subscription
            // is kept rather than added twice.
            if (mSource == newLiveData) {
                return
            }
            if (mSource != null) {
                // The old source is detached first so its stale values stop reaching result.
                result.removeSource(mSource!!)
            }
            mSource = newLiveData
            if (mSource != null) {
                result.addSource(mSource!!, object : androidx.lifecycle.Observer<Y> {
                    override fun onChanged(y: Y) {
                        result.setValue(y)
                        // 缓存写入放到IO线程执行
                        ThreadUtil.executorIORunnable(
                            Runnable {
                                cacheFunc(y)
                            },
                            "LiveDataExt#switchMapAndSyncCache"
                        )
                    }
                })
            }
        }
    })
    return result
}
