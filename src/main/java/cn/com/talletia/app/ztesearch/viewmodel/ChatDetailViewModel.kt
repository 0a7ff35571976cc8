/*
 * Runs a keyword search inside one chat through a message service found by router path, and posts
 * the outcome to mDataLiveData. Assigning a new mChatUri starts the search. startSearch posts
 * Empty when no chat is set, when the message module is absent, or when the service refuses the
 * request; otherwise it registers an observer keyed to a fresh request id and waits for the
 * matching callback. The observer is cleared after a matching result, after a refusal, and in
 * initOthersWhenChanged.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import android.text.TextUtils
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.source.local.SimpleMessageObserver
import cn.com.talletia.app.ztesearch.source.repository.ChatSearchRespository
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.hasMessageModule
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.DetailMsg
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates

class ChatDetailViewModel(respository: ChatSearchRespository = ChatSearchRespository()) : BaseCategorySearchViewModel<ChatSearchRespository>(respository) {
        override fun initOthersWhenChanged() {
            super.initOthersWhenChanged()
            // Clearing the observer detaches any pending request, so its callback can no longer
            // post results.
            messageService?.setMessageSearchObserver(null)
        }

    override fun startSearch() {
        super.startSearch()
        // With no chat there is nothing to search, so an Empty result with the second argument
        // false is posted and no request is made.
        if (TextUtils.isEmpty(mChatUri)) {
            mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value ?: "", false))
            return;
        }
        val disposable = Single.create<Boolean> {
            SearchLog.d(TAG, "hasMessageModule=${hasMessageModule}")
            if (hasMessageModule == false)
            {
                // The second argument is derived from mStart: an mStart of 20 gives true, and an
                // mStart of 0 gives false.
                mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value ?: "",
                        mStart>10));
                it.onSuccess(false)
                return@create
            }
            // Each search gets its own id, so a callback that carries an earlier id posts nothing.
            val uniqueStrId = StringUtils.getUniqueStrId()
            messageService?.setMessageSearchObserver(object : SimpleMessageObserver() {
                override fun onSearchDetailMsg(reqId: String, result: List<DetailMsg>) {
                    super.onSearchDetailMsg(reqId, result)
                    if (reqId == uniqueStrId) {
                        SearchLog.d(TAG, "onSearchDetailMsg  success  result=${result}")
                        if (result.isEmpty()) {
                            mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value
                                    ?: "", false))
                        } else {
                            // All matches arrive in one callback and are posted with hasNoMore set
                            // to true.
                            mDataLiveData.postValue(ApiResult.Success(
                                    result,
                                    mTrackLiveData.value ?: "", isLoadMore = true, hasNoMore = true))
                        }
                        messageService?.setMessageSearchObserver(null)
                    }
                    // This sits outside the id check, so the Single completes on every callback,
                    // including callbacks with a non-matching reqId.
                    it.onSuccess(true)
                }
            })
            // A true return means the request was accepted and results arrive later through the
            // observer.
            if (messageService?.searchDetailMsg(uniqueStrId, mChatUri, mKeyword)!!) {

            } else {
                messageService?.setMessageSearchObserver(null)
                mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value
                        ?: "",mStart>10))
                it.onSuccess(false)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({}, {})
        addDisposable(disposable)

    }


    /**
     * Chat to search in; a changed value restarts the search.
     */
    var mChatUri: String by Delegates.observable("") { _, old, new ->
        if (old != new) {
            // Only a real change restarts the search, so assigning the same URI again does
            // nothing.
            startSearch()
        }
    }

    /**
     * Resolved once on first use, then reused for every later search.
     */
    private val messageService: IMessageInterface? by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        val serviceName = if (service != null) service.javaClass.simpleName else "null"
        // Logs the resolved service's class name, or "null" when routing returned nothing.
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = " + serviceName + ", " + TraceUtil.of(6))
        service as IMessageInterface
    }

    var respository: ChatSearchRespository = respository


}
