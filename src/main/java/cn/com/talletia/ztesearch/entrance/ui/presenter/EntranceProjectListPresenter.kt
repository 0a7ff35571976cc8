/*
 * Fetches the project list of one entrance from a remote service and hands each result to the
 * view. initLoadProject resets the page counter and loads the first page, nextProjectPage advances
 * the counter and appends a page, and requestSearchProject loads page one for a keyword without
 * touching the counter. Every request goes into one CompositeDisposable, and destroy disposes it
 * to cancel requests still in flight. The Retrofit service is built lazily on the first request.
 */
package cn.com.talletia.ztesearch.entrance.ui.presenter

import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.base.response.BasePagedListResponse
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.router.projects.data.EntranceProjectInfo
import cn.com.talletia.ztesearch.entrance.api.EntranceApi
import cn.com.talletia.ztesearch.entrance.request.EntranceGetProjectRequest
import cn.com.talletia.ztesearch.entrance.ui.presenter.ifs.IElectionProjectListView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 *
 * Description : 入口下的项目列表：首次加载、分页加载与关键字搜索
 */
class EntranceProjectListPresenter(private val entranceId:String, view: IElectionProjectListView): BasePresenter<IElectionProjectListView>(view) {
    private val compositeDisposable = CompositeDisposable()
    /**
     * Page number sent with paging and search requests, starting at 1; nextProjectPage raises it
     * before each request and lowers it again if that request fails; initLoadProject resets it to 1.
     */
    private var currentIndex = 1
    override fun destroy() {
        super.destroy()
        // After this, adding to the container disposes each new request at once.
        compositeDisposable.dispose()
    }

    private val projectApi by lazy {
        // the system property "projects.server" points it elsewhere
        val url = (System.getProperty("projects.server") ?: "https://api.example:443//") + "frame-bff/frame-address/externalDataSource/"
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value
        // Retrofit 实例按 baseUrl 缓存，仅在缓存缺失时构建
        RetrofitCache.getRetrofit(url) {
            Retrofit.Builder().apply {
                baseUrl(url)
                addConverterFactory(converterFactory)
                addCallAdapterFactory(callAdapterFactory)
                client(httpClient)
            }.build()
        }.create(EntranceApi::class.java)
    }

    fun initLoadProject(){
        currentIndex = 1
        // The page argument is left out, so which page comes first depends on the request's
        // default.
        val request = EntranceGetProjectRequest(entranceId = entranceId)
        compositeDisposable.add(projectApi.getProjectList(request)
                .compose(InitLoadProjectSchedulers)
                .subscribe(
                        Consumer{
                            // 每页 30 条，当前页小于总页数时还可加载更多
                            val canLoadMore = Math.ceil((it?.bo?.total?:0) * 1.0 / 30) > it?.bo?.current!!
                            view?.projectInitLoad(it?.bo?.rows?:ArrayList(), canLoadMore)
                        },
                        Consumer<Throwable> {
                            view?.initProjectListError(it)
                        }
                )
        )
    }

    fun nextProjectPage(){
        currentIndex++
        val request = EntranceGetProjectRequest(page = currentIndex, entranceId = entranceId)
        compositeDisposable.add(projectApi.getProjectList(request)
                .compose(NextProjectPageSchedulers)
                .subscribe(
                        Consumer<BasePagedListResponse<EntranceProjectInfo>> {
                            // This is the same check as the first load, done through Float: a
                            // total of 30 on page 1 gives ceil(1.0) = 1, so there is nothing more
                            // to load.
                            val canLoadMore = Math.ceil(((it?.bo?.total?:0) * 1f / 30).toDouble()).toFloat() > it?.bo?.current!!
                            view?.projectAppendData(it?.bo?.rows?:ArrayList(), canLoadMore)
                        },
                        Consumer {
                            currentIndex--
                            view?.initProjectListError(it)
                        }
                )
        )
    }

    fun requestSearchProject(keyword: String){
        // A search always asks for the first page, whatever page the list has reached.
        val request = EntranceGetProjectRequest(keyword = keyword, page = 1, entranceId = entranceId)
        compositeDisposable.add(projectApi.getProjectList(request)
                .compose(RequestSearchProjectSchedulers)
                .subscribe(
                        Consumer{
                            // Search gives no canLoadMore and leaves currentIndex as it is, so a
                            // later nextProjectPage asks for the next page of the unfiltered list,
                            // since it sends no keyword.
                            view?.projectSearchData(it?.bo?.rows?:ArrayList())
                        },
                        Consumer{
                            view?.searchProjectError(it)
                        }
                )
        )
    }
}
