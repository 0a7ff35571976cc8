/*
 * Runs the global search screen's requests and publishes their results through LiveData fields.
 * Assigning mKeywords drives the main flow: it posts the keyword, cancels pending work and, for a
 * new non-empty value, regenerates the per-category track ids, creates a fresh GlobalSearchAll and
 * hands everything to the repository, which writes into mResultLiveData and mLiveLocalData.
 * Follow, page-count and member-count calls go through the repository's space search source on the
 * io scheduler and post a SpaceItem on the main thread. The track ids are lateinit and set only by
 * resetTrackId, so they must be assigned before startSearch reads them.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import android.annotation.SuppressLint
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseSearchViewModel
import cn.com.talletia.app.ztesearch.bean.GlobalSearchAll
import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.bean.SpaceItem
import cn.com.talletia.app.ztesearch.repository.GloabalSearchAllRepository
import cn.com.talletia.app.ztesearch.source.http.request.ElectionSetContactTopReq
import cn.com.talletia.app.ztesearch.source.repository.SetContactTopRepository
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID

import kotlin.properties.Delegates

class GlobalSearchAllViewModel constructor(private val mRepository: GloabalSearchAllRepository = GloabalSearchAllRepository()) : BaseSearchViewModel<GloabalSearchAllRepository>(mRepository) {
    val mFollowLiveData = MutableLiveData<SpaceItem>()
    val mPageCountLiveData = MutableLiveData<SpaceItem>()
    val mMemberCountLiveData = MutableLiveData<SpaceItem>()
    val mKeywordLiveData = MutableLiveData<String>()
    val mTrackIdLiveData = MutableLiveData<String>()
    val mResultLiveData = MutableLiveData<ApiResult>()
    val mLiveLocalData = MutableLiveData<Boolean>()
    private val setContactTopRepository = SetContactTopRepository()
    /**
     * Source code sent to the repository and stored on each new GlobalSearchAll, so changing it
     * only affects searches started after the change.
     */
    var mFrom: Int = 2
    // Every keyword change cancels pending requests; a new non-empty keyword starts a fresh search
    var mKeywords: String by Delegates.observable("") { _, oldValue, newValue ->
        this.mKeywordLiveData.postValue(newValue)
        // Cancellation happens on every assignment, even an unchanged or empty keyword, so
        // clearing the text stops an in-flight search without starting another.
        clearRequest()
        mRepository.clearRequest()
        // The observable callback fires on every set, so "ab" then "ab" cancels the running search
        // and does not restart it, while "" then "ab" starts one.
        if (oldValue != newValue && !TextUtils.isEmpty(newValue)) {
            // On the first search start is null and becomes now, so the logged interval is 0;
            // afterwards it logs milliseconds since the previous search, e.g. 1200 then 1450 logs
            // 250.
            start = start ?: System.currentTimeMillis()
            val now = System.currentTimeMillis()
            SearchLog.d("KeyRequest", "请求关键字--->$newValue ---->time=${now - start!!}")
            start = now
            // Must run before startSearch, which reads every lateinit track id; reading one before
            // it is set throws.
            resetTrackId()
            // Each search gets its own aggregate object, tagged with the current mFrom before the
            // repository receives it.
            mGlobalSearch = GlobalSearchAll()
            mRepository.setFrom(mFrom)
            mGlobalSearch?.from = mFrom
            try {
                startSearch()
            } catch (e: Exception) {
                SearchLog.d(TAG, "startSearch exception msg=${e.localizedMessage}")
            }
        }
    }
    /**
     * One id per result category, replaced with a random UUID at every new search; none is set
     * before the first one.
     */
    lateinit var mContactTrackId: String
    lateinit var mServiceTrackId: String
    lateinit var mDocumentTrackId: String
    lateinit var mContentTrackId: String
    lateinit var mNewsTrackId: String
    lateinit var mEntityTrackId: String
    lateinit var mSupportTrackId: String
    lateinit var mSpaceTrackId: String
    lateinit var mGroupTrackId: String
    lateinit var mChatTrackId: String
    lateinit var mPubaccInfoTrackId: String
    private var mGlobalSearch: GlobalSearchAll? = null
    var start: Long? = null

    private fun startSearch() {
        // A separate unique request id is generated per call, alongside the per-category track
        // ids.
        val uuid = StringUtils.getUniqueStrId()
        mRepository.startSearchAll(mKeywords,
                mContactTrackId,
                mServiceTrackId,
                mDocumentTrackId,
                mContentTrackId,
                mNewsTrackId,
                mEntityTrackId,
                mSpaceTrackId,
                mSupportTrackId,
                mGroupTrackId,
                mChatTrackId,
                mPubaccInfoTrackId,
                uuid,
                mGlobalSearch,
                mResultLiveData,
                mLiveLocalData)
    }

    override fun clearRequest() {
        super.clearRequest()
        mRepository.clearRequest()
    }

    /**
     * Gives every category a new id, but only the contact id is published through
     * mTrackIdLiveData.
     */
    private fun resetTrackId() {
        mContactTrackId = UUID.randomUUID().toString()
        mServiceTrackId = UUID.randomUUID().toString()
        mDocumentTrackId = UUID.randomUUID().toString()
        mContentTrackId = UUID.randomUUID().toString()
        mNewsTrackId = UUID.randomUUID().toString()
        mEntityTrackId = UUID.randomUUID().toString()
        mSupportTrackId = UUID.randomUUID().toString()
        mSpaceTrackId = UUID.randomUUID().toString()
        mGroupTrackId = UUID.randomUUID().toString()
        mChatTrackId = UUID.randomUUID().toString()
        mPubaccInfoTrackId = UUID.randomUUID().toString()

        mTrackIdLiveData.postValue(mContactTrackId)
    }

    fun setContactTop(employeeShortId: String) {
        // The request pairs the signed-in user's id with a one-element list holding the target;
        // its outcome is not observed here.
        val myEmployeeShortId = AccountApiUtils.getServer().getCurrentUserId()
        val req = ElectionSetContactTopReq(myEmployeeShortId, listOf(employeeShortId))
        setContactTopRepository.setContactTop(req)
    }

    fun followSpace(spaceInfo: SpaceInfo, follow: Boolean, position: Int) {
        // A space without an id is skipped silently: no request and no LiveData update.
        val id = spaceInfo.id ?: return
        SearchLog.d(TAG, "请求关注--->follow=$follow ---->id=$id")
        // The subscription is registered through addDisposable so it can be tracked with the view
        // model's other requests.
        addDisposable(mRepository.getMSpaceSearchRespository().followSpace(id, follow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    if (it.isSuccess) {
                        SearchLog.d(TAG, "请求关注成功--->follow=$follow ---->id=$id")
                        // Only the success item carries the id; both failure paths leave it unset,
                        // so observers should check isSuccess and use info and position to locate
                        // the row.
                        val spaceItem = SpaceItem(id = spaceInfo.id, isSuccess = true, info = spaceInfo, isfollow = follow, position = position)
                        mFollowLiveData.postValue(spaceItem)
                    } else {
                        SearchLog.d(TAG, "请求关注失败--->follow=$follow ---->id=$id  code=${it}")
                        val spaceItem = SpaceItem(isSuccess = false, info = spaceInfo, isfollow = follow, position = position)
                        mFollowLiveData.postValue(spaceItem)
                    }
                }, {
                    SearchLog.d(TAG, "请求关注失败--->follow=$follow ---->id=$id  error->${it.localizedMessage}")
                    val spaceItem = SpaceItem(isSuccess = false, info = spaceInfo, isfollow = follow, position = position)
                    mFollowLiveData.postValue(spaceItem)
                }))
    }

    @SuppressLint("CheckResult")
    fun getSpacePageCount(spaceIds: List<String>) {
        SearchLog.d(TAG, "请求页面数目--->spaceIds=$spaceIds")
        // Results are delivered on the main thread and posted as a SpaceItem holding the whole
        // response as pageCount.
        addDisposable(mRepository.getMSpaceSearchRespository().getSpacePageCount(spaceIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    SearchLog.d(TAG, "请求页面数目success--->spaceIds=$spaceIds  code=${it}")
                    if (it.isSuccess) {
                        // Nothing is posted when the response reports failure or the call errors,
                        // so observers only ever see successful counts.
                        val spaceItem = SpaceItem(isSuccess = true, pageCount = it)
                        mPageCountLiveData.postValue(spaceItem)
                    }
                }, {
                    SearchLog.d(TAG, "请求页面数目失败-->spaceIds=$spaceIds  msg=${it.localizedMessage}")
                }))
    }

    @SuppressLint("CheckResult")
    fun getSpaceMemberCount(spaceIds: List<String>) {
        SearchLog.d(TAG, "请求成员数目--->spaceIds=$spaceIds")
        addDisposable(mRepository.getMSpaceSearchRespository().getSpaceMemberCount(spaceIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    SearchLog.d(TAG, "请求成员数目success--->spaceIds=$spaceIds  code=${it}")
                    if (it.isSuccess) {
                        // Mirrors the page-count path: a successful response is wrapped as
                        // spaceMemberCount, and failures are only logged.
                        val spaceItem = SpaceItem(isSuccess = true, spaceMemberCount = it)
                        mMemberCountLiveData.postValue(spaceItem)
                    }
                }, {
                    SearchLog.d(TAG, "请求成员数目失败-->spaceIds=$spaceIds  msg=${it.localizedMessage}")
                }))
    }
}
