/*
 * Loads the version-history list and single version records from the update server through
 * Retrofit and RxJava, then forwards the results to VersionRecordContract.View. Each list request
 * builds a GetVersionRecordListRequest filtered by publish timestamp, runs the call on the IO
 * scheduler and delivers the result on the main thread. The result then goes to a private success
 * or error handler for that operation. The success handlers keep currentPage in step with the page
 * the server reports, and loadMore uses it to ask for the next page. Every subscription sits in
 * one CompositeDisposable, which destroy disposes after dropping the view.
 */
package cn.com.talletia.app.settings.Presenter

import cn.com.talletia.app.settings.api.VersionRecordApi
import cn.com.talletia.app.settings.netentity.BoBean
import cn.com.talletia.app.settings.netentity.GetVersionRecordListResponse
import cn.com.talletia.app.settings.request.GetVersionRecordListRequest
import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class VersionRecordPresenter(view: VersionRecordContract.View) :
        BasePresenter<VersionRecordContract.View>(view),
        VersionRecordContract.Presenter {


    /**
     * Holds the page number from the last successful list response, not the page that was
     * requested. It starts at 1, so a loadMore before any success requests page 2.
     */
    private var currentPage: Int = 1

    /**
     * Holds every in-flight request so destroy can cancel them. Once this is disposed, anything
     * added later is disposed at once, so the presenter cannot be reused after destroy.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Built on first use, so the system property is read once, at the first request. The API
     * instance then lasts for the presenter's lifetime.
     */
    private val versionRecordApi: VersionRecordApi by lazy {
        // the update server's version records; the system property "update.server" points it elsewhere
        val baseUrl = System.getProperty("update.server") ?: "https://api.example:443/"
        val converterFactory = GsonConverterFactory.create()
        val callAdapterFactory = RxJava2CallAdapterFactory.create()
        val httpClient = DefaultOkHttpClient.httpClient.value
        // 按 baseUrl 缓存 Retrofit 实例
        RetrofitCache.getRetrofit(baseUrl) {
            Retrofit.Builder().apply {
                baseUrl(baseUrl)
                addConverterFactory(converterFactory)
                addCallAdapterFactory(callAdapterFactory)
                client(httpClient)
            }.build()
        }.create(VersionRecordApi::class.java)
    }

    /**
     * 刷新
     *
     */
    override fun refresh(publishTimestamp:String) {
        // No page is set, so the request's default page is used, just as in the initial load. A
        // successful refresh then moves currentPage back to whatever page the server reports.
        val request = GetVersionRecordListRequest(
                bo = BoBean(
                        publishTimestamp = publishTimestamp
                )
        )
        // Unlike getVersionListInfo, refresh does not call showProgress, but it still calls
        // hideProgress on both result paths.
        compositeDisposable.add(
                versionRecordApi.getVersionRecordList(request)
                        .compose { upstream ->
                            upstream
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                        }
                        .subscribe(
                                {
                                    // On success the handler runs before progress is hidden, while
                                    // the error path hides progress first. A null body still hides
                                    // progress but reaches no list callback.
                                    onRefreshVersionListSuccess(it?.bo)
                                    view?.hideProgress()
                                }
                                ,
                                {
                                    view?.hideProgress()
                                    onRefreshVersionListError(it)
                                }
                        )
        )
    }

    /**
     * 加载更多
     *
     */
    override fun loadMore(publishTimestamp:String) {
        // Requests the page after currentPage: after a response with current = 3, this asks for
        // page 4. currentPage changes only when a response arrives, so a failed load-more asks for
        // the same page again.
        val request = GetVersionRecordListRequest(
                page = currentPage + 1,
                bo = BoBean(
                        publishTimestamp = publishTimestamp
                )
        )
        compositeDisposable.add(
                versionRecordApi.getVersionRecordList(request)
                        .compose { upstream ->
                            upstream
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                        }
                        .subscribe(
                                {
                                    onLoadMoreVersionListSuccess(it?.bo)
                                    view?.hideProgress()
                                }
                                ,
                                {
                                    view?.hideProgress()
                                    onLoadMoreVersionListError(it)
                                }
                        )
        )
    }

    /**
     * 初始化获取历史版本列表
     *
     * @param publishTimestamp
     */
    override fun getVersionListInfo(publishTimestamp:String) {
        // Only the initial load shows the progress indicator, and both of its result paths hide
        // it.
        view?.showProgress()
        val request = GetVersionRecordListRequest(
                bo = BoBean(
                        publishTimestamp = publishTimestamp
                )
        )

        compositeDisposable.add(
                versionRecordApi.getVersionRecordList(request)
                        .compose { upstream ->
                            upstream
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                        }
                        .subscribe(
                                {
                                    onInitVersionListSuccess(it?.bo)
                                    view?.hideProgress()
                                }
                                ,
                                {
                                    view?.hideProgress()
                                    onInitVersionListError(it)
                                }
                        )
        )
    }

    /**
     * 获取版本记录详情
     *
     * @param versionId
     */
    override fun getVersionRecordDetail(versionId: String) {
        // Failures produce no view callback. On success the record is passed on even if the body
        // is null, so the view must accept null.
        compositeDisposable.add(
                versionRecordApi.getVersionRecordDetail(versionId)
                        .compose { upstream ->
                            upstream
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                        }
                        .subscribe(
                                {
                                    view!!.onLoadVersionRecordDetailSuccess(
                                            it?.bo
                                    )
                                }
                                ,
                                {
                                    // 详情加载失败时不做处理
                                }
                        )
        )
    }

    /**
     * 获取历史版本列表（初始化）成功回调
     *
     * @param versionRecordInfo
     */
    private fun onInitVersionListSuccess(versionRecordInfo: GetVersionRecordListResponse?) {
        // A null response and an empty row list both fall through to showEmpty. Only a non-empty
        // page reports success and returns early.
        versionRecordInfo?.also {
            currentPage = it.current!!
            if (!it.rows.isEmpty()) {
                // noMore is true when fewer than 10 rows came back: 7 rows gives true, while 10 or
                // more gives false.
                view!!.onInitLoadVersionSuccess(
                        it.rows,
                        !(it.rows.size >= 10)
                )
                return
            }
        }
        view!!.showEmpty()
    }

    /**
     * 获取历史版本列表（初始化）失败
     *
     * @param throwable
     */
    private fun onInitVersionListError(throwable: Throwable) {
        view!!.onInitLoadVersionError(throwable)
    }

    /**
     * 获取历史版本列表（刷新）成功回调
     *
     * @param versionRecordInfo
     */
    private fun onRefreshVersionListSuccess(versionRecordInfo: GetVersionRecordListResponse?) {
        // Unlike the initial load, a null response here produces no view callback. An empty page
        // is reported as a refresh error with an IllegalArgumentException rather than through
        // showEmpty.
        versionRecordInfo?.also {
            currentPage = it.current!!
            if (!it.rows.isEmpty()) {
                view!!.onRefreshVersionSuccess(
                        it.rows,
                        !(it.rows.size >= 10)
                )
            } else {
                view!!.onRefreshVersionError(
                        IllegalArgumentException("VersionList.rows == null")
                )
            }
        }
    }

    /**
     * 获取历史版本列表（刷新）失败
     *
     * @param throwable
     */
    private fun onRefreshVersionListError(throwable: Throwable) {
        view!!.onRefreshVersionError(throwable)
    }

    /**
     * 获取历史版本列表（加载）成功回调
     *
     * @param versionRecordInfo
     */
    private fun onLoadMoreVersionListSuccess(versionRecordInfo: GetVersionRecordListResponse?) {
        // Follows the same rules as refresh: currentPage takes the server's current value, an
        // empty page goes to onLoadMoreVersionError, and a null response produces no callback.
        versionRecordInfo?.also {
            currentPage = it.current!!
            if (!it.rows.isEmpty()) {
                view!!.onLoadMoreVersionSuccess(
                        it.rows,
                        !(it.rows.size >= 10)
                )
            } else {
                view!!.onLoadMoreVersionError(
                        IllegalArgumentException("VersionList.rows == null")
                )
            }
        }
    }

    /**
     * 获取历史版本列表（加载）失败
     *
     * @param throwable
     */
    private fun onLoadMoreVersionListError(throwable: Throwable) {
        view!!.onLoadMoreVersionError(throwable)
    }

    /**
     * Does nothing, since requests start only when the view calls one of the load methods.
     */
    override fun start() {
    }

    /**
     * Clears the view reference before cancelling pending requests. Any request made after this is
     * disposed as soon as it is added, so no callback reaches a view.
     */
    override fun destroy() {
        super.destroy()
        view = null
        compositeDisposable.dispose()
    }
}
