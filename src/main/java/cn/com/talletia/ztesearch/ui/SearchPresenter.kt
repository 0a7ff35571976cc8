/*
 * Presenter for a search screen. It picks searcher and loader lists from the SearchableApp maps by
 * key. For a keyword it runs every searcher's action in parallel and hands each result to the
 * view. It builds the initial screen from menu sections, an optional dynamic menu and one data
 * section, and it can also run a single loader on demand or send "set top" requests for selected
 * contacts and groups. Each running job is held in its own observer field, starting that job again
 * disposes the previous one, and destroy() disposes all three; work runs on the io scheduler and
 * results arrive on the Android main thread.
 */
package cn.com.talletia.ztesearch.ui

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.app.base.data.api.model.GroupInfo
import cn.com.talletia.framework.base.response.AppReturnData
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.router.common.ResultItem
import cn.com.talletia.router.common.SearchableModel
import cn.com.talletia.ztesearch.api.DefaultSearchApi
import cn.com.talletia.ztesearch.old.entity.ElectionSetContactTopReq
import cn.com.talletia.ztesearch.old.entity.ElectionSetGroupTopReq
import cn.com.talletia.ztesearch.ui.ifs.InitDataLoader
import cn.com.talletia.ztesearch.ui.ifs.SearchableApp
import cn.com.talletia.ztesearch.ui.ifs.Searcher
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

private const val TAG = "GOSActivity"

class SearchPresenter(val context: Context, val searchableApp: SearchableApp, val view: SearcherView) {

    /**
     * Subscription of the latest search; replaced on every search() call so only one keyword
     * streams results at a time.
     */
    private var searchObserver: DisposableObserver<Searcher.Result>? = null
    /**
     * Subscription of the combined initial load started by loadInitData().
     */
    private var initObserver: DisposableObserver<InitDataLoader.Result>? = null
    /**
     * Subscription of the single-loader run started by loadInitData(loader).
     */
    private var loaderObserver: DisposableSingleObserver<InitDataLoader.Result>? = null

    private var searchers: List<Searcher>
    private var loaders: List<InitDataLoader>

    /**
     * Both maps must hold a "default" entry; if either lacks it, the !! throws and construction
     * fails.
     */
    init {
        searchers = searchableApp.getSearcherMap().get("default")!!
        loaders = searchableApp.getInitDataLoaderMap().get("default")!!
    }

    /**
     * If sourceKey has no searchers, this returns with neither list changed. If loadersKey is
     * missing, searchers are already switched, loaders stay as they were, and the view gets an
     * error message.
     */
    fun setDataSource(sourceKey: String, loadersKey: String) {
        this.searchers = searchableApp.getSearcherMap().get(sourceKey) ?: return
        if (searchableApp.getInitDataLoaderMap().containsKey(loadersKey)) {
            this.loaders = searchableApp.getInitDataLoaderMap().get(loadersKey) ?: return
        } else {
            view.onInvalidConfigError("INVALID SOURCE NAME! no data loader found.")
        }
    }

    fun search(keyword: String) {
        // Disposing first stops results of the previous keyword from reaching the view after the
        // new search begins.
        searchObserver?.dispose()
        // If any createSearchAction throws, the whole search is abandoned and the error goes to
        // the view, so no partial set of actions runs.
        val actions = try {
            searchers.map { searcher -> searcher.createSearchAction(keyword) }.also {
                Log.i(TAG, "search start keyword=$keyword, actions n = ${it.size}")
            }
        } catch (e: Throwable) {
            view.onCreateSearchActionsError(e)
            return
        }
        // Results reach the view one by one in completion order. actions.size tells the view how
        // many to expect. An error is held back until the other actions finish, then reported.
        searchObserver = Observable.mergeDelayError(actions)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Searcher.Result>() {
                    override fun onComplete() {

                    }

                    override fun onNext(t: Searcher.Result) {
                        // Locks on this anonymous observer; delivery already happens on the main
                        // thread via observeOn.
                        synchronized(this) {
                            Log.i(TAG, "search success keyword=$keyword, results=${t.models}")
                            view.onSearchResults(t, actions.size)
                        }
                    }

                    // Under mergeDelayError this runs only after all other actions ended; several
                    // failures arrive together as one composite error.
                    override fun onError(e: Throwable) {
                        Log.e(TAG, "search ERROR ", e)
                        view.onCreateSearchActionsError(e)
                    }

                })

    }

    fun loadInitData() {
        Log.i(TAG, "loadInitData")

        initObserver?.dispose()

        // Static menu sections are loaders shown as menus that are not dynamic. Example: A(menu,
        // index 2), B(menu, index 0), C(data), D(menu, dynamic) gives menu items [B, A]; D is left
        // for dynamicMenuLoader.
        val defaultLoaders = loaders.filter {
            it.resultSectionDisplayAsMenu() && !it.isDynamicMenu()
        }
        val menuItems = defaultLoaders.map { loader -> makeMenuItem(loader) }.sortedBy { it.loader.getSectionIndex() }
        // Menus are shown at once, in a fresh ArrayList, before any asynchronous work.
        view.onLoadInitData(ArrayList<ResultItem>().apply { addAll(menuItems) })

        // The data section comes from the first loader that is not shown as a menu
        val dataLoader = loaders.firstOrNull { !it.resultSectionDisplayAsMenu() }
        val dynamicMenuLoader = loaders.firstOrNull { it.isDynamicMenu() }

        // A failing data loader is turned into an empty result so the merged stream still
        // completes and the menus and dynamic menu are shown.
        var observable = dataLoader?.createAction()?.onErrorReturn { InitDataLoader.Result.empty() }
        // The Single is lifted to an Observable so it can be merged with the data action.
        val dynamicAction = dynamicMenuLoader?.dynamicMenuGenerator()?.flatMapObservable { Observable.just(it) }

        // Both present: merge them. Only the dynamic menu: the merged list has just that. Only
        // data: the observable is used as is. Neither: return with only the menus shown.
        if (dynamicAction != null) {
            observable = Observable.merge(ArrayList<Observable<InitDataLoader.Result>>().apply {
                add(dynamicAction)
                if (observable != null) {
                    add(observable!!)
                }
            })
        } else {
            if (observable == null) {
                return
            }
        }


        view.onLoadInitData(menuItems)

        initObserver = observable!!.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<InitDataLoader.Result>() {

                    // Per-subscription state: the last menu result seen and the last non-empty
                    // data section, combined in onComplete.
                    var dynamicMenu = null as ResultItem?
                    val allItems = LinkedList<ResultItem>()
                    var dataItems = emptyList<ResultItem>()

                    // Final order is menus, then dynamic menu, then data, because menus are
                    // inserted at index 0 after the dynamic menu is added. Example: menus [B, A],
                    // dynamic M, data [label, x, y] gives [B, A, M, label, x, y].
                    override fun onComplete() {
                        Log.d(TAG, "init onComplete dynamicMenu = $dynamicMenu")
                        if (dynamicMenu != null) {
                            allItems.add(dynamicMenu!!)
                        }
                        allItems.addAll(0, menuItems)
                        allItems.addAll(dataItems)
                        Log.i(TAG, "init onComplete $allItems")
                        view.onLoadInitData(allItems)
                    }

                    override fun onNext(t: InitDataLoader.Result) {
                        Log.d(TAG, "init onNext $t")
                        // A menu result must carry a non-null menuItem or the !! throws. Empty
                        // data results are ignored, so an earlier non-empty section is kept.
                        if (t.isMenu) {
                            dynamicMenu = t.menuItem!!
                        } else if (t.models.isNotEmpty()) {
                            dataItems = ArrayList<ResultItem>().also {
                                if (dataLoader != null) {
                                    // The section label is put in front of the data rows, using
                                    // the data loader's display text.
                                    it.add(SearchResultAdapter.SectionLabel(dataLoader.resultSectionDisplayLabelText()))
                                }
                                it.addAll(t.models)
                            }
                        }
                    }

                    // Errors are only logged; onComplete is not called, so the view keeps the
                    // menus it already received.
                    override fun onError(e: Throwable) {
                        Log.e(TAG, " init data ERROR ", e)
                    }

                })
    }

    private fun makeMenuItem(loader: InitDataLoader) = InitialDataAdapter.SectionMenu(loader.resultSectionDisplayLabelText(), loader)

    /**
     * singleOrError expects exactly one emission; zero or more than one goes to onError. If
     * createAction returns null, loaderObserver is set to null.
     */
    fun loadInitData(loader: InitDataLoader) {

        loaderObserver?.dispose()

        loaderObserver = loader.createAction()?.singleOrError()?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeWith(object : DisposableSingleObserver<InitDataLoader.Result>() {
                    override fun onSuccess(t: InitDataLoader.Result) {
                        view.onLoaderResponseData(t)
                    }

                    override fun onError(e: Throwable) {
                        Log.e(TAG, "loadInitData ERROR ", e)
                    }
                })

    }

    /**
     * Empty input does nothing. Otherwise ids are split by model type, null ids and other model
     * types are skipped, and up to two independent requests are sent.
     */
    fun setContactsTop(selections: List<SearchableModel>) {
        if (selections.isEmpty()) {
            return
        }
        val employeeIds = mutableListOf<String>()
        val groupIds = mutableListOf<String>()
        for (selection in selections) {
            if (selection is ContactInfo) {
                selection.employeeShortId?.let {
                    employeeIds.add(it)
                }
            } else if (selection is GroupInfo) {
                selection.groupId?.let {
                    groupIds.add(it)
                }
            }
        }

        // RetrofitCache.getRetrofit gets the base URL and a lambda that builds a Retrofit with
        // Gson conversion, the RxJava2 call adapter and the shared OkHttp client.
        val factory = GsonConverterFactory.create()
        val factory2 = RxJava2CallAdapterFactory.create()
        val value = DefaultOkHttpClient.httpClient.value
        val url = "https://search-api.example:443//contact-service/"
        val searchApi = RetrofitCache.getRetrofit(url) {
            Retrofit.Builder().baseUrl(url).addConverterFactory(factory).addCallAdapterFactory(factory2).client(value)
                    .build()
        }.create(DefaultSearchApi::class.java)


        // These subscriptions are not stored in a field, so destroy() does not dispose them;
        // outcomes are only logged.
        if (employeeIds.isNotEmpty()) {
            searchApi.setContactTop(ElectionSetContactTopReq(employeeIds)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<AppReturnData>() {
                        override fun onSuccess(t: AppReturnData) {
                            Log.d("SearchPresenter", "setContactTop onSuccess=${t.code}")
                        }

                        override fun onError(e: Throwable) {
                            Log.e(TAG, "setContactTop ERROR ", e)
                        }
                    })
        }

        if (groupIds.isNotEmpty()) {
            searchApi.setGroupTop(ElectionSetGroupTopReq(groupIds)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<AppReturnData>() {
                        override fun onSuccess(t: AppReturnData) {
                            Log.d("SearchPresenter", "setGroupTop onSuccess=${t.code}")
                        }

                        override fun onError(e: Throwable) {
                            Log.e(TAG, "setGroupTop ERROR ", e)
                        }
                    })
        }
    }

    /**
     * Any of the three may be null if its job never started; the null-safe calls skip those.
     */
    fun destroy() {
        searchObserver?.dispose()
        initObserver?.dispose()
        loaderObserver?.dispose()
    }

    interface SearcherView {
        fun onCreateResultViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

        fun onCreateInitDataResultViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

        fun onBindResultItemViewHolder(holder: RecyclerView.ViewHolder, model: SearchableModel)

        fun onClickDefaultDataLoaderMenu(loader: InitDataLoader)

        fun onCreateSearchActionsError(e: Throwable)

        fun onCreateLoaderActionsError(e: Throwable)

        fun onInvalidConfigError(msg: String)

        /**
         * searchCount is the number of search actions, letting the view tell when every result has
         * come in.
         */
        fun onSearchResults(results: Searcher.Result, searchCount: Int)

        fun onLoadInitData(results: List<ResultItem>)

        fun onLoaderResponseData(result: InitDataLoader.Result)

        fun onBindInitDataResultItemViewHolder(holder: RecyclerView.ViewHolder, item: SearchableModel)
    }

}
