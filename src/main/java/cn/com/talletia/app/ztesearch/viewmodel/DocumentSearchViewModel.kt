/*
 * Runs paged document searches and publishes each outcome as an ApiResult on mDataLiveData. A
 * search covers one space when mSpaceId is non-empty, otherwise it is global, and a stored filter
 * library takes precedence over both. Every successful response goes through parseResult, which
 * advances the paging counters inherited from the base class. On an unfiltered search whose
 * response carries aggregations, parseResult also hands them to postFilters. postFilters groups
 * them off the main thread into a DocumentFilters that is shared through mDocumentFiltersData and
 * the global DocumentData.mDocumentFilters, which startFilter later reads back to build a filtered
 * request.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import android.annotation.SuppressLint
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.DocumentData
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.bean.DocumentFilters
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.bean.SourceLibraryInfo
import cn.com.talletia.app.ztesearch.source.http.request.DocumentFilterLibrary
import cn.com.talletia.app.ztesearch.source.http.response.DocumentResponse
import cn.com.talletia.app.ztesearch.source.repository.DocumentSearchRespository
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * When no repository is passed in, a new DocumentSearchRespository is created and also handed to
 * the base class.
 */
class DocumentSearchViewModel(private val documentSearchRespository: DocumentSearchRespository = DocumentSearchRespository()) : BaseCategorySearchViewModel<DocumentSearchRespository>(documentSearchRespository) {
    var mShowFilterLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var mDocumentFiltersData: MutableLiveData<DocumentFilters> = MutableLiveData()
    var mFilterSearchLiveData: MutableLiveData<DocumentFilterLibrary> = MutableLiveData()
    /**
     * While this is non-null, startSearch sends every page, load-more included, through the
     * filtered search; it is cleared on keyword change and by startSearchReset.
     */
    private var mICenterLibrarys: DocumentFilterLibrary? = null
    /**
     * Handle of the pending filter-grouping job from postFilters; it is set back to null once that
     * job succeeds or fails.
     */
    private var mDataDispose: Disposable? = null

    //空间ID
    var mSpaceId: String? = ""

    /**
     * A new keyword drops the active filter and replaces the shared filter options with an empty
     * set that holds only the keyword.
     */
    override fun initOthersWhenChanged() {
        super.initOthersWhenChanged()
        mICenterLibrarys = null
        //关键字改变的时候，将筛选的缓存置空
        DocumentFilters().apply {
            keyword = mKeyword
        }.let {
            DocumentData.mDocumentFilters = it
            mDocumentFiltersData.postValue(it)
        }
    }

    override fun startSearch() {
        // The filter check comes first, so the space and global branches below only run for
        // unfiltered searches.
        if (mICenterLibrarys != null) {
            SearchLog.d("TAG", "筛选文档  $mICenterLibrarys")
            startSearchICenter(mICenterLibrarys)
            return
        }
        SearchTrackManager.startNetworkRequest(mTrackLiveData.value ?: "",
                mKeyword, mStart, ItemType.DOCUMENT, false,mSpaceId)
        // A fresh id is generated for each page request.
        val mSearchUuid = StringUtils.getUniqueStrId()
        val startTime = System.currentTimeMillis()
        // A non-empty spaceId selects the space search, which passes the id to the repository;
        // otherwise the global overload is used.
        if(!TextUtils.isEmpty(mSpaceId)){
            //空间
            SearchLog.d("TAG", "空间搜文档  $mSpaceId")
            perform(documentSearchRespository.startSearchDocument(mKeyword, mStart, PAGE_SIZE, mTrackLiveData.value,
                    mSearchUuid, mSpaceId ?: ""), {
                parseResult(it, startTime)
            }, {
                SearchLog.e(TAG, "空间搜文档 keyword=$mKeyword,start=$mStart 出错了", it)
                val errorMessage: String = appErrHandlerImpl.handle(it) ?: ""
                // The flag is true only when more than PAGE_SIZE items have been counted, i.e. at
                // least one earlier page already succeeded.
                mDataLiveData.postValue(ApiResult.Failure(errorMessage, mTrackLiveData.value
                        ?: "", mTotalCount > PAGE_SIZE))
            })
        }else{
            //全局
            if (mStart == getInitStart()) {
                //在全局搜索的情况下，因为是重新开始搜索了，之前的筛选需要重置掉
                mDataDispose?.let {
                    // Cancelling a still-running filter job keeps it from overwriting the reset
                    // filter options posted just below.
                    if (!it.isDisposed) {
                        it.dispose()
                    }
                }
                //在全局搜索的情况下，因为是重新开始搜索了，之前的筛选需要重置掉
                DocumentFilters().apply {
                    keyword = mKeyword
                }.let {
                    DocumentData.mDocumentFilters = it
                    mDocumentFiltersData.postValue(it)
                }
            }
            SearchLog.d("TAG", "全局搜索文档")
            perform(documentSearchRespository.startSearchDocument(mKeyword, mStart, PAGE_SIZE, mTrackLiveData.value,
                    mSearchUuid), {
                parseResult(it, startTime)
            }, {
                val message = appErrHandlerImpl.handle(it)
                SearchLog.e(TAG, "全局搜文档 keyword=$mKeyword,start=$mStart 出错了  msg=$message", it)
                mDataLiveData.postValue(ApiResult.Failure(message ?: "", mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
            })
        }
    }

    /**
     * Clears the filter, posts null so observers see that no filter is active, and restarts paging
     * with an unfiltered search.
     */
    fun startSearchReset() {
        mICenterLibrarys = null
        mLastKeyLiveData.postValue(mKeyword)
        mFilterSearchLiveData.postValue(mICenterLibrarys)
        reset()
        startSearch()
    }

    /**
     * Turns the selections stored in DocumentData.mDocumentFilters into a DocumentFilterLibrary
     * and runs a filtered search from the first page.
     */
    fun startFilter() {
        mLastKeyLiveData.postValue(mKeyword)
        //搜索之前重置所有的状态
        reset()
        // An empty selection list becomes null rather than an empty list, and null keys inside a
        // list become empty strings.
        val selectICenter = DocumentData.mDocumentFilters?.iCenterSelect?.takeIf { it.isNotEmpty() }?.map { it.key ?: "" }
        val selectPerson = DocumentData.mDocumentFilters?.ownSelect?.takeIf { it.isNotEmpty() }?.map { it.getSelectOwnerId() }
        val selectUds = DocumentData.mDocumentFilters?.udmSelect?.takeIf { it.isNotEmpty() }?.map { it.key ?: "" }
        val selectTsm = DocumentData.mDocumentFilters?.tsmSelect?.takeIf { it.isNotEmpty() }?.map { it.key ?: "" }
        val selectPal = DocumentData.mDocumentFilters?.palSelect?.takeIf { it.isNotEmpty() }?.map { it.key ?: "" }
        val mSource = DocumentData.mDocumentFilters?.source
        val mTime = DocumentData.mDocumentFilters?.time
        // Permission falls back to "0" when none is stored.
        val mPermission = DocumentData.mDocumentFilters?.permission?:"0"

        // An empty spaceId is sent as null, so a global filtered search carries no space.
        val mSpaceId_temp:String? = if(TextUtils.isEmpty(mSpaceId)) null else mSpaceId

        // This local shadows the field; startSearchICenter decides whether to store it.
        val mICenterLibrarys = DocumentFilterLibrary(mSource, selectICenter, selectUds, selectTsm, selectPal, mTime, selectPerson,mPermission,mSpaceId_temp)

        startSearchICenter(mICenterLibrarys)
    }

    private fun startSearchICenter(mICenterLibrarys: DocumentFilterLibrary?) {
        if (null == mICenterLibrarys) {
            return
        }
        // Filters are compared with equals. A different filter is stored and paging is reset,
        // while the same filter on load-more keeps mStart so the next page is fetched.
        if (this.mICenterLibrarys == null || this.mICenterLibrarys != mICenterLibrarys) {
            this.mICenterLibrarys = mICenterLibrarys
            reset()
        }
        //筛选获取数据，只有第一页  才同步mICenterLibrarys
        if (mStart == getInitStart()) {
            // Only the first page republishes the active filter, so load-more pages do not
            // re-trigger filter observers.
            mFilterSearchLiveData.postValue(this.mICenterLibrarys)
        }
        val startTime = System.currentTimeMillis()
        val mSearchUuid = StringUtils.getUniqueStrId()
        perform(documentSearchRespository.startSearchIcenterDocument(mKeyword, mStart, PAGE_SIZE, mTrackLiveData.value,
                mSearchUuid, mutableListOf(mICenterLibrarys)), {
            parseResult(it, startTime)
        }, {
            SearchLog.e(TAG, "筛选文档 keyword=$mKeyword,start=$mStart 出错了", it)
            val message = appErrHandlerImpl.handle(it) ?: ""
            mDataLiveData.postValue(ApiResult.Failure(message, mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
        })
        // Unlike startSearch, tracking is recorded here after the request has been issued.
        SearchTrackManager.startNetworkRequest(mTrackLiveData.value ?: "",
                mKeyword, mStart, ItemType.DOCUMENT, false,mSpaceId)
    }

    /**
     * Applies a response to the paging state and posts Success, Empty or Failure.
     */
    @SuppressLint("CheckResult")
    private fun parseResult(response: DocumentResponse, startTime: Long) {
        val trackId = mTrackLiveData.value ?: ""
        if (response.isSuccess) {
            val documentInfo = response.document
            if (!documentInfo!!.isEmpty) {
                // mStart counts pages, not items. For any PAGE_SIZE above 1, the first success
                // makes mStart 1, which gives pageIndex 1/PAGE_SIZE+1 = 1.
                mStart += 1
                mTotalRow = documentInfo.totalRow
                mTotalCount += documentInfo.size
                val pageIndex = mStart / PAGE_SIZE + 1
                val requestTime = System.currentTimeMillis() - startTime
                SearchTrackManager.startNetworkResponse(mTrackLiveData.value,
                        pageIndex, documentSearchRespository.getTrackList(documentInfo.items),
                        requestTime, ItemType.DOCUMENT,false,mSpaceId,documentSearchRespository.getSourceList(documentInfo.items),mKeyword)
                SearchLog.d("TAG", "搜索文档成功 keyword=$mKeyword  spaceId=$mSpaceId start=${mStart - 1}")
                // The last flag marks the end of results. For example, with totalRow 25 and pages
                // of 20 and 5 items, mTotalCount reaches 25 >= 25.
                mDataLiveData.postValue(ApiResult.Success(documentInfo.items, trackId, mTotalCount > PAGE_SIZE, mTotalCount >= mTotalRow))
                val size = documentInfo.bo?.aggregations?.size ?: 0
                if (size > 0) {
                    SearchLog.d("TAG", "搜索文档成功 filters")
                    // Filter options are rebuilt only for unfiltered searches, so applying a
                    // filter does not replace the options the user is picking from.
                    if (mICenterLibrarys == null) {
                        mShowFilterLiveData.postValue(documentInfo.bo?.aggregations?.isNotEmpty() == true)
                        postFilters(documentInfo.bo?.aggregations)
                    }
                }
            } else {
                SearchLog.d("TAG", "搜索文档成功  列表为空  keyword=$mKeyword  spaceId=$mSpaceId start=${mStart - 1}")
                // The second argument is false on the first page and true when an empty page
                // follows earlier ones.
                mDataLiveData.postValue(ApiResult.Empty(trackId, mStart != getInitStart()))
            }
        } else {
            // When the server reports failure, the error message comes from the document part of
            // the response.
            SearchLog.d("TAG", "搜索文档失败 keyword= $mKeyword  start=$mStart code=${response.document?.code ?: ""}")
            mDataLiveData.postValue(ApiResult.Failure(response.document?.errorMsg ?: "", mTrackLiveData.value
                    ?: "", mTotalCount > PAGE_SIZE))
        }
    }

    /**
     * Paging starts at page 0, which is what the first-page checks above compare against.
     */
    override fun getInitStart(): Int = 0

    /**
     * The reset block runs only while an earlier job handle is still held. It cancels that job and
     * posts keyword-only filters before the new grouping starts.
     */
    private fun postFilters(list: List<SourceLibraryInfo>?) {
        mDataDispose?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            DocumentFilters().apply {
                keyword = mKeyword
            }.let {
                DocumentData.mDocumentFilters = it
                mDocumentFiltersData.postValue(it)
            }
        }
        // Grouping runs on the io scheduler and the result arrives on the main thread. If list is
        // null the Single never emits, so neither consumer runs and mDataDispose stays set.
        mDataDispose = Single.create<DocumentFilters> { emitter ->
            if (list != null) {
                val mListOwn = ArrayList<FilterBucket>()
                val mListICenter = ArrayList<FilterBucket>()
                val mListTsm = ArrayList<FilterBucket>()
                val mListUdm = ArrayList<FilterBucket>()
                val mListPal = ArrayList<FilterBucket>()
                // 按来源库类型把各自的筛选项归类
                for (source in list) {
                    // The checks run in order, so a source matching several library types is added
                    // only to the first matching list.
                    if (source.isCenterLibaray) {
                        source.buckets?.let { mListICenter.addAll(it) }
                    } else if (source.isOwer) {
                        source.buckets?.let { mListOwn.addAll(it) }
                    } else if (source.isTsmLibaray) {
                        source.buckets?.let { mListTsm.addAll(it) }
                    } else if (source.isUdmLibaray) {
                        source.buckets?.let { mListUdm.addAll(it) }
                    } else if (source.isPal) {
                        source.buckets?.let { mListPal.addAll(it) }
                    }
                }
                DocumentFilters().apply {
                    keyword = mKeyword
                    iCenterLibrary = mListICenter
                    ownerLibrary = mListOwn
                    palLibrary = mListPal
                    tsmLibrary = mListTsm
                    udmLibrary = mListUdm
                }.let {
                    emitter.onSuccess(it)
                }
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<DocumentFilters?> {
            // Publishes the grouped options, stores them globally for startFilter, and drops the
            // finished handle.
            override fun accept(filters: DocumentFilters?) {
                mDocumentFiltersData.postValue(filters)
                DocumentData.mDocumentFilters = filters
                mDataDispose=null
            }
        }, object : Consumer<Throwable?> {
            override fun accept(throwable: Throwable?) {
                mDataDispose=null
            }
        })
    }


    /**
     * mStart is set before startSearch, which then routes by the stored filter or by spaceId as
     * for the first page.
     */
    override fun startLoadMore(start: Int) {
        mStart = start
        SearchLog.d(TAG, "startLoadMore  start=$mStart mKeyword=$mKeyword")
        startSearch()
    }

    /**
     * Disposes any pending filter job and clears the global DocumentData filters, so they no
     * longer hold this search's options after this ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        mDataDispose?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        mDataDispose = null
        DocumentData.mDocumentFilters = null
    }
}
