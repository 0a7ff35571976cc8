/*
 * Runs a scoped search in which one keyword fans out to three parallel requests (contacts, web
 * content and documents) and publishes each outcome separately. Setting mKeywords drives
 * everything: it clears earlier requests, makes a fresh tracking id per category, resets the
 * shared GlobalSearchSpace and calls startSearch. Every callback writes its category's data into
 * that shared object and then posts a Success, Empty or Failure on the same LiveData, tagged with
 * its category's tracking id. Request and response events are reported to SearchTrackManager
 * around each call, along with the elapsed time.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseSearchViewModel
import cn.com.talletia.app.ztesearch.bean.GlobalSearchSpace
import cn.com.talletia.app.ztesearch.source.http.base.Filters
import cn.com.talletia.app.ztesearch.source.http.request.ElectionSetContactTopReq
import cn.com.talletia.app.ztesearch.source.repository.ContactSearchRespository
import cn.com.talletia.app.ztesearch.source.repository.ContentSearchRespository
import cn.com.talletia.app.ztesearch.source.repository.DocumentSearchRespository
import cn.com.talletia.app.ztesearch.source.repository.GlobalSearchSpaceRepository
import cn.com.talletia.app.ztesearch.source.repository.SetContactTopRepository
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.LiveDataUtils
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.exception.AppErrHandlerImpl

import android.os.Handler

import java.util.UUID

import kotlin.collections.listOf
import kotlin.properties.Delegates

class GlobalSearchSpaceViewModel(repository: GlobalSearchSpaceRepository = GlobalSearchSpaceRepository()) : BaseSearchViewModel<GlobalSearchSpaceRepository>(repository){

    private val mContactRespository = ContactSearchRespository()
    private val mDocumentRespository = DocumentSearchRespository()
    private val mContentRespository = ContentSearchRespository()
    private val appErrHandlerImpl = AppErrHandlerImpl()
    /**
     * All three categories post here, so observers receive up to three results per keyword and
     * must tell them apart by the tracking id in each ApiResult.
     */
    var mGlobalSpaceLiveData : MutableLiveData<ApiResult> = MutableLiveData()

    /**
     *  埋点使用
     */
    var mTrackContactData: MutableLiveData<String> = MutableLiveData()
    /**
     * Like the contact id, this is regenerated as a random UUID on every real keyword change and
     * sent with both the request and the tracking events.
     */
    var mTrackDocumentData: MutableLiveData<String> = MutableLiveData()
    var mTrackContentData: MutableLiveData<String> = MutableLiveData()
    var mKeywordLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * Holds the partial results for the current keyword. Each Success posts this same instance, so
     * later results carry the fields that earlier categories already filled in.
     */
    var mGlobalSpace: GlobalSearchSpace? = null

    //每次重新搜索时改变，作为埋点的web端搜索词
    var mKeywords: String by Delegates.observable("") { property, oldValue, newValue ->
        mKeywordLiveData.postValue(newValue)
        // Skipping equal values stops a repeated assignment from restarting the search, though the
        // keyword is still posted above.
        if (oldValue != newValue) {
            clearRequest()
            // For an empty keyword, the old requests are cleared and mGlobalSpace stays null, so
            // no search runs and no result is posted.
            if (!TextUtils.isEmpty(newValue)) {
                mTrackContactData.value = UUID.randomUUID().toString()
                mTrackDocumentData.value = UUID.randomUUID().toString()
                mTrackContentData.value = UUID.randomUUID().toString()
                // Must be created before startSearch so that the callbacks have an object to fill.
                mGlobalSpace = GlobalSearchSpace()
                startSearch()
            }
        }
    }

    /**
     * After this runs, any late callback's assignment of mGlobalSpace?.xxxInfo does nothing,
     * because the object is null.
     */
    override fun clearRequest() {
        super.clearRequest()
        mGlobalSpace = null
    }

    /**
     * One searchId is shared by all three requests, which lets them be linked as a single search.
     */
    fun startSearch(){
        val searchId = StringUtils.getUniqueStrId()
        //联系人
        performContact(searchId)
        //内容
        performContent(searchId)
        //文档
        performDocument(searchId)
    }

    /**
     * Contact and document searches receive null as an empty string, while the tracking calls and
     * the content filter receive the raw value.
     */
    var mSpaceId : String? = ""

    private fun performContact(searchId : String) {
        // The tracking start is recorded before the time stamp is taken, so costInterval measures
        // only the request itself.
        SearchTrackManager.startNetworkRequest(mTrackContactData.value?:"",mKeywords,0,ItemType.CONTACT,true, mSpaceId)
        val requestStartTime = System.currentTimeMillis()
        // The request asks for rows starting at 0 with a page size of 3.
        perform(mContactRespository.startSearchContact(this.mKeywords, 0, 3, mTrackContactData.value, searchId, mSpaceId?:""), {
            println("performContact--->${it.isSuccess}")
            if (it.isSuccess && !it.contact!!.isEmpty) {
                mGlobalSpace?.contactInfo = it.contact?.bo
                // The last flag marks whether more rows exist beyond the three shown. For example,
                // totalRow 5 gives true and totalRow 3 gives false.
                LiveDataUtils.postSetValue(mGlobalSpaceLiveData, ApiResult.Success(mGlobalSpace, mTrackContactData.value?:"", false, it.contact!!.totalRow > 3))
                val costInterval = System.currentTimeMillis() - requestStartTime
                // The response is tracked only on non-empty success. Empty and failed results send
                // no response event.
                SearchTrackManager.startNetworkResponse(mTrackContactData.value?:"",0, mContactRespository.getTrackItems(it.contact?.items),costInterval,ItemType.CONTACT,true, mSpaceId,
                    mContactRespository.getSourceItems(it.contact?.items),mKeywords)
            } else {
                // A successful but empty reply becomes Empty instead of Failure, so the UI can
                // tell "no hits" apart from an error.
                if (it.isSuccess){
                    LiveDataUtils.postSetValue(mGlobalSpaceLiveData, ApiResult.Empty(mTrackContactData.value?:"",false))
                } else {
                    println("performContact errorMsg--->${it.contact?.errorMsg}")
                    LiveDataUtils.postSetValue(mGlobalSpaceLiveData, ApiResult.Failure(it.contact?.errorMsg?:"", mTrackContactData.value?:"",false))
                }
            }
        }, {
            // This error branch handles exceptions thrown by the request, unlike the else branch
            // above, which handles a reply marked unsuccessful.
            SearchLog.e(TAG, "空间搜联系人 spaceId=$mSpaceId keyword=$mKeywords,start=0 出错了", it)
            // The handler's message is used as the failure text, or an empty string if it returns
            // null.
            LiveDataUtils.postSetValue(mGlobalSpaceLiveData, ApiResult.Failure(appErrHandlerImpl.handle(it)?:"", mTrackContactData.value?:"",false))
        })
    }

    private fun performContent(searchId : String) {
        // Instead of a plain space id, content search is scoped through a single Filters entry of
        // type "content" that carries the space id.
        val fk = Filters("content", null, mSpaceId)
        val list = listOf(fk)
        val requestStartTime = System.currentTimeMillis()
        SearchTrackManager.startNetworkRequest(mTrackContentData.value?:"",mKeywords,0,ItemType.CONTENT,true, mSpaceId)
        perform(mContentRespository.startSearchContentWithFilters(mKeywords, 0,
            3, mTrackContentData.value, searchId, list), {
            println("performContent--->${it.isSuccess}")
            if (it.isSuccess && !it.webPage!!.isEmpty) {
                mGlobalSpace?.contentInfo = it.webPage?.bo
                LiveDataUtils.postSetValue(mGlobalSpaceLiveData, ApiResult.Success(mGlobalSpace, mTrackContentData.value?:"", false, it.webPage!!.totalRow > 3))
                val costInterval = System.currentTimeMillis() - requestStartTime
                SearchTrackManager.startNetworkResponse(mTrackContentData.value?:"",0, mContentRespository.getTrackList(it.webPage?.items),costInterval
                    ,ItemType.CONTENT,true, mSpaceId,mContentRespository.getSourceList(it.webPage?.items),mKeywords)
            } else {
                if (it.isSuccess){
                    LiveDataUtils.postSetValue(mGlobalSpaceLiveData, ApiResult.Empty(mTrackContentData.value?:"",false))
                } else {
                    println("performContent--->${it.webPage?.errorMsg}")
                    LiveDataUtils.postSetValue(mGlobalSpaceLiveData, ApiResult.Failure(it.webPage?.errorMsg?:"", mTrackContentData.value?:"",false))
                }
            }
        }, {
            SearchLog.e(TAG, "空间搜页面 spaceId=$mSpaceId  keyword=$mKeywords,start=0 出错了", it)
            LiveDataUtils.postSetValue(mGlobalSpaceLiveData, ApiResult.Failure(appErrHandlerImpl.handle(it)?:"", mTrackContentData.value?:"",false))
        })
    }

    private fun performDocument(searchId : String) {
        val requestStartTime = System.currentTimeMillis()
        SearchTrackManager.startNetworkRequest(mTrackDocumentData.value?:"",mKeywords,0,ItemType.DOCUMENT,true, mSpaceId)
        perform(mDocumentRespository.startSearchDocument(mKeywords, 0,
            3, mTrackDocumentData.value, searchId, mSpaceId?:""), {
            println("performDocument--->${it.isSuccess}")
            // Unlike the other two categories, documents record the tracking response before
            // posting the LiveData result.
            if (it.isSuccess && !it.document!!.isEmpty) {
                mGlobalSpace?.documentInfo = it.document?.bo
                val costInterval = System.currentTimeMillis() - requestStartTime
                SearchTrackManager.startNetworkResponse(mTrackDocumentData.value?:"",0, mDocumentRespository.getTrackList(it.document?.items),costInterval
                    ,ItemType.DOCUMENT,true, mSpaceId,mDocumentRespository.getSourceList(it.document?.items),mKeywords)
                LiveDataUtils.postSetValue(mGlobalSpaceLiveData, ApiResult.Success(mGlobalSpace, mTrackDocumentData.value?:"", false, it.document!!.totalRow > 3))
            } else {
                if (it.isSuccess){
                    LiveDataUtils.postSetValue(mGlobalSpaceLiveData, ApiResult.Empty(mTrackDocumentData.value?:"",false))
                } else {
                    println("performDocument--->${it.document?.errorMsg}")
                    LiveDataUtils.postSetValue(mGlobalSpaceLiveData, ApiResult.Failure(it.document?.errorMsg?:"", mTrackDocumentData.value?:"",false))
                }
            }
        }, {
            SearchLog.e(TAG, "空间搜文档 spaceId=$mSpaceId  keyword=$mKeywords,start=0 出错了", it)
            LiveDataUtils.postSetValue(mGlobalSpaceLiveData, ApiResult.Failure(appErrHandlerImpl.handle(it)?:"",mTrackDocumentData.value?:"",false))
        })
    }

    /**
     * Separate from the search repositories, this is used only for pinning contacts.
     */
    private val setContactTopRepository = SetContactTopRepository()

    /**
     *  置顶
     */
    fun setContactTop(employeeShortId : String){
        // The current user id may be null, and it is passed through to the request unchanged.
        val currentUserId: String? = AccountApiUtils.getServer().getCurrentUserId()
        // The request takes a list, but only the single given employee id is wrapped here.
        val setContactTopReq = ElectionSetContactTopReq(currentUserId, listOf(employeeShortId))
        setContactTopRepository.setContactTop(setContactTopReq)
    }

    private val mHandler = Handler()

    override fun onCleared() {
        super.onCleared()
        // Dropping the shared result object means that any callback arriving after clearing cannot
        // fill it in.
        mGlobalSpace = null
        mHandler.removeCallbacks(null)
    }
}
