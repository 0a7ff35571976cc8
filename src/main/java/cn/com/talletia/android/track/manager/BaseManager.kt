/*
 * Base class for managers that call TrackApi. It builds the Retrofit client lazily for each
 * instance and runs calls on the io scheduler, delivering results and errors on the Android main
 * thread. Every subscription is held in one composite, so dispose cancels all outstanding calls at
 * once. baseUrl is read only when trackApi is first touched, so changing it afterwards does not
 * affect an instance that already built its client.
 */
package cn.com.talletia.android.track.manager

import cn.com.talletia.android.track.http.service.TrackApi
import cn.com.talletia.framework.data.logger.ZLogger

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

open class BaseManager {

    companion object {
        /**
         * Measured in milliseconds, so this is 10 seconds. Only the Completable overload of
         * perform uses it; the DEFAULT_* values are seconds passed to OkHttp.
         */
        const val TIME_OUT = 10000L
        /**
         * Retrofit requires this to end with "/".
         */
        var baseUrl = "https://track.example/api/"
        const val DEFAULT_WRITE_TIMEOUT = 10L
        const val DEFAULT_READ_TIMEOUT = 10L
        const val DEFAULT_CONNECT_TIMEOUT = 10L

    }

    init {
        // javaClass is the runtime class, so the log is tagged with the subclass's simple name.
        printUrl()
    }

    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * No Rx timeout is applied here, so a stalled Single is bounded only by the OkHttp timeouts.
     */
    protected fun <T> perform(single: Single<T>, onResult: Consumer<T>, onError: Consumer<Throwable>) {
        compositeDisposable.add(
            single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, onError))
    }

    /**
     * This variant also errors with a TimeoutException if the Completable has not finished within
     * TIME_OUT.
     */
    protected fun perform(completable: Completable, onResult: Action, onError: Consumer<Throwable>) {
        compositeDisposable.add(
            completable
                .subscribeOn(Schedulers.io())
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, onError))
    }

    fun dispose() {
        if (!compositeDisposable.isDisposed) {
            // clear cancels current subscriptions but leaves the composite open, so perform can
            // still add calls after dispose.
            compositeDisposable.clear()
        }
    }

    internal val trackApi: TrackApi by lazy {

        printUrl()

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient.value)
            .build()
        retrofit.create(TrackApi::class.java)
    }

    private fun printUrl() {
        val simpleName = javaClass.simpleName
        val port = "---【打包的渠道对应的埋点接口地址是：】---" + baseUrl.substringAfter("//").substringBefore(".")
        ZLogger.w(simpleName, port)
    }
}
