/*
 * Loads one of three lists for a selection screen, picked by redirectType, and passes the
 * converted rows to the view's fillListData. Each branch of queryListData builds a Single and
 * hands it to perform together with the observer that matches its element type. Each observer
 * turns its result into rows with ElectionBridgeDataHelper.converData and a source-specific
 * mapping function. The search API and the message service are lazy and are resolved on first use.
 */
package cn.com.talletia.ztesearch.old.presenter

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.data.api.model.GroupInfo
import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.ztesearch.old.api.IElectionApi
import cn.com.talletia.ztesearch.old.entity.ElectionLatestChattingInfo
import cn.com.talletia.ztesearch.old.entity.GroupChatInfo
import cn.com.talletia.ztesearch.old.ifs.IElectionListView
import cn.com.talletia.ztesearch.old.utils.ElectionBridgeDataHelper
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.observers.DisposableSingleObserver
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ElectionListPresenter(view: IElectionListView?) : BasePresenter<IElectionListView>(view){

    /**
     * Built only on first use, through RetrofitCache.getRetrofit with a builder lambda, so
     * repeated access reuses this single IElectionApi instance.
     */
    private val electionSearchApi: IElectionApi by lazy {
        // The same URL string is passed here and to baseUrl below; the system property "search.server" points it elsewhere.
        val baseUrl = System.getProperty("search.server", "https://search-api.example:443/").trimEnd('/') + "/address-search/"
        RetrofitCache.getRetrofit(baseUrl){
            Retrofit.Builder().apply {
                baseUrl(baseUrl)
                addConverterFactory(GsonConverterFactory.create())
                addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                client(DefaultOkHttpClient.httpClient.value)
            }.build()
        }.create(IElectionApi::class.java)
    }

    private val messageService: IMessageInterface by lazy {
        // navigation() returns an untyped object, so the cast on the last line throws if the route
        // yields null or a class that is not IMessageInterface.
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        // The resolved class name, or "null", is logged before the cast, so a failed lookup still
        // leaves a trace.
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        service as IMessageInterface
    }

    /**
     * 请求列表源数据
     */
    fun queryListData(redirectType: Int, isIncludeSpaceGroup: Boolean, isIncludeZMailGroup: Boolean){
        // Read before the branch, so it is fetched even for branches that do not send it.
        val loginName = AccountApiUtils.getCurrUserNo()
        // Only 2, 8 and 16 are handled; any other value requests nothing and leaves the view
        // unchanged.
        when(redirectType){
            //群
            2 -> {
                // The two flags go straight to the API call and decide which group kinds the
                // server includes.
                val observerMyContinualGroups = electionSearchApi.queryContinualGroup(loginName,isIncludeSpaceGroup,isIncludeZMailGroup)
                perform(observerMyContinualGroups, observerQueryMyContinualGroups())
            }
            //我的聊天群
            8 -> {
                perform(ElectionBridgeDataHelper.getMyGroupChatList(), observerQueryChatGroup())
            }
            //最近联系人
            16 -> {

                val observerQueryLatestChatting = queryLatestChatting()
                perform(observerQueryLatestChatting , observerQueryLatestChatting())
            }
        }
    }

    //查询我的连续使用群组
    private fun observerQueryMyContinualGroups() =
            object : DisposableSingleObserver<BaseListResponse<GroupInfo>>() {

                override fun onSuccess(myContinualGroups: BaseListResponse<GroupInfo>){
                    // The cast needs bo to actually be an ArrayList at runtime; any other List
                    // implementation throws here.
                    view?.fillListData(ElectionBridgeDataHelper.converData(myContinualGroups.bo as ArrayList<GroupInfo>, ElectionBridgeDataHelper.groupSearchResult2DataFunc))
                }

                override fun onError(e: Throwable) {
                }

            }

    //查询我的聊天群
    private fun observerQueryChatGroup() =
            object : DisposableSingleObserver<List<GroupChatInfo>>() {

                override fun onSuccess(moaGroups: List<GroupChatInfo>) {
                    // The same ArrayList cast applies to the list from getMyGroupChatList.
                    view?.fillListData(ElectionBridgeDataHelper.converData(moaGroups as ArrayList<GroupChatInfo>, ElectionBridgeDataHelper.moaGroup2DataFunc))
                }

                override fun onError(e: Throwable) {
                }

            }

    //查询最近联系人
    private fun observerQueryLatestChatting() =
            object : DisposableSingleObserver<List<ElectionLatestChattingInfo>>() {

                override fun onSuccess(latestChattingInfos: List<ElectionLatestChattingInfo>){
                    view?.fillListData(ElectionBridgeDataHelper.converData(latestChattingInfos as ArrayList<ElectionLatestChattingInfo>, ElectionBridgeDataHelper.moaLatestChatting2DataFunc))
                }

                override fun onError(e: Throwable) {
                }

            }

    /**
     * The recent sessions are read only when the Single is subscribed, and on whichever thread
     * perform subscribes on.
     */
    private fun queryLatestChatting(): Single<List<ElectionLatestChattingInfo>> = Single.create(SingleOnSubscribe<List<ElectionLatestChattingInfo>>{
        it.onSuccess(
                messageService.getRecentChatSession().map {
                    // Each recent session becomes one entry carrying its employeeId and name, with
                    // a null third argument and an empty fourth.
                    ElectionLatestChattingInfo(
                            it.employeeId,it.name,null,"",
                            JSONObject().apply {
                                // chatType 0 is stored as 1 and every other value as 2; for
                                // example, chatType 0 gives {"chatType":1} and chatType 3 gives
                                // {"chatType":2}.
                                putOpt("chatType", if (it.chatType == 0){
                                    1
                                } else {
                                    2
                                })
                            }.toString()
                    )
                }
        )
    })
}
