/*
 * Gives repositories a LocationApi service and one holder for their Rx subscriptions. By default
 * the service comes from the Retrofit that RetrofitCache returns for the base URL, set up with
 * Gson conversion, RxJava2 call adapters and the shared OkHttp client. Subclasses register
 * requests through addDisposable, clearRequest cancels them, and onDestroy closes the holder.
 */
package com.talletia.officelocation.http.base

import androidx.annotation.CallSuper
import cn.com.talletia.framework.base.mvvm.repository.IRepository
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import com.talletia.officelocation.http.BASE_URL
import com.talletia.officelocation.http.LocationApi
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 负责在Repository层创建网络请求Retrofit的api服务
 * 通过构造函数传入想要创建的api请求服务
 */
open class BaseRepository constructor(
    val mApiService: LocationApi = run {
        // 工厂与客户端在查询缓存之前就已创建
        val baseUrl = BASE_URL
        val converterFactory = GsonConverterFactory.create()
        val callAdapterFactory = RxJava2CallAdapterFactory.create()
        val httpClient = DefaultOkHttpClient.httpClient.value
        RetrofitCache.getRetrofit(baseUrl) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .client(httpClient)
                .build()
        }.create(LocationApi::class.java)
    }
) : IRepository {

    val TAG = this::class.java.simpleName

    /**
     * 用于管理订阅关系
     */
    private lateinit var compositeDisposable: CompositeDisposable

    init {
        // The holder is created during construction, so addDisposable works from any method
        // afterwards.
        if (!::compositeDisposable.isInitialized) {
            compositeDisposable = CompositeDisposable()
        }
    }

    /**
     * 添加Retrofit 订阅关系到管理类
     */
    protected fun addDisposable(disposable: Disposable): Boolean =
        compositeDisposable.add(disposable)

    /**
     * 清除所有订阅关系
     */
    open fun clearRequest() {
        if (::compositeDisposable.isInitialized) {
            // clear disposes the added subscriptions but keeps the holder open, so later requests
            // can still be added.
            compositeDisposable.clear()
        }
    }

    // Subclasses that override onDestroy must call super so the subscriptions get disposed.
    @CallSuper
    override fun onDestroy() {
        if (::compositeDisposable.isInitialized) {
            // Once disposed, the holder disposes anything later passed to addDisposable at once,
            // and add returns false.
            if (!compositeDisposable.isDisposed) {
                compositeDisposable.dispose()
            }
        }
    }
}
