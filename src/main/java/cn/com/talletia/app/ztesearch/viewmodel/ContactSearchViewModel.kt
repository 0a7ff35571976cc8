/*
 * Runs contact search for a category search screen, choosing between a space-scoped network
 * search, a filter search that loads up to 50 contacts and groups them with convertToFilterBucket,
 * and a paged global search. For filter search and the first page of global search, startSearch
 * also posts this object to mHandler with a five-second delay, and run then queries the local
 * contact store as a fallback. A network success removes that pending callback and disposes any
 * running local query, so a late local result cannot replace network data. The isLastFromLocal
 * flag is shared by these paths: while it is true, connection and unknown-host failures are
 * dropped so local data stays on screen. Every outcome reaches the UI as an ApiResult posted to
 * mDataLiveData.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import android.annotation.SuppressLint
import android.text.TextUtils

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.convertToFilterBucket
import cn.com.talletia.app.ztesearch.db.insertOrUpdateSearchContacts
import cn.com.talletia.app.ztesearch.source.http.request.ElectionSetContactTopReq
import cn.com.talletia.app.ztesearch.source.http.response.ContactResponse
import cn.com.talletia.app.ztesearch.source.repository.ContactSearchRespository
import cn.com.talletia.app.ztesearch.source.repository.SetContactTopRepository
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.framework.data.extension.no

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.ConnectException
import java.net.UnknownHostException

import kotlin.collections.listOf

/**
 * Implements Runnable so the same instance can be posted to mHandler and later removed with
 * removeCallbacks, which cancels every pending fallback this object posted.
 */
class ContactSearchViewModel(
    private val contactSearchRespository: ContactSearchRespository = ContactSearchRespository(),
) : BaseCategorySearchViewModel<ContactSearchRespository>(contactSearchRespository),Runnable{

    /**
     * When true and no space id is set, startSearch uses the 50-item filter request, and run asks
     * for 50 local rows instead of passing 0.
     */
    var isFilter = false
    var isDoc = false
    /**
     * A non-empty value sends startSearch to space search, which arms no local fallback and
     * reports every error.
     */
    var mSpaceId: String? = null
    private val setContactTopRepository = SetContactTopRepository()
    /**
     * Holds the running local query so that run, or a network success on the global or filter
     * path, can dispose it.
     */
    private var localDisposable: Disposable? = null
    /**
     * Stays true while local data is, or may soon be, on screen; while it is true, connection and
     * unknown-host errors on the first page are silently dropped.
     */
    var isLastFromLocal:Boolean = true

    /**
     * Offset of the first page; checks against it decide whether the timeout is armed and whether
     * an error may be swallowed.
     */
    override fun getInitStart(): Int = 0
    override fun initOthersWhenChanged() {
        super.initOthersWhenChanged()
        // Each changed query starts in the local window again, so its first-page connection errors
        // are swallowed until a response or run clears the flag.
        isLastFromLocal = true
    }
    /**
     * Space search takes precedence over isFilter. Example: with mSpaceId empty, isFilter false
     * and mStart equal to getInitStart(), a global request is sent and a five-second fallback is
     * armed; a later page only sends the request.
     */
    @SuppressLint("CheckResult")
    override fun startSearch() {
        if (!TextUtils.isEmpty(mSpaceId)) {
            searchSpace()
        }
        else {
            if(isFilter)
            {
                // Filter search always restarts at offset 0, even when reached through
                // startLoadMore, so its fallback is armed on every call.
                mStart = 0
                //联系人过滤：先进行网络请求，5秒后仍无结果则查询本地
                //本地查出来有结果，就展示本地，网络请求有结果，重新展示
                //本地无结果，展示暂无
                startSearchContactWhenFilter()
                mHandler.postDelayed(this,5000)
            }
            else {
                //全局联系人搜索，
                searchGlobal()
                //第一页时设置5秒超时，超时后查询本地
                if(mStart == getInitStart())
                    mHandler.postDelayed(this,5000)
            }

        }
    }

    /**
     * 全局搜索联系人
     */
    private fun searchGlobal()
    {
        val reqId = StringUtils.getUniqueStrId()
        val startTime = System.currentTimeMillis()
        // The flag is cleared first, then parseResult sets it again from the response's
        // isFromLocal.
        perform(contactSearchRespository.startSearchContact(mKeyword, mStart, PAGE_SIZE, mTrackLiveData.value,reqId),{
            isLastFromLocal = false
            // Cancel the pending fallback and any running local query so a late local result
            // cannot overwrite this network result.
            mHandler.removeCallbacks(this)
            localDisposable?.dispose()
            parseResult(it, startTime)
        }){
            // An error is dropped only when all three hold: the local window is open, the page is
            // the first one, and it is a connection or unknown-host error; anything else cancels
            // the fallback and posts a Failure.
            if(isLastFromLocal && mStart == getInitStart() && (it is ConnectException || it is UnknownHostException))
            {
               //本地查询，网络错误，不报错
            }
            else {
                mHandler.removeCallbacks(this)
                SearchLog.e(TAG, "全局搜索联系人 keyword=$mKeyword,start=$mStart 出错了", it)
                mDataLiveData.postValue(
                    ApiResult.Failure(
                        appErrHandlerImpl.handle(it) ?: "",
                        mTrackLiveData.value ?: "",
                        mTotalCount > PAGE_SIZE))
            }
        }
        SearchTrackManager.startNetworkRequest(mTrackLiveData.value?: "",
            mKeyword,mStart, ItemType.CONTACT,
            false,spaceId = mSpaceId)
    }

    /**
     * 空间搜索联系人
     */
    private fun searchSpace()
    {
        val reqId = StringUtils.getUniqueStrId()
        val startTime = System.currentTimeMillis()
        // Space search passes mSpaceId, or an empty string, to the repository and never touches
        // mHandler or isLastFromLocal before parsing.
        perform(contactSearchRespository.startSearchContact(mKeyword, mStart, PAGE_SIZE, mTrackLiveData.value,reqId, mSpaceId ?: ""),{ rsp ->
            parseResult(rsp, startTime)
        }){
            SearchLog.e(TAG, "空间搜索联系人 spaceId=${mSpaceId} "+
                    " keyword=$mKeyword,start=$mStart 出错了", it)
            mDataLiveData.postValue(ApiResult.Failure(
                appErrHandlerImpl.handle(it) ?: "",
                mTrackLiveData.value ?: "",
                mTotalCount > PAGE_SIZE
                ))
        }
        SearchTrackManager.startNetworkRequest(mTrackLiveData.value?: "",
            mKeyword,mStart, ItemType.CONTACT,
            false,spaceId = mSpaceId)
    }
    /**
     * Asks for 50 contacts and posts them grouped by convertToFilterBucket with isDoc; it does not
     * advance mPageNo or mTotalCount, so the paging flags use whatever those counters already
     * hold.
     */
    private fun startSearchContactWhenFilter()
    {
        val reqId = StringUtils.getUniqueStrId()
        val startTime = System.currentTimeMillis()
        perform(contactSearchRespository.startSearchContact(mKeyword, mStart, 50, mTrackLiveData.value,reqId),{
            isLastFromLocal = false
            mHandler.removeCallbacks(this)
            localDisposable?.dispose()
            if (it.isSuccess) {
                // This is true only for a contact that is non-null and non-empty; a null contact
                // on success falls through to Empty.
                if (it.contact?.isEmpty == false) {
                    insertOrUpdateSearchContacts(it.contact?.items)
                    mDataLiveData.postValue(ApiResult.Success(
                        convertToFilterBucket(it.contact!!.items, isDoc),mTrackLiveData.value ?: "",mTotalCount > PAGE_SIZE,mTotalCount >= mTotalRow))
                    val resultTime = System.currentTimeMillis() - startTime
                    val current_page =( mPageNo / PAGE_SIZE)
                    SearchTrackManager.startNetworkResponse(
                        mTrackLiveData.value,
                        mStart,contactSearchRespository.getTrackItems(it.contact?.items),
                        resultTime,
                        ItemType.CONTACT,
                        false,
                        mSpaceId,
                        contactSearchRespository.getSourceItems(it.contact?.items), mKeyword
                    )
                    SearchLog.d(TAG, "文档或者页面搜联系人成功 " +
                            " keyword=$mKeyword,start=$mStart" )
                }
                else {
                    mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value?: "",mTotalCount > PAGE_SIZE))
                }
            }
            else {
                SearchLog.d(TAG, "文档或者页面搜联系人失败 " +
                        " keyword=$mKeyword,start=$mStart code=${it.contact?.code}")
                mDataLiveData.postValue(ApiResult.Failure(it.contact?.errorMsg ?: "",
                    mTrackLiveData.value?:"", mTotalCount > PAGE_SIZE))
            }
        }){ it ->
            if(isLastFromLocal && (it is ConnectException || it is UnknownHostException))
            {
                //本地查询，网络错误，不报错
            }
            else {
                // Unlike the global path there is no first-page check; reaching here cancels the
                // pending fallback so local data cannot replace this Failure.
                mHandler.removeCallbacks(this)
                SearchLog.e(TAG, "全局搜索联系人 keyword=$mKeyword,start=$mStart 出错了 " +
                        " trackId=${mTrackLiveData.value}", it)
                mDataLiveData.postValue(
                    ApiResult.Failure(
                        appErrHandlerImpl.handle(it) ?: "",
                        mTrackLiveData.value ?: "",
                        mTotalCount > PAGE_SIZE))
            }
        }
        SearchTrackManager.startNetworkRequest(mTrackLiveData.value?: "",
            mKeyword,mStart, ItemType.CONTACT,
            false,spaceId = mSpaceId)
    }
    /**
     * Handles network responses and non-filter local results alike; local results carry an empty
     * track id and are neither stored nor tracked.
     */
    private fun parseResult(it: ContactResponse, startTime: Long) {
        isLastFromLocal = it.isFromLocal
        if (it.isSuccess) {
            if (it.contact == null) {
                SearchLog.d(TAG, "搜索联系人 success " +
                        " contact=null")
                mDataLiveData.postValue(ApiResult.Empty(if(!it.isFromLocal)mTrackLiveData.value?:"" else "",mTotalCount > PAGE_SIZE))
            } else {
                if (!it.contact!!.isEmpty) {
                    // Paging state moves only on a non-empty page. Example: with totalRow 45 and
                    // pages of 20, 20 and 5, mTotalCount goes 20, 40, 45, and the last flag
                    // becomes true only on the third page.
                    mPageNo++
                    mTotalRow = it.contact!!.totalRow
                    mTotalCount += it.contact!!.size
                    if (!it.isFromLocal) {
                        insertOrUpdateSearchContacts(it.contact?.items)
                    }
                    SearchLog.d(TAG, "搜索联系人 success")
                    mDataLiveData.postValue(ApiResult.Success(it.contact!!.items,if(!it.isFromLocal)mTrackLiveData.value?:"" else "", mTotalCount > PAGE_SIZE,mTotalCount >= mTotalRow))
                    val resultTime = System.currentTimeMillis() - startTime

                    it.isFromLocal.no {
                        SearchTrackManager.startNetworkResponse(
                            mTrackLiveData.value,
                            mStart,
                            contactSearchRespository.getTrackItems(it.contact?.items),
                            resultTime,
                            ItemType.CONTACT,
                            false,
                            mSpaceId,
                            contactSearchRespository.getSourceItems(it.contact?.items), mKeyword
                        )
                    }
                } else {
                    // An empty page after the first passes true for this flag; an empty first page
                    // passes false.
                    mDataLiveData.postValue(ApiResult.Empty(if(!it.isFromLocal)mTrackLiveData.value?:"" else "",mStart != getInitStart()))
                    val resultTime = System.currentTimeMillis() - startTime
                }
            }
        }
        else {
            SearchLog.e(TAG, "搜索联系人 space=${mSpaceId ?: "全局搜"} keyword=$mKeyword,start=$mStart 出错了 " +
                    "${it.contact?.code ?: ""} ")
            val resultTime = System.currentTimeMillis() - startTime
            // A failed response posts its own errorMsg instead of going through appErrHandlerImpl.
            mDataLiveData.postValue(ApiResult.Failure(it.contact?.errorMsg ?: "",if(!it.isFromLocal)mTrackLiveData.value?:"" else "", mTotalCount > PAGE_SIZE))
        }
    }

    /**
     * In filter mode startSearch resets mStart to 0, so the given start matters only for global
     * and space search.
     */
    override fun startLoadMore(start: Int) {
        mStart = start
        startSearch()
    }

    /**
     * Sends a top-contact request for the current user with one contact id; nothing here observes
     * its result or changes the shown list.
     */
    fun setContactTop(contactEmpId: String) {
        val userId = AccountApiUtils.getServer().getCurrentUserId()
        val req = ElectionSetContactTopReq(userId,listOf(contactEmpId))
        setContactTopRepository.setContactTop(req)
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the pending fallback so run cannot start a local query after the view model is
        // cleared.
        mHandler.removeCallbacks(this)
    }
    /**
     * Fires on mHandler five seconds after a search unless a network response or onCleared removed
     * it first.
     */
    @SuppressLint("CheckResult")
    override fun run() {
        //如果请求开始时是第一页，但是5秒后当前已经不是第一页了，那么就不再继续了
        if(mStart != getInitStart())
        {
            // Paging moved past the first page meanwhile, so the fallback is dropped and the local
            // window closed, which lets later connection errors be reported.
            isLastFromLocal = false
            mHandler.removeCallbacks(this)
            return
        }
        //说明网络请求超时了，那么当前继续本地查询
        val startTime = System.currentTimeMillis()
        // Only one local query runs at a time; an earlier one is dropped before the next starts.
        localDisposable?.dispose()
        localDisposable = contactSearchRespository.getFromLocal(mKeyword,if(isFilter)50 else 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Local results always leave mStart at the first page and cancel any remaining
                // fallback post.
                mStart = 0
                mHandler.removeCallbacks(this)
                if(isFilter)
                {

                    // Keeps the local window open so a connection error from the filter request
                    // that is still pending is swallowed.
                    isLastFromLocal = true
                   val list = convertToFilterBucket(it.contact!!.items, isDoc)
                    if(list.isEmpty())
                        mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
                    else
                        mDataLiveData.postValue(ApiResult.Success(list,mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE,mTotalCount >= mTotalRow))
                }
                else
                    parseResult(it, startTime)
            },{
                SearchLog.d(TAG,"从数据库搜索联系人出错了 msg=${it.localizedMessage}")
                // A failed local query shows Empty rather than Failure, tagged with the current
                // track id.
                mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
            })
    }


}
