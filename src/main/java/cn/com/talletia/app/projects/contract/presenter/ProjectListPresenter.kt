/*
 * Loads a paged project list through a Retrofit service and hands the results to the view on the
 * Android main thread. The initial load, the next-page load and the keyword search each send one
 * searchProject request on the io scheduler. Each subscription goes into a shared
 * CompositeDisposable, and each result calls a view method with the rows or the error. Paging uses
 * currentIndex, which grows by 30 before each next-page request, and destroy disposes every
 * pending subscription.
 */
package cn.com.talletia.app.projects.contract.presenter

import cn.com.talletia.app.projects.api.ProjectApi
import cn.com.talletia.app.projects.contract.ProjectListContract
import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ProjectListPresenter(view: ProjectListContract.View) :
    BasePresenter<ProjectListContract.View>(view), ProjectListContract.Presenter<ProjectListContract.View> {
    /**
     * Start offset of the most recent page request; it begins at 0 and only nextProjectPage
     * changes it.
     */
    private var currentIndex = 0
    private val compositeDisposable = CompositeDisposable()

    /**
     * Built on first use from the server root plus a fixed path; the lambda passed to
     * RetrofitCache sets up Gson conversion, RxJava2 call adapting and the default OkHttp client.
     */
    private val projectApi: ProjectApi by lazy{
        // the system property "projects.server" points it elsewhere
        val baseUrl = (System.getProperty("projects.server") ?: "https://apigateway.example:443/") + "frame-bff/km-console/"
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
        }.create(ProjectApi::class.java)
    }

    override fun start() {
    }

    override fun destroy() {
        super.destroy()
        // Disposing stops the pending requests, so no callback reaches the view after destroy.
        compositeDisposable.dispose()
    }

    /**
     * 初始化加载
     */
    override fun initLoadProject() {
        compositeDisposable.add(projectApi.searchProject().compose { it.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()) }
            .subscribe({
                // More pages remain while the received row count is below the total; a missing bo
                // or rows counts as 0, so 30 rows of 75 gives true.
                val currentSize = it.bo?.rows?.size?:0
                val total = it.bo?.total?:0
                view?.projectInitLoad(it.bo?.rows?: arrayListOf(), currentSize < total)
            }, {
                view?.initProjectListError(it)
            })
        )

    }

    /**
     * 下一页加载
     */
    override fun nextProjectPage() {
        // The offset grows before the request is sent, so the first call to this method asks for
        // startIndex 30.
        currentIndex += 30//每次加载30条数据
        compositeDisposable.add(projectApi.searchProject(startIndex = currentIndex).compose { it.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()) }
            .subscribe({
                // Rows seen so far are the offset plus this page: offset 30 with 30 rows of 75
                // gives 60, so more remain; offset 60 with 15 rows gives 75, so none do.
                val currentSize = currentIndex + (it.bo?.rows?.size?:0)
                val total = it.bo?.total?:0
                view?.projectAppendData(it.bo?.rows?: arrayListOf(), currentSize < total)
            }, {
                view?.initProjectListError(it)
            })
        )
    }

    /**
     * 搜索项目
     * @param keyword 关键字
     */
    override fun requestSearchProject(keyword:String) {
        // A search always starts at index 0 and gives the view only the rows, with no more-pages
        // flag.
        compositeDisposable.add(projectApi.searchProject(key = keyword, startIndex = 0).compose { it.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()) }
            .subscribe({
                view?.projectSearchData(it.bo?.rows?: arrayListOf())
            }, {
                view?.searchProjectError(it)
            })
        )
    }

}
