/*
 * Runs paged content searches, either across everything or inside one space when a space id is
 * set, or narrowed by filters the user picked, and publishes results, filter options and the
 * active filter state through LiveData. startSearch picks the path: stored filters win, and
 * otherwise an empty space id means a global search. Each path records a tracking request, hands
 * the repository call to perform, and sends responses into parseResult. parseResult updates the
 * paging counters and, for unfiltered results that carry aggregations, builds filter options on an
 * IO thread in postFilters. The user's filter choices live in the shared
 * ContentFilter.mContentFilters holder, which is reseeded on new searches and cleared in
 * onCleared.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import android.annotation.SuppressLint
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.bean.ContentsFilters
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.bean.SourceLibraryInfo
import cn.com.talletia.app.ztesearch.source.http.base.Filters
import cn.com.talletia.app.ztesearch.source.http.request.BaseContentFilters
import cn.com.talletia.app.ztesearch.source.http.request.ContentFilters
import cn.com.talletia.app.ztesearch.source.http.request.ContentSpaceFilters
import cn.com.talletia.app.ztesearch.source.http.response.ContentResponse
import cn.com.talletia.app.ztesearch.source.repository.ContentSearchRespository
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.ContentFilter
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.framework.data.extension.no

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlin.properties.Delegates

class ContentSearchViewModel(
    private val contentSearchRespository: ContentSearchRespository = ContentSearchRespository()
) : BaseCategorySearchViewModel<ContentSearchRespository>(contentSearchRespository) {
    /**
     * Set to true by the mSpaceId observer once a non-empty id arrives; nothing in this class sets
     * it back to false.
     */
    var mIsSpace: Boolean = false
    /**
     * The observable delegate runs after every assignment, so any non-empty id, even a repeated
     * one, marks the search as a space search.
     */
    var mSpaceId: String by Delegates.observable("") { _, _, newValue ->
        //空间id有值时标记为空间搜索
        newValue.isEmpty().no {
            mIsSpace = true
        }
    }
    var mShowFilterLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Holds the filter option set shown to the user; it is seeded with only the keyword on a fresh
     * search and filled with buckets by postFilters.
     */
    var mContentFiltersData: MutableLiveData<ContentsFilters> = MutableLiveData()
    /**
     * Assigned with setValue rather than postValue, which LiveData only permits on the main
     * thread.
     */
    var mAggregationsLiveData: MutableLiveData<List<SourceLibraryInfo?>> = MutableLiveData()
    /**
     * Carries the filters of the current filtered search, or null after startSearchReset.
     */
    var mFilterSearchLiveData: MutableLiveData<BaseContentFilters?> = MutableLiveData()
    /**
     * Subscription of the filter-building job in postFilters, kept so that a newer search or
     * onCleared can cancel it.
     */
    private var mDataDispose: Disposable? = null
    /**
     * When non-null, startSearch and load-more go down the filtered path instead of the plain
     * global or space search.
     */
    private var mContentFilters: BaseContentFilters? = null

    override fun getInitStart(): Int {
        // Offsets start at 0, so mStart == getInitStart() marks the first page.
        return 0
    }

    /**
     * Drops the stored filters so the next startSearch takes the unfiltered path, and publishes a
     * fresh filter set holding only the current keyword.
     */
    override fun initOthersWhenChanged() {
        super.initOthersWhenChanged()
        println("${javaClass.simpleName} initOthersWhenChanged ")
        //重置条件
        mContentFilters = null
        val contentsFilters = ContentsFilters()
        contentsFilters.keyword = mKeyword
        ContentFilter.mContentFilters = contentsFilters
        mContentFiltersData.postValue(contentsFilters)
    }

    override fun startSearch() {
        // Order matters: stored filters take precedence over the space id, so paging a filtered
        // result keeps using the same filters.
        if (mContentFilters != null) {
            SearchLog.d(TAG, "根据过滤条件搜索 mContentFilters=$mContentFilters")
            startSearchFilters(mContentFilters)
        } else {
            // Only on the first page: a pending filter-building job is cancelled and the filter
            // options are reseeded, so options from the previous result set do not carry over.
            if (mStart == getInitStart()) {
                //结束筛选Rx
                mDataDispose?.run {
                    if (!isDisposed) {
                        dispose()
                    }
                }
                val contentsFilters = ContentsFilters()
                contentsFilters.keyword = mKeyword
                ContentFilter.mContentFilters = contentsFilters
                mContentFiltersData.postValue(contentsFilters)
            }
            if (TextUtils.isEmpty(mSpaceId)) {
                //全局搜索
                searchGlobal()
            } else {
                //空间内搜索
                searchSpace()
            }
        }
    }

    /**
     * 空间搜索
     */
    private fun searchSpace() {
        SearchLog.d(TAG, "空间内搜索页面")
        // The item type here follows mIsSpace, unlike the filtered path, which always reports
        // WEBPAGE.
        SearchTrackManager.startNetworkRequest(
            mTrackLiveData.value ?: "",
            mKeyword,
            mStart,
            if (mIsSpace) ItemType.CONTENT else ItemType.WEBPAGE,
            false,
            mSpaceId
        )
        val startTime = System.currentTimeMillis()
        val uniqueStringId = StringUtils.getUniqueStrId()
        val filtersList: MutableList<Filters> = ArrayList()
        // The space restriction is sent as a single Filters entry built from "content" and the
        // space id.
        val filters = Filters("content", null, mSpaceId)
        filtersList.add(filters)
        perform(
            contentSearchRespository.startSearchContentWithSpaceId(
                mKeyword,
                mStart,
                PAGE_SIZE,
                mTrackLiveData.value,
                uniqueStringId,
                filtersList
            ), { parseResult(it, startTime) },
            { throwable ->
                SearchLog.e(
                    TAG,
                    "空间搜页面 keyword=$mKeyword,start=$mStart 出错了 uniqueStringId=$uniqueStringId trackId=${mTrackLiveData.value}",
                    throwable = throwable
                )
                // The trailing flag is mTotalCount > PAGE_SIZE. With a page size of 20, it stays
                // false after a first page of 20 items and becomes true once a second page has
                // added to the count.
                mDataLiveData.postValue(
                    ApiResult.Failure(
                        appErrHandlerImpl.handle(throwable) ?: "",
                        mTrackLiveData.value ?: "",
                        mTotalCount > PAGE_SIZE
                    )
                )
            }
        )
    }

    /**
     * 全局搜索
     */
    private fun searchGlobal() {
        SearchLog.d(TAG, "全局搜索页面")
        SearchTrackManager.startNetworkRequest(
            mTrackLiveData.value ?: "",
            mKeyword,
            mStart,
            if (mIsSpace) ItemType.CONTENT else ItemType.WEBPAGE,
            false,
            mSpaceId
        )
        val startTime = System.currentTimeMillis()
        val uniqueStringId = StringUtils.getUniqueStrId()

        perform(
            contentSearchRespository.startSearchContent(
                mKeyword,
                mStart,
                PAGE_SIZE,
                mTrackLiveData.value,
                uniqueStringId
            ), { parseResult(it, startTime) },
            { throwable ->
                SearchLog.e(
                    TAG,
                    "全局搜页面 keyword=$mKeyword,start=$mStart 出错了 uniqueStringId=$uniqueStringId trackId=${mTrackLiveData.value}",
                    throwable = throwable
                )
                mDataLiveData.postValue(
                    ApiResult.Failure(
                        appErrHandlerImpl.handle(throwable) ?: "",
                        mTrackLiveData.value ?: "",
                        mTotalCount > PAGE_SIZE
                    )
                )
            }
        )
    }

    /**
     * 重置搜索
     */
    fun startSearchReset() {
        // Filters are cleared before reset and before posting, so observers receive null and
        // startSearch takes the unfiltered path.
        mContentFilters = null
        mLastKeyLiveData.postValue(mKeyword)
        reset()
        mFilterSearchLiveData.postValue(mContentFilters)
        startSearch()
    }

    /**
     * 过滤条件搜索
     */
    fun startFilter() {
        mLastKeyLiveData.postValue(mKeyword)
        reset()
        // Reads the user's choices from the shared holder; if it is null, both lists below stay
        // null.
        val tempFilter = ContentFilter.mContentFilters

        // Collects the display title of each selected owner entry, using an empty string where a
        // title is null.
        val ownerLibrary = if (tempFilter != null) {
            val list = arrayListOf<String>()
            tempFilter.ownSelect?.forEach {
                list.add(it.getDisplayTitle() ?: "")
            }
            list
        } else null

        // Collects the key of each selected source, using an empty string where a key is null.
        val titleSelectList = if (tempFilter != null) {
            val list = arrayListOf<String>()
            tempFilter.sourceSelectList?.forEach {
                list.add(it.key ?: "")
            }
            list
        } else null

        // Empty lists are sent as null. Source keys are only used in the global branch, while the
        // space branch sends owner titles, the selected time and the space id instead.
        val contentFilters = if (mSpaceId.isEmpty()) {
            ContentFilters(
                "content",
                if (ownerLibrary.isNullOrEmpty()) null else ownerLibrary,
                if (titleSelectList.isNullOrEmpty()) null else titleSelectList,
                null
            )
        } else {
            ContentSpaceFilters(
                "content",
                if (ownerLibrary.isNullOrEmpty()) null else ownerLibrary,
                tempFilter?.time,
                mSpaceId
            )
        }
        startSearchFilters(contentFilters)
    }

    /**
     * 过滤搜索
     */
    private fun startSearchFilters(contentFilters: BaseContentFilters?) {
        // A null filter returns silently, so no result or failure is posted.
        contentFilters ?: return
        // Equal filters keep the current offset so load-more continues the same listing; different
        // filters are stored and paging restarts from the first page.
        if (mContentFilters == null || !mContentFilters!!.equals(contentFilters)) {
            mContentFilters = contentFilters
            reset()
        }
        // The active filter is announced only for the first page, so load-more pages do not notify
        // observers again.
        if (mStart == getInitStart()) {
            mFilterSearchLiveData.postValue(mContentFilters)
        }
        val startTime = System.currentTimeMillis()

        val uniqueStringId = StringUtils.getUniqueStrId()

        val listFilter = arrayListOf(contentFilters)
        SearchTrackManager.startNetworkRequest(
            mTrackLiveData.value ?: "",
            mKeyword,
            mStart,
            ItemType.WEBPAGE,
            false,
            mSpaceId
        )
        perform(
            contentSearchRespository.startSearchContentWithFilters(
                mKeyword,
                mStart,
                PAGE_SIZE,
                mTrackLiveData.value,
                uniqueStringId,
                listFilter
            ), { parseResult(it, startTime) },
            { throwable ->
                SearchLog.e(
                    TAG,
                    "筛选页面 keyword=$mKeyword,start=$mStart 出错了 uniqueStringId=$uniqueStringId trackId=${mTrackLiveData.value}",
                    throwable = throwable
                )
                mDataLiveData.postValue(
                    ApiResult.Failure(
                        appErrHandlerImpl.handle(throwable) ?: "",
                        mTrackLiveData.value ?: "",
                        mTotalCount > PAGE_SIZE
                    )
                )
            })
    }


    /**
     * Maps a response to one of four outcomes: Empty when webPage is null, Empty when the page is
     * empty, Success with updated counters, or Failure when the response reports no success.
     */
    private fun parseResult(it: ContentResponse, startTime: Long) {
        if (it.isSuccess) {
            if (it.webPage == null) {
                SearchLog.d(
                    TAG,
                    "parseResult  webPage==null keyword=$mKeyword  trackId=${mTrackLiveData.value}  start=$mStart"
                )
                mDataLiveData.postValue(
                    ApiResult.Empty(
                        mTrackLiveData.value ?: "",
                        mTotalCount > PAGE_SIZE
                    )
                )
            } else if (it.webPage!!.isEmpty) {
                // Here the flag is mStart != getInitStart(), so an empty first page gives false
                // and an empty load-more page gives true.
                mDataLiveData.postValue(
                    ApiResult.Empty(
                        mTrackLiveData.value ?: "",
                        mStart != getInitStart()
                    )
                )
            } else {
                // Paging totals: if totalRow is 45 and pages report sizes 20, 20 and 5,
                // mTotalCount reaches 45 on the third page, and 45 >= 45 marks the last page in
                // the Success result.
                mTotalRow = it.webPage!!.totalRow
                mTotalCount += it.webPage!!.size
                if ((it.webPage?.bo?.aggregations?.size ?: 0) > 0) {
                    //筛选
                    mAggregationsLiveData.value = it.webPage?.bo?.aggregations
                    // Filter options are only rebuilt from unfiltered results, so running a
                    // filtered search does not replace the options the user is choosing from.
                    if (mContentFilters == null) {
                        // This always posts true, because the size check above already excludes
                        // null and empty lists.
                        mShowFilterLiveData.postValue(!(it.webPage?.bo?.aggregations.isNullOrEmpty()))
                        postFilters(it.webPage?.bo?.aggregations)
                    }
                }
                mDataLiveData.postValue(
                    ApiResult.Success(
                        it.webPage!!.items,
                        mTrackLiveData.value ?: "",
                        mTotalCount > PAGE_SIZE,
                        mTotalCount >= mTotalRow
                    )
                )

                //统计
                val timeDiff = System.currentTimeMillis() - startTime
                // Reports response time measured from just before the request, together with the
                // track and source lists the repository derives from the items.
                SearchTrackManager.startNetworkResponse(
                    mTrackLiveData.value ?: "",
                    mStart,
                    contentSearchRespository.getTrackList(it.webPage?.items),
                    timeDiff,
                    if (mIsSpace) ItemType.CONTENT else ItemType.WEBPAGE,
                    false,
                    mSpaceId,
                    contentSearchRespository.getSourceList(
                        it.webPage?.items
                    ),
                    mKeyword
                )
            }
        } else {
            // The failure message comes from webPage.errorMsg and falls back to an empty string
            // when webPage or the message is null.
            SearchLog.d(
                TAG,
                "搜索页面失败  parseResult code=${it.webPage?.code ?: ""}  keyword=$mKeyword  trackId=${mTrackLiveData.value}  start=$mStart"
            )
            mDataLiveData.postValue(
                ApiResult.Failure(
                    it.webPage?.errorMsg ?: "",
                    mTrackLiveData.value ?: "",
                    mTotalCount > PAGE_SIZE
                )
            )
        }
    }


    /***
     * 根据筛选条件 记录筛选条件到修改源
     */
    @SuppressLint("CheckResult")
    private fun postFilters(sourceLibraryInfo: List<SourceLibraryInfo?>?) {
        //结束筛选Rx
        mDataDispose?.run {
            // Runs whenever a previous job is still referenced: it is cancelled and the shared
            // holder is reset to an empty filter set, without a keyword, before rebuilding.
            if (!isDisposed) {
                dispose()
            }
            val contentsFilters = ContentsFilters()
            ContentFilter.mContentFilters = contentsFilters
            mContentFiltersData.postValue(contentsFilters)
        }
        println("${javaClass.simpleName} postFilters")
        //筛选数据 放入筛选集中
        mDataDispose = Single.create<ContentsFilters> {
            if (sourceLibraryInfo != null) {
                val libraries = ArrayList<FilterBucket>()
                val sourceList = ArrayList<FilterBucket>()
                sourceLibraryInfo.forEach {
                    if (it!!.isSpaceLibrary) {
                        if (it.buckets != null) sourceList.addAll(it.buckets!!)
                    } else if (it.isAuthor && it.buckets != null) {
                        libraries.addAll(it.buckets!!)
                    }
                }
                val contentsFilters = ContentsFilters()
                contentsFilters.sourceList = sourceList
                contentsFilters.ownerLibrary = libraries
                it.onSuccess(contentsFilters)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ contentsFilter ->
                mContentFiltersData.postValue(contentsFilter)
                // The shared holder is updated on the main thread together with the LiveData, so
                // startFilter later reads the same option set the user saw.
                ContentFilter.mContentFilters = contentsFilter
                // Clearing the reference on completion means the next postFilters skips its
                // cancel-and-reset block.
                mDataDispose = null
            }, {
                mDataDispose = null
            })
    }

    /**
     * Load-more reuses startSearch with the new offset. Because mStart is no longer the initial
     * value, the first-page reseeding and the filter announcement are skipped.
     */
    override fun startLoadMore(start: Int) {
        mStart = start
        startSearch()
    }

    /**
     * The pending filter job is disposed and the shared filter holder is cleared, so later readers
     * of ContentFilter do not see this screen's choices.
     */
    override fun onCleared() {
        super.onCleared()
        mDataDispose?.dispose()
        ContentFilter.mContentFilters = null
    }
}
