/*
 * Shows a share target picker inside a bridge activity, fed by a JSON string passed in the "data"
 * argument: it lists any chat groups bound to that data and a paged list of recent chats. After
 * the view exists, initData parses the argument and initViews wires the controls; once the
 * activity is created, the shared ShareManager is fetched and both lists are requested on the io
 * scheduler with results handled on the main thread. Tapping a group or a recent chat hands an
 * ElectionAdapterData to ShareBridgeActivity, while parameter errors and the new-chat button
 * report "0" or "1" to the RN container and finish the activity.
 */
package cn.com.talletia.ztesearch.old.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talletia.app.base.data.api.model.IElectionResult
import cn.com.talletia.framework.base.mvp.PresentationFragment
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.rn.RNContainerInterface
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.old.entity.ElectionLatestChattingInfo
import cn.com.talletia.ztesearch.old.share.BusinessChatGroupResponse
import cn.com.talletia.ztesearch.old.share.PageDataSource
import cn.com.talletia.ztesearch.old.share.ShareManager
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionCommonAdapter
import cn.com.talletia.ztesearch.old.utils.DisplayUtil
import cn.com.talletia.ztesearch.old.utils.ElectionBridgeDataHelper
import cn.com.talletia.ztesearch.old.utils.ElectionLogger

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_share_bridge_main.*

import org.json.JSONException
import org.json.JSONObject

class ShareBridgeMainFragment : PresentationFragment() {

    /**
     * Parsed form of the "data" argument; stays null when the argument is missing or is not valid
     * JSON, which also blocks the chat group request.
     */
    private var jsonData : JSONObject? = null

    /**
     * Resolved through ARouter on first use, which is the first time a group row is built; the
     * cast throws if the route yields null or an object of another type.
     */
    private val messageService : IMessageInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        service as IMessageInterface
    }
    private lateinit var shareManager : ShareManager

    /**
     * Set only after the first recent chat query succeeds, so a load more that runs before then
     * ends the load as failed.
     */
    private var recentlyChatPageDataSource : PageDataSource<ElectionLatestChattingInfo>? = null
    private lateinit var adapter : ElectionCommonAdapter
    /**
     * Number of recent chats handed out per page by PageDataSource.get().
     */
    private val recentlyChatPageSize = 20

    companion object {
        /**
         * Arguments are attached only for non-empty data, so newInstance(null) or newInstance("")
         * builds a fragment whose initData reports a parameter error.
         */
        fun newInstance(data : String?): ShareBridgeMainFragment {
            val fragment = ShareBridgeMainFragment()
            if (!TextUtils.isEmpty(data)) {
                val args = Bundle()
                args.putString("data", data)
                fragment.arguments = args
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_share_bridge_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initData()
        initViews()
    }

    /**
     * shareManager is assigned here, after onViewCreated, so both requests and onDestroy depend on
     * this callback having run.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        shareManager = ShareManager.getIns()

        requestChatGroupExist()
        requestRecentlyChat()
    }

    private fun initData(){
        try {
            // With no arguments the !! throws inside the try, and with bad JSON the constructor
            // throws; in both cases jsonData stays null and the check below runs.
            jsonData = JSONObject(arguments!!.getString("data"))
        } catch (e : Exception){
            e.printStackTrace()
        }

        if (jsonData == null){
            showToast(R.string.tips_params_error)
            setResultFinish("0")
        }
    }

    /**
     * Sends the outcome string to the RN container's share callback and then closes the host
     * activity; this class passes "0" for bad parameters and "1" when a new chat is requested.
     */
    private fun setResultFinish(isSuccess : String){
        val routerService = ARouter.getInstance().build("/cn_com_talletia_rn/rnService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_rn/rnService = ${routerService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        (routerService as RNContainerInterface).shareRNPersonBridgeCallBack(isSuccess)
        activity?.finish()
    }

    private fun initViews() {
        createNewChatting.setOnClickListener {
            setResultFinish("1")
        }

        // Pull-to-refresh and automatic load more are off, so more recent chats load only when the
        // user drags the footer, and the list is blocked while a page loads.
        shareBridgeRefresh.setEnableRefresh(false)
        shareBridgeRefresh.setEnableAutoLoadMore(false)
        shareBridgeRefresh.setDisableContentWhenRefresh(false)
        shareBridgeRefresh.setDisableContentWhenLoading(true)
        shareBridgeRefresh.setEnableFooterTranslationContent(true)
        shareBridgeRefresh.setOnLoadMoreListener{
            loadMoreRecentlyChat()
        }
    }

    /**
     * 请求是否有群聊
     */
    private fun requestChatGroupExist(){
        Log.d("ShareManager", "请求是否有群聊")
        // Without parsed parameters no request is made and the bound group section stays as
        // inflated.
        val data = jsonData ?: return
        val disposable = shareManager.requestChatGroupExist(context!!, data)
                .compose(SingleTransformer {
                    return@SingleTransformer it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                })
                .subscribe(Consumer {
                    // 有可能返回null | 错误码也是null
                    if (it == null || !it.isSuccess || it.bo.isNullOrEmpty()){
                        fillChatGroupOrOneKeyCreate(null)
                    } else {
                        fillChatGroupOrOneKeyCreate(it.bo)
                    }

                } , Consumer {
                    fillChatGroupOrOneKeyCreate(null)
                })

        shareManager.addDisposable(disposable)
    }

    /**
     * 请求最近聊天列表
     */
    private fun requestRecentlyChat(){
        Log.d("ShareManager", "请求最近聊天")

        // map runs on the io thread because subscribeOn applies upstream, so the page source is
        // built off the main thread and its first get() gives the first page of up to 20 chats.
        val disposable = shareManager.queryLatestChatting().map { latestChatting ->
            recentlyChatPageDataSource = PageDataSource(recentlyChatPageSize, latestChatting)
            return@map recentlyChatPageDataSource!!.get()
        }.compose(SingleTransformer {
            return@SingleTransformer it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }).subscribe(BiConsumer { t1, t2 ->
            Log.d("ShareManager", "请求最近聊天 -> Finish")
            // t2 is the error; on failure or an empty first page nothing is shown and the adapter
            // is never created.
            if (t2 == null && !t1.isNullOrEmpty()){
                fillRecentlyChat(t1)
            }
        })

        shareManager.addDisposable(disposable)
    }

    /**
     * Serves the next page from the data source kept by requestRecentlyChat rather than querying
     * again.
     */
    private fun loadMoreRecentlyChat(){
        val dataSource = recentlyChatPageDataSource
        if (dataSource == null) {
            shareBridgeRefresh.finishLoadMore(false)
            return
        }
        // dataSource.get() is evaluated at once on the calling thread when Single.just is built;
        // only the 150 ms delay and the delivery go through the schedulers.
        val disposable = Single.just(dataSource.get())
                .delay(150, TimeUnit.MILLISECONDS)
                .compose(SingleTransformer {
                    return@SingleTransformer it.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                })
                .subscribe(Consumer { result ->
                    if (result.isNullOrEmpty()) {
                        // An empty page means the source is used up, so the load finishes as
                        // successful and automatic load more stays off.
                        shareBridgeRefresh.finishLoadMore(true)
                        shareBridgeRefresh.setEnableAutoLoadMore(false)
                    } else {
                        adapter.updateAll(ElectionBridgeDataHelper.converData(result, ElectionBridgeDataHelper.moaLatestChatting2DataFunc))
                        shareBridgeRefresh.finishLoadMore(true)
                    }
                }, Consumer {
                    shareBridgeRefresh.finishLoadMore(false)
                    ElectionLogger.e(TAG, "Load more recently chat failure. ", it)
                })

        shareManager.addDisposable(disposable)
    }

    /**
     * 展示最近聊天
     */
    private fun fillRecentlyChat(latestChatting: List<ElectionLatestChattingInfo>){
        // A new adapter is built on each call; each row hides its check box behind a transparent
        // drawable and opens the chat on tap.
        adapter = object : ElectionCommonAdapter(context!!) {
            override fun handleCheckStyle(holder: CommonViewHolder, item: ElectionAdapterData) {
                // 隐藏CheckBox
                holder.checkBox.setButtonDrawable(R.color.transparent)
                holder.itemView.setOnClickListener {
                    // The tap is ignored when the host is not ShareBridgeActivity.
                    if (activity is ShareBridgeActivity) {
                        (activity as ShareBridgeActivity).electionResultEnterChat(item)
                    }
                }
            }
        }
        // Nested scrolling is off so the list scrolls together with its parent instead of on its
        // own.
        recentlyChat.isNestedScrollingEnabled = false
        recentlyChat.layoutManager = LinearLayoutManager(activity)
        recentlyChat.adapter = adapter

        adapter.updateAll(ElectionBridgeDataHelper.converData(latestChatting, ElectionBridgeDataHelper.moaLatestChatting2DataFunc))
    }

    /**
     * 展示已经绑定群聊或者一键创建同事圈
     */
    private fun fillChatGroupOrOneKeyCreate(businessChatGroupResponse: List<BusinessChatGroupResponse>?){
        // 1. 展示群聊
        if (businessChatGroupResponse.isNullOrEmpty()){
            return
        }

        // Cleared before rebuilding so repeated calls do not stack duplicate rows; the order is
        // title, then each group with its divider, then a 10 dp gray spacer.
        businessChatGroupListView.removeAllViews()

        createBindingTitleView(businessChatGroupListView)

        for (businessChatGroup in businessChatGroupResponse){
            createChatGroupDisplayView(businessChatGroup)
        }

        // 添加空间隔条
        val editView = View(context)
        editView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.bg_activity_gray))
        businessChatGroupListView.addView(editView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context!!, 10f)))
    }

    private fun createBindingTitleView(viewGroup: ViewGroup){
        val txView = TextView(activity)
        txView.setBackgroundColor(Color.WHITE)
        txView.height = DisplayUtil.dip2px(activity, 30f)
        txView.setTextColor(Color.parseColor("#7C868D"))
        txView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        txView.text = getString(R.string.binding_chat_group)
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.setMargins(DisplayUtil.dip2px(activity, 10f), DisplayUtil.dip2px(activity, 10f), 0, 0)
        // Inserted at index 0, so the title is first even if rows were added before it.
        viewGroup.addView(txView, 0, lp)
    }

    private fun createChatGroupDisplayView(chatGroup: BusinessChatGroupResponse){
        val chatGroupView = LayoutInflater.from(activity).inflate(R.layout.item_business_chat_group,
                businessChatGroupListView,false)

        val chatGroupIcon = chatGroupView.findViewById<ImageView>(R.id.chat_group_icon)
        // Group avatar loading is delegated to the message service, which triggers its lazy
        // lookup.
        messageService.fillGroupPortrait(context!!, chatGroup.chatGroupId, chatGroupIcon)

        val chatGroupName = chatGroupView.findViewById<TextView>(R.id.chat_group_name)
        chatGroupName.text = chatGroup.chatGroupName

        chatGroupView.setOnClickListener{
            // Wraps the group as a chat result: id and name from the response, extras
            // {"chatType":2}, an empty icon and type 0.
            val electionData = ElectionCommonAdapter.ElectionAdapterData(object : IElectionResult {
                override fun getEId(): String {
                    return chatGroup.chatGroupId
                }

                override fun getEName(): String {
                    return chatGroup.chatGroupName
                }

                override fun getEExtrasJson(): String {
                    var map :JSONObject
                    try {
                       map = JSONObject()
                       map.putOpt("chatType", 2)
                       return map.toString()
                    } catch (e : JSONException){
                       // If building the extras fails, an empty object is returned, giving "{}".
                       map = JSONObject()
                    }
                    return  map.toString()
                }

                override fun getEIcon(): String {
                    return ""
                }

                override fun getEType(): Int {
                    return 0
                }
            })
            if (activity is ShareBridgeActivity){
                (activity as ShareBridgeActivity).electionResultEnterChat(electionData)
            }
        }
        // Each group row is 60 dp high and full width.
        businessChatGroupListView.addView(chatGroupView, LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context, 60f))

        // 添加分割线
        val view = View(context)
        view.setBackgroundColor(Color.parseColor("#E6E6E6"))
        // One pixel divider, indented 70 dp from the left.
        val viewrLp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
        viewrLp.leftMargin = DisplayUtil.dp2px(context, 70f)
        businessChatGroupListView.addView(view, viewrLp)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hands cleanup to the shared manager, which holds each subscription this fragment added
        // through addDisposable.
        shareManager.onDestroy()
    }
}
