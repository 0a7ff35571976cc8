/*
 * Searches chat messages through the message module's service and posts Empty or Success to
 * mDataLiveData. startSearch runs on an IO thread, registers an observer, then requests the first
 * mStart + 10 converged messages under a fresh request id. Only the reply carrying that id is
 * posted. startLoadMore pages by setting mStart and re-running the search, and
 * initOthersWhenChanged detaches the observer.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import android.util.Log
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.createFromConvergedAllMsgs
import cn.com.talletia.app.ztesearch.source.local.SimpleMessageObserver
import cn.com.talletia.app.ztesearch.source.repository.ChatSearchRespository
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.hasMessageModule
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.ConvergedMsg
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 消息页面搜索
 *
 */
class ChatSearchViewModel(private val respository: ChatSearchRespository = ChatSearchRespository()) :
        BaseCategorySearchViewModel<ChatSearchRespository>(respository) {

    /**
     * Resolved on first use through the ARouter path. The cast throws if the route yields null or
     * an object that is not an IMessageInterface.
     */
    private val messageService by lazy {
        val router = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${router?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        router as IMessageInterface
    }

    override fun startSearch() {
        super.startSearch()

        this@ChatSearchViewModel.addDisposable(Single.create<Boolean> { emitter ->
            val uniqueId: String = StringUtils.getUniqueStrId()
            SearchLog.d(TAG, "hasMessageModule=$hasMessageModule")
            // Without the message module nothing is queried, and an Empty result is posted right
            // away.
            if (hasMessageModule == false) {
                mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value ?: "", mStart > 10))
                emitter.onSuccess(false)
            } else {
                // Registered before the query is issued, so no reply for this request id is
                // missed.
                messageService?.setMessageSearchObserver(object : SimpleMessageObserver() {
                    override fun onSearchConvergedMsg(reqId: String, result: List<ConvergedMsg>) {
                        super.onSearchConvergedMsg(reqId, result)
                        SearchLog.d("ChatMsg", "resultSize=${result.size}  uniqueId=$reqId")
                        if (reqId == uniqueId) {
                            if (result.isEmpty()) {
                                mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value ?: "", mStart > 10))
                            } else {
                                // The service returns results from the start, so on load-more the
                                // first mStart items are dropped. For example, mStart 20 asks for
                                // 30, and 30 results become the last 10. The last flag is true
                                // when fewer than mStart + 10 come back, for example 25 < 30.
                                mDataLiveData.postValue(ApiResult.Success(
                                        createFromConvergedAllMsgs(if (mStart > 10) result.drop(mStart) else result), mTrackLiveData.value
                                        ?: "",
                                        mStart > 10, result.size < mStart + 10))
                            }
                            // Only the matching reply detaches the observer, so later callbacks
                            // post nothing.
                            messageService?.setMessageSearchObserver(null)
                        }
                        emitter.onSuccess(true)
                    }
                })
                Log.d("ChatMsg", "uniqueId=$uniqueId  mStart=$mStart")
                val searchResult = messageService.searchConvergedMsg(uniqueId, mKeyword, mStart + 10)
                // On a false return the observer is removed and Empty is posted instead of waiting
                // for a callback.
                if (!searchResult) {
                    messageService?.setMessageSearchObserver(null)
                    mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value ?: "", mStart > 10))
                    emitter.onSuccess(false)
                }
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({}, {}))
    }

    override fun startLoadMore(start: Int) {
        mStart = start
        startSearch()
    }


    override fun initOthersWhenChanged() {
        super.initOthersWhenChanged()
        messageService?.setMessageSearchObserver(null)
    }



    override fun getInitStart() = 0
}
