/*
 * Drives the group space search tab: startSearch asks the repository for the next page of spaces
 * on an IO thread and posts an ApiResult for it to mDataLiveData on the main thread. A page that
 * has items starts two more requests, for the page counts and member counts of that page's space
 * ids, whose answers go to their own LiveData. followSpace posts a SpaceItem with the success flag
 * and the row position for each follow or unfollow result. Load-more sets mStart and reruns
 * startSearch, and every subscription is handed to addDisposable.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.bean.SpaceItem
import cn.com.talletia.app.ztesearch.source.repository.SpaceSearchRespository
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils

import com.annimon.stream.Collectors
import com.annimon.stream.Stream

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * ClassName:      SpaceSearchViewModel
 * Description：群空间 Tab 的ViewModel
 */
class SpaceSearchViewModel(val mRepository: SpaceSearchRespository = SpaceSearchRespository())
    : BaseCategorySearchViewModel<SpaceSearchRespository>(mRepository) {

    /**关注情况的liveData*/
    val mFollowLiveData = MutableLiveData<SpaceItem>()

    /**群空间页面数目*/
    val mPageCountLiveData = MutableLiveData<SpaceItem>()

    /**群空间成员数目*/
    val mMemberCountLiveData = MutableLiveData<SpaceItem>()

    /**
     * Paging state moves only on a non-empty success; for example, with a page size of 20, a first
     * page of 20 rows gives mTotalCount 20 (isLoadMore false), and a second page of 15 gives 35
     * (isLoadMore true), which sets hasNoMore when totalRow is 35.
     */
    @SuppressLint("CheckResult")
    override fun startSearch() {
        super.startSearch()
        // A fresh id goes to the repository with each request.
        val uniqueStrId = StringUtils.getUniqueStrId()
        // Start of the time span reported as costTIme once a non-empty page arrives.
        val currentTime = System.currentTimeMillis()
        // Sends the number of the next page (from 1), as startSearchSpace takes it, and the page
        // size; a missing track id is sent as an empty string, as are all track ids posted below.
        val disposable = mRepository.startSearchSpace(mKeyword, mPageNo + 1, PAGE_SIZE, mTrackLiveData.value ?: "", uniqueStrId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.isSuccess) {
                        // An empty page posts Empty rather than Failure; on a load-more it ends
                        // the list and keeps the rows already shown.
                        if (result.space!!.isEmpty) {
                            SearchLog.d(TAG, "搜索空间 keyword=$mKeyword,内容为空  start=$mStart  trackId=${mTrackLiveData.value}")
                            mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value
                                    ?: "", mStart != getInitStart()))
                        } else {
                            // Only advanced here, so a failed or empty request leaves the page
                            // number as it was, and the next call asks for the same page again.
                            mPageNo += 1
                            // Taken from each response, so the latest page's total wins.
                            mTotalRow = result.space!!.totalRow
                            // Sums the sizes of all pages received so far; isLoadMore and
                            // hasNoMore are both worked out from this sum.
                            mTotalCount += result.space!!.size

                            /**返回有数据*/
                            mDataLiveData.postValue(ApiResult.Success(response = result.space!!.items,
                                    trackId = mTrackLiveData.value ?: "",
                                    isLoadMore = mTotalCount > PAGE_SIZE,
                                    hasNoMore = mTotalCount >= mTotalRow))
                            SearchLog.d(TAG, "搜索空间 keyword=$mKeyword,成功  start=$mStart  trackId=${mTrackLiveData.value}")

                            // A null id becomes an empty string in the id list; both count
                            // requests run once per page and may finish in either order.
                            result.space?.let {
                                it.items?.let { list ->
                                    val idList = Stream.of(list).map { it.id ?: "" }.collect(Collectors.toList())!!
                                    /**请求页面数目*/
                                    getSpacePageCount(idList)
                                    /**请求成员数目*/
                                    getSpaceMemberCount(idList)
                                }

                            }
                            val costTIme = System.currentTimeMillis() - currentTime
                            // Reports the elapsed milliseconds, with the result and source that
                            // the repository derives from the response's bo.
                            SearchTrackManager.startNetworkResponse(mTrackLiveData.value ?: "", mStart,
                                    mRepository.getSpaceResult(result.space!!.bo),
                                    costTIme, ItemType.SPACE, false, source = mRepository.getSpaceSource(result.space!!.bo),keyword = mKeyword)

                        }

                    } else {/**返回错误*/
                        // The error branch reads code and errorMsg with safe calls, since the
                        // failed response may carry no space.
                        SearchLog.d(TAG, "搜索空间 keyword=$mKeyword,出错了  start=$mStart code=${result.space?.code
                                ?: ""}   trackId=${mTrackLiveData.value}")
                        mDataLiveData.postValue(ApiResult.Failure(msg = result.space?.errorMsg
                                ?: "", trackId = mTrackLiveData.value ?: ""
                                , isLoadMore = mTotalCount > PAGE_SIZE))
                    }
                }, {
                    // A thrown error, such as a network failure, is turned into a message by
                    // appErrHandlerImpl; a null message is posted as an empty string.
                    val errorMsg = appErrHandlerImpl.handle(it)
                    SearchLog.e(TAG, "搜索空间 keyword=$mKeyword,出错了 msg=$errorMsg   start=$mStart trackId=" + mTrackLiveData.value, it)
                    mDataLiveData.postValue(ApiResult.Failure(errorMsg ?: "", mTrackLiveData.value ?: "", isLoadMore = mTotalCount > PAGE_SIZE))
                })
        addDisposable(disposable)
        // Reported once for each call, whether or not the response later succeeds.
        SearchTrackManager.startNetworkRequest(mTrackLiveData.value ?: "", mKeyword, mStart, ItemType.SPACE)
    }

    /**
     * Does nothing when the space has no id. Every outcome posts the same spaceInfo, requested
     * state and position; only success carries the id and true.
     */
    fun followSpace(spaceInfo: SpaceInfo, follow: Boolean, position: Int) {
        spaceInfo.id?.let { id ->
            SearchLog.d(TAG, "请求关注--->follow=$follow ---->id=$id")
            val disposable = mRepository.followSpace(id, follow).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        if (result.isSuccess) {
                            SearchLog.d(TAG, "请求关注成功--->follow=$follow ---->id=$id")
                            mFollowLiveData.postValue(SpaceItem(spaceInfo.id, true, spaceInfo, follow, position))

                        } else {
                            SearchLog.d(TAG, "请求关注失败--->follow=$follow ---->id=$id  code=$result")
                            mFollowLiveData.postValue(SpaceItem(null, false, spaceInfo, follow, position))
                        }

                    }, {
                        SearchLog.d(TAG, "请求关注失败--->follow=$follow ---->id=$id  error->${it.localizedMessage}")
                        mFollowLiveData.postValue(SpaceItem(null, false, spaceInfo, follow, position))
                    })
            addDisposable(disposable)
        }

    }

    /**
     * 请求页面数目
     */
    @SuppressLint("CheckResult")
    fun getSpacePageCount(spaceIds: List<String>) {
        // A failed count request is only logged and posts nothing, so observers keep whatever
        // counts they had.
        SearchLog.d(TAG, "请求页面数目--->spaceIds=$spaceIds")
        val disposable = mRepository.getSpacePageCount(spaceIds).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    SearchLog.d(TAG, "请求页面数目success--->spaceIds=${spaceIds.toString()}  code=$it")
                    if (it.isSuccess()) {
                        // The page-count response goes in the seventh SpaceItem argument; the
                        // member-count request below uses the sixth.
                        mPageCountLiveData.postValue(SpaceItem(null, true, null, null, null, null, it))
                    }
                }, {
                    SearchLog.d(TAG, "请求页面数目失败-->spaceIds=${spaceIds.toString()}  msg=${it.localizedMessage}")
                })
        addDisposable(disposable)
    }

    /**
     * 请求成员数目
     */
    @SuppressLint("CheckResult")
    fun getSpaceMemberCount(spaceIds: List<String>) {
        SearchLog.d(TAG, "请求成员数目--->spaceIds=$spaceIds")
        val disposable = mRepository.getSpaceMemberCount(spaceIds).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    SearchLog.d(TAG, "请求成员数目success--->spaceIds=${spaceIds.toString()}  code=$it")
                    // An unsuccessful response is dropped silently, like a thrown error.
                    if (it.isSuccess()) {
                        mMemberCountLiveData.postValue(SpaceItem(null, true, null, null, null, it, null))
                    }
                }, {
                    SearchLog.d(TAG, "请求成员数目失败-->spaceIds=${spaceIds.toString()}  msg=${it.localizedMessage}")
                })
        addDisposable(disposable)
    }

    /**
     * startSearch compares mStart with this value to tell a first search (0) from a load-more when
     * it posts Empty.
     */
    override fun getInitStart()=0

    /**
     * The start value is used only in logs, the Empty flag and tracking; the page requested still
     * comes from mPageNo.
     */
    override fun startLoadMore(start: Int) {
        mStart = start

        startSearch()
    }

}
