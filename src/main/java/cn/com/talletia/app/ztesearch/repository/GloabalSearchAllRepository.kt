/*
 * Runs the local half of a global search. Only the IM step queries anything: it asks the message
 * service for converged messages and group chats under one request id. The entity, news and
 * support steps just post the shared result under their own track id. Every posted
 * ApiResult.Success carries the same mutable GlobalSearchAll, so each post republishes whatever
 * sections are filled so far. The IM step registers its observer before starting the searches,
 * counts the matching callbacks, and clears the observer when it completes its Single.
 */
package cn.com.talletia.app.ztesearch.repository

import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.bean.GlobalSearchAll
import cn.com.talletia.app.ztesearch.createFromConvergedAllMsgs
import cn.com.talletia.app.ztesearch.source.local.SimpleMessageObserver
import cn.com.talletia.app.ztesearch.utils.LiveDataUtils.postSetValue
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.createFromAllGroupInfos
import cn.com.talletia.app.ztesearch.utils.hasMessageModule
import cn.com.talletia.router.message.bean.ConvergedMsg
import cn.com.talletia.router.message.bean.DetailGroup
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GloabalSearchAllRepository : BaseGlobalSearchAllRepository() {
    override fun performIM(
        keyword: String,
        transId: String,
        groupTrackId: String,
        chatTrackId: String,
        pubaccTrackId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    ) {
        // With chatInfo cleared, the first post, tagged with pubaccTrackId, carries no chat
        // section until the converged search answers.
        globalSearchAll?.chatInfo = null
        liveData.postSetValue(ApiResult.Success(globalSearchAll, pubaccTrackId, false, false))

        val disposable = Single.create(SingleOnSubscribe<Boolean> {

            // The counter and flag live inside the subscribe block, so each subscription starts
            // from zero; checkComplete and both callbacks share them.
            var mLocalRequestCount = 0
            var resultConvergedMsg = false

            // Finishes after both local searches answered, or after the first one
            // when the converged message search was not started
            val checkComplete = {
                mLocalRequestCount++
                if (mLocalRequestCount == 2) {
                    // The second matching callback detaches the observer before succeeding, so
                    // later callbacks for this search are no longer delivered here.
                    messageService.setMessageSearchObserver(null)
                    it.onSuccess(true)
                }
                if (!resultConvergedMsg && mLocalRequestCount == 1) {
                    // When searchConvergedMsg returned false, only the group callback is expected.
                    // Its arrival brings the count to 1, reposts under chatTrackId and completes
                    // the Single.
                    liveData.postSetValue(ApiResult.Success(globalSearchAll, chatTrackId, false, false))
                    messageService.setMessageSearchObserver(null)
                    it.onSuccess(true)
                }
            }

            messageService.setMessageSearchObserver(object : SimpleMessageObserver() {
                override fun onSearchConvergedMsg(reqId: String, result: List<ConvergedMsg>) {
                    super.onSearchConvergedMsg(reqId, result)
                    // Callbacks for other request ids are ignored and do not advance the counter.
                    if (reqId == transId) {
                        SearchLog.d(
                            "Empty", " 搜索${keyword}" +
                                    "  reqId=${reqId} onSearchConvergedMsg" + "   ${result}" +
                                    "    thread---${Thread.currentThread()
                                        .name}"
                        )
                        globalSearchAll?.run {
                            // Replaces the chat section with the mapped converged messages before
                            // reposting under chatTrackId.
                            chatInfo = createFromConvergedAllMsgs(result)
                        }
                        liveData.postSetValue(ApiResult.Success(globalSearchAll, chatTrackId, false, false))
                        checkComplete()
                    }
                }

                override fun onSearchGroupChat(reqId: String, result: List<DetailGroup>) {
                    super.onSearchGroupChat(reqId, result)
                    if (reqId == transId) {
                        SearchLog.d(
                            "Empty", " 搜索${keyword}" +
                                    "    reqId=${reqId} " + " onSearchGroupChat  " +
                                    "${result}" + "    thread---${Thread.currentThread()
                                        .name}"
                        )
                        globalSearchAll?.run {
                            groupInfo = createFromAllGroupInfos(result)
                        }
                        liveData.postSetValue(ApiResult.Success(globalSearchAll, groupTrackId, false, false))
                        checkComplete()
                    }
                }
            })

            // Comparing with true treats a null hasMessageModule the same as false.
            if (hasMessageModule == true) {
                // The returned flag decides whether checkComplete waits for one or two callbacks.
                // The same argument 4 is passed to both searches.
                resultConvergedMsg = messageService.searchConvergedMsg(transId, keyword, 4)
                SearchLog.d("convertContact", "searchConvergedMsg=$resultConvergedMsg")
                messageService.searchGroup(transId, keyword, 4)
            } else {
                // Without the message module, the chat and group tracks are still posted
                // unchanged, and the Single succeeds with false.
                liveData.postSetValue(ApiResult.Success(globalSearchAll, chatTrackId, false, false))
                liveData.postSetValue(ApiResult.Success(globalSearchAll, groupTrackId, false, false))
                messageService.setMessageSearchObserver(null)
                it.onSuccess(false)
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The block runs on the io scheduler and these handlers run on the main thread.
                // The outcome is only logged; results reach callers through liveData.
                SearchLog.d("Empty", " 搜索本地消息返回成功   thread---${Thread.currentThread().name}")
            }, {
                val msg = it.localizedMessage
                SearchLog.d("Empty", " 搜索本地消息返回失败  msg=${msg}   thread---${Thread.currentThread().name}")
            })
        // Keeps the subscription handle among the base repository's disposables.
        addDisposable(disposable)
    }

    override fun perfromEntity(
        keyword: String,
        entityTrackId: String,
        transId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    ) {
        // Nothing is searched here; the shared object is posted as-is so the entity track still
        // receives a result.
        liveData.postSetValue(ApiResult.Success(globalSearchAll, entityTrackId, false, false))
    }

    override fun performNews(
        keyword: String,
        newsTrackId: String,
        transId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    ) {
        // The news track is answered the same way, with whatever the shared object already holds.
        liveData.postSetValue(ApiResult.Success(globalSearchAll, newsTrackId, false, false))
    }

    override fun performSupport(
        keyword: String,
        supportTrackId: String,
        transId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    ) {
        // The support track is likewise posted without any query.
        liveData.postSetValue(ApiResult.Success(globalSearchAll, supportTrackId, false, false))
    }

}
