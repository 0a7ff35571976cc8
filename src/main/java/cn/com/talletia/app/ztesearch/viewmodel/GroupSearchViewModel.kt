/*
 * Searches group chats through a message module found by router path and publishes the results to
 * the shared category-search LiveData. The module answers asynchronously through an observer.
 * startSearch therefore registers an observer keyed by a fresh request ID and then issues the
 * search, all inside a Single subscribed on the IO scheduler. Changing the query detaches any
 * observer, so late answers for an old keyword are dropped.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.respoitory.GroupSearchRespository
import cn.com.talletia.app.ztesearch.source.local.SimpleMessageObserver
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.createFromAllGroupInfos
import cn.com.talletia.app.ztesearch.utils.hasMessageModule
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.DetailGroup

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GroupSearchViewModel(
    respository: GroupSearchRespository = GroupSearchRespository()
) :BaseCategorySearchViewModel<GroupSearchRespository>(respository) {


    // Message module service resolved through the router
    internal val  messageService: IMessageInterface? by lazy {
        // Resolved once, on first use; the result is null when nothing is registered at the path
        // or when the object does not implement IMessageInterface.
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
        )
        service as? IMessageInterface
    }

    override fun initOthersWhenChanged() {
        super.initOthersWhenChanged()
        // Clearing the observer stops a callback from an earlier request from posting results
        // after the keyword has changed.
        messageService?.setMessageSearchObserver(null)
    }

    override fun startSearch() {
        val dispose = Single.create<Boolean> {
            val uniqueStrId = StringUtils.getUniqueStrId()
            SearchLog.d(TAG,"hasMessageModule=$hasMessageModule")
            // Only an explicit false takes this early exit, which posts Empty. Its second flag is
            // true only when mStart exceeds 10; for example, mStart 0 gives false and 20 gives
            // true.
            if (hasMessageModule == false) {
                mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value ?: "",mStart > 10))
                it.onSuccess(false)
                return@create
            }
            // The observer is installed before searchGroup is called, so a fast reply cannot be
            // missed.
            messageService?.setMessageSearchObserver(object : SimpleMessageObserver() {
                override fun onSearchGroupChat(reqId: String, result: List<DetailGroup>) {
                    super.onSearchGroupChat(reqId, result)
                    SearchLog.d(
                        TAG,
                        "onSearchGroupChat reqId=$reqId  mKeyword=$mKeyword  success  result=$result  "
                    )
                    // Replies for other request IDs are ignored. After a match the observer
                    // detaches itself, so only one result is posted per request.
                    if (reqId == uniqueStrId) {
                        if (result.isEmpty()) {
                            mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value ?: "",false))
                        } else {
                            println("搜索聊天记录$mKeyword  post 聊天结果  trackId=${mTrackLiveData.value}")
                            mDataLiveData.postValue(
                                ApiResult.Success(
                                    createFromAllGroupInfos(result),
                                    mTrackLiveData.value
                                        ?: "", isLoadMore = false, hasNoMore = false
                                )
                            )
                        }
                        messageService?.setMessageSearchObserver(null)
                    }
                    it.onSuccess(true)
                }
            })
            SearchLog.d(
                TAG,
                "searchGroup reqId=$uniqueStrId  success  mKeyword=$mKeyword"
            )
            messageService?.searchGroup(uniqueStrId, mKeyword, 0)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {

            })
        // Hands the subscription to addDisposable. Both subscribe handlers do nothing, so outcomes
        // reach the UI only through mDataLiveData.
        addDisposable(dispose)
    }
}
