/*
 * Runs one keyword search across the address book, groups or departments, and chat groups, picked
 * by bits of a flag. It shows the combined results on the view once every search it started has
 * answered. doSearch clears the three result lists, starts one request per selected kind and
 * counts them in currentSearchTypeCount. Each request's observer then calls fillData once, with
 * data or with null on failure. fillData decrements the counter and stores results in the list
 * chosen by the first item's eType. Only when the counter reaches zero does it hide loading and
 * hand all three lists to the view.
 */
package cn.com.talletia.ztesearch.old.presenter

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.app.base.data.api.model.GroupInfo
import cn.com.talletia.app.base.data.api.model.IElectionResult
import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.data.exception.ServerInternalError
import cn.com.talletia.framework.data.exception.ServerRejectError
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.framework.data.utils.ThreadUtil
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.MessageSearchObserver
import cn.com.talletia.router.message.bean.ConvergedMsg
import cn.com.talletia.router.message.bean.DetailGroup
import cn.com.talletia.router.message.bean.DetailMsg
import cn.com.talletia.router.message.bean.DetailPubAccount
import cn.com.talletia.router.search.ContactsInfo
import cn.com.talletia.router.search.ZTESearchService
import cn.com.talletia.ztesearch.old.api.IElectionApi
import cn.com.talletia.ztesearch.old.entity.GroupChatInfo
import cn.com.talletia.ztesearch.old.ifs.IElectionSearchView
import cn.com.talletia.ztesearch.old.utils.ElectionBridgeDataHelper
import cn.com.talletia.ztesearch.old.utils.ElectionConstant
import cn.com.talletia.ztesearch.old.utils.ElectionLogger

import com.alibaba.android.arouter.launcher.ARouter

import android.os.SystemClock

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.observers.DisposableSingleObserver

import java.net.SocketTimeoutException
import java.util.UUID
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger

import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ElectionSearchPresenter(view: IElectionSearchView?) : BasePresenter<IElectionSearchView>(view) {

    private val TAG : String = "ElectionSearchPresenter"
    /**
     * 通讯地址，群组，聊天群组
     */

    private val electionSearchApi : IElectionApi by lazy {
        val gsonConverterFactory: Converter.Factory = GsonConverterFactory.create()
        val rxJava2CallAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val okHttpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value
        // 接口地址
        val baseUrl = System.getProperty("search.server", "https://search-api.example:443/").trimEnd('/') + "/zte-km-icenter-addresearch/"
        // RetrofitCache.getRetrofit receives the URL and a lambda that builds a Retrofit with Gson
        // conversion, the RxJava2 call adapter and the shared OkHttp client.
        RetrofitCache.getRetrofit(baseUrl) {
            Retrofit.Builder().apply {
                this.baseUrl(baseUrl)
                this.addConverterFactory(gsonConverterFactory)
                this.addCallAdapterFactory(rxJava2CallAdapterFactory)
                this.client(okHttpClient)
            }.build()
        }.create(IElectionApi::class.java)
    }


    private var emitter : SingleEmitter<List<DetailGroup?>>? = null

    /**
     * Resolved lazily through ARouter by path, and its class name (or null) is logged before the
     * cast; the cast throws if nothing implementing IMessageInterface comes back.
     */
    internal val messageService by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router",
            "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        service as IMessageInterface
    }

    /**
     * Latest address book results (eType 1), replaced as a whole by fillData and never merged.
     */
    private var contactInfos = mutableListOf<ContactInfo>()

    /**
     * Shared by group and department results: lists whose first item has eType 2 or 4 both replace
     * this list.
     */
    private var groupInfos = mutableListOf<GroupInfo>()

    /**
     * Chat group results, replaced by lists whose first item has eType 8.
     */
    private var chatGroupInfos = mutableListOf<GroupChatInfo>()


    // 当前搜索的类型数
    private val currentSearchTypeCount = AtomicInteger()

    /**
     *  按 showFlag 搜索通讯录、群组和聊天群组
     */
    fun doSearch(showFlag : Int, keyword : String){
        // The counter and lists from any earlier search are dropped, so fillData shows only this
        // search's results.
        currentSearchTypeCount.set(0)
        contactInfos.clear()
        groupInfos.clear()
        chatGroupInfos.clear()
        // 展示loading
        view?.showLoading()
        // Group and chat group searches go through the message service and are skipped while it
        // reports not ready; the address book search does not depend on it.
        val messageIsReady = messageService.getMessageIsReady()

        // Bit 1 selects the address book; for example, showFlag 35 (1+2+32) with the message
        // service ready starts three searches and sets the counter to 3.
        if (showFlag and 1 == 1){
            searchAddressBook(keyword)
            currentSearchTypeCount.addAndGet(1)
        }
        if (showFlag and 2 == 2 || showFlag and 4 == 4){
            if (messageIsReady){
                searchGroup(keyword, showFlag)
                currentSearchTypeCount.addAndGet(1)
            }
        }
        if (showFlag and 32 == 32){
            if (messageIsReady){
                searchChatGroup(keyword)
                currentSearchTypeCount.addAndGet(1)
            }
        }
        // Nothing was started (for example, showFlag 2 while the message service isn't ready), so
        // the counter goes to 1 and the single fillData(null) brings it back to 0, showing the
        // empty view and closing loading.
        if (currentSearchTypeCount.get() == 0){
            currentSearchTypeCount.incrementAndGet()
            fillData(null)
        }
    }

    /**
     * 搜索通讯录
     */
    private fun searchAddressBook(keyword : CharSequence){
        // The start time is taken before the request so both callbacks can report elapsed
        // milliseconds to tracking.
        val empNo = AccountApiUtils.getCurrUserNo()
        val start = System.currentTimeMillis()
        val observerSearchAddressBook: DisposableSingleObserver<BaseListResponse<ContactInfo>> =
            object : DisposableSingleObserver<BaseListResponse<ContactInfo>>() {
                override fun onSuccess(searchResponse: BaseListResponse<ContactInfo>) {
                    val end = System.currentTimeMillis()
                    val consumingTime = end - start
                    val bo = searchResponse.bo
                    // The results are shown before any tracking, so the counter drops even when
                    // tracking is skipped.
                    fillData(bo)
                    // When isCtyun is true, no tracking is sent on success or on error.
                    if (ElectionConstant.isCtyun()){
                        return
                    }
                    // On success, only a missing or empty list is tracked, tagged backnull.
                    if (bo == null || bo.isEmpty()){
                        var errorType = "backnull"
                        // Tracking calls lock on the shared TRACK_SEARCH_CONTACT_ERROR object, so
                        // reports from concurrent callbacks run one at a time.
                        synchronized(TRACK_SEARCH_CONTACT_ERROR){
                            TrackAgentManager.instance?.trackContactSearchPerformance(start, consumingTime,
                                UUID.randomUUID().toString(),keyword.toString()
                                ,errorType,"MemberBridge_AddressBook_Search",
                                "https://search-api.example:443/"
                            )
                        }
                    }
                }
                override fun onError(e: Throwable) {
                    if (ElectionConstant.isCtyun()){
                        fillData(null);return
                    }
                    // Maps the failure to a tracking category: any timeout, a server rejection, a
                    // server internal error, or anything else as networkerror; for example, a
                    // SocketTimeoutException gives timeout.
                    val errorType = when {
                        e is SocketTimeoutException ||
                                e is TimeoutException -> {
                            "timeout"
                        }
                        e is ServerRejectError -> {
                            "backerror"
                        }
                        e is ServerInternalError -> {
                            "serverdown"
                        }
                        else -> {
                            "networkerror"
                        }
                    }
                    val end = System.currentTimeMillis()
                    val consumingTime = end - start
                    synchronized(TRACK_SEARCH_CONTACT_ERROR){
                        TrackAgentManager.instance?.trackContactSearchPerformance(start, consumingTime,
                            UUID.randomUUID().toString(),keyword.toString()
                            ,errorType,"MemberBridge_AddressBook_Search",
                            "https://search-api.example:443/"
                        )
                    }
                    // Called last, so a failed search still counts as answered and loading can
                    // close.
                    fillData(null)
                }
            }
        // queryAddressBook gets the current user number, the keyword and true; perform is handed
        // the request together with the observer above.
        perform(electionSearchApi.queryAddressBook(empNo, keyword.toString(),true), observerSearchAddressBook)
    }

    /**
     * 搜索聊天群组
     */
    private fun searchChatGroup(keyword : String){
        perform(this.queryChatGroup(keyword), observerSearchChatGroup())
    }

    /**
     * A new observer is made per search; a failure still calls fillData(null) so the pending count
     * drops.
     */
    private fun observerSearchChatGroup() : DisposableSingleObserver<List<GroupChatInfo>>{
        val queryChatGroupObserver: DisposableSingleObserver<List<GroupChatInfo>> =
            object : DisposableSingleObserver<List<GroupChatInfo>>() {

                override fun onError(e: Throwable) {
                    ElectionLogger.e(TAG, "searchGroup onError....", e)
                    fillData(null)
                }

                override fun onSuccess(searchResponse: List<GroupChatInfo>) {
                    ElectionLogger.d(TAG, "searchChatGroup return....")
                    fillData(searchResponse)
                }
            }
        return queryChatGroupObserver
    }

    /**
     * 搜索群组
     * showFlag 含 2 时搜索群组，含 4 时搜索部门
     */
    fun searchGroup(keyword: CharSequence, showFlag : Int){
        // Bit 2 asks for groups and bit 4 for departments, sent as separate booleans; showFlag 6
        // sets both and still makes one request.
        val isSearchGroupCategory = showFlag and 2 ==2
        val isSearchDept = showFlag and 4 ==4
        val currAc = AccountApiUtils.getCurrUserNo()
        perform(electionSearchApi.queryGroup(currAc,isSearchGroupCategory,isSearchDept,
             keyword.toString()
        ), observerSearchGroup())
    }

    /**
     * Passes bo on to fillData; a null bo is handled there the same as a failure.
     */
    private fun observerSearchGroup() : DisposableSingleObserver<BaseListResponse<GroupInfo>>{
        val queryGroupObserver: DisposableSingleObserver<BaseListResponse<GroupInfo>> =
            object : DisposableSingleObserver<BaseListResponse<GroupInfo>>() {

                override fun onError(e: Throwable) {
                    ElectionLogger.e(TAG, "searchGroup onError....", e)
                    fillData(null)
                }

                override fun onSuccess(searchResponse: BaseListResponse<GroupInfo>) {
                    ElectionLogger.d(TAG, "searchGroup return....")
                    fillData(searchResponse.bo)
                }
            }
        return queryGroupObserver
    }

    /**
     * 回调填值
     */
    private fun fillData(results : List<IElectionResult>?){
        // Decrements first, because every call counts as one answered search, even when results is
        // null or empty.
        currentSearchTypeCount.decrementAndGet()
        results?.let{
            if (it.isNotEmpty()){
                // Only the first item's eType picks the category; the whole list is then cast to
                // that type, and the cast needs the list to be an ArrayList at run time.
                when (it[0].eType) {
                    1 -> {
                        contactInfos.clear()
                        contactInfos.addAll(it as ArrayList<ContactInfo>)
                        // A copy is taken before handing off to another thread, so the background
                        // task doesn't see later clears of contactInfos.
                        val contacts = ArrayList(contactInfos)
                        // On an IO thread, each contact is mapped to a ContactsInfo and, if there
                        // are any, written through insertOrUpdateContactInfo on the search service
                        // found by ARouter path; the string templates turn null names into the
                        // text "null".
                        ThreadUtil.executorIORunnable(Runnable {
                            mutableListOf<ContactsInfo>().apply {
                                contacts.forEach {contactInfo ->
                                    add(ContactsInfo().apply {
                                        employeeID    = contactInfo.employeeShortId.toString()
                                        employeeName  = "${contactInfo.name}"
                                        employeeNameEn= "${contactInfo.eName}"
                                        deptName      = "${contactInfo.newDeptFullName}"
                                        deptNameEn    = "${contactInfo.newDeptFullNameEn}"
                                        logoIcon      = contactInfo.getElectionHeadIconUrl()
                                    })
                                }
                                if (isNotEmpty()){
                                    val searchService = ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation()
                                    ZLogger.w("Router",
                                        "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = ${searchService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
                                    (searchService as ZTESearchService).insertOrUpdateContactInfo(this)
                                }
                            }
                        },"ElectionSearchPresenter#fillData")


                    }
                    2 -> {
                        groupInfos.clear()
                        groupInfos.addAll(it as ArrayList<GroupInfo>)
                    }
                    4 -> {
                        groupInfos.clear()
                        groupInfos.addAll(it as ArrayList<GroupInfo>)
                    }
                    8 -> {
                        chatGroupInfos.clear()
                        chatGroupInfos.addAll(it as ArrayList<GroupChatInfo>)
                    }
                }
            }
        }
        // Results are shown only when the last pending search has answered; earlier calls just
        // store their list.
        if (currentSearchTypeCount.get() == 0){
            view?.hideLoading()
            // showSize counts non-empty categories: 3 contacts, no groups and 2 chat groups give
            // 2, so singleSource is false, while contacts alone give 1 and singleSource true.
            var showSize = if (contactInfos.size > 0){
                1
            }else{
                0
            }
            if (groupInfos.size > 0){
                ++showSize
            }
            if (chatGroupInfos.size > 0){
                ++showSize
            }
            // The empty view is shown only when all three lists are empty, but all three lists are
            // still passed to the view.
            view?.showNoDataView(showSize == 0)
            val singleSource = showSize == 1
            view?.fillAddressBookData(contactInfos,singleSource)
            view?.fillGroupData(groupInfos,singleSource)
            view?.fillChatGroupData(chatGroupInfos,singleSource)
        }
    }

    /**
     * 查询聊天群组
     */
    private fun queryChatGroup(keyword : String): Single<List<GroupChatInfo>> {
        // Wraps the message service's callback search in a Single, using a request id made from
        // elapsedRealtimeNanos to tag the call.
        return Single.create(SingleOnSubscribe { emitter ->
            val currentTimeMillis = SystemClock.elapsedRealtimeNanos()
            val requestId = currentTimeMillis.toString()
            messageService.setMessageSearchObserver(object : MessageSearchObserver{
                override fun onSearchConvergedMsg(reqId: String, result: List<ConvergedMsg>) {

                }

                override fun onSearchGroupChat(reqId: String, result: List<DetailGroup>) {
                    // Callbacks for other request ids are ignored, and the observer is cleared
                    // before emitting. The Single emits only here, so without a matching
                    // onSearchGroupChat it never completes and fillData is not called for this
                    // search.
                    if (requestId == reqId) {
                        ElectionLogger.d(TAG, "onSearchGroupChat: $result")
                        messageService.setMessageSearchObserver(null)
                        emitter.onSuccess(ElectionBridgeDataHelper.getDetailGroupChatList(result))
                    }
                }

                override fun onSearchDetailMsg(reqId: String, result: List<DetailMsg>) {

                }

                override fun onSearchPubAccount(reqId: String, result: List<DetailPubAccount>) {

                }
            })
            // The observer is registered before the search starts, so a reply that arrives at once
            // still finds it.
            messageService.searchValidGroup(requestId ,keyword , 30)
        })
    }

}
