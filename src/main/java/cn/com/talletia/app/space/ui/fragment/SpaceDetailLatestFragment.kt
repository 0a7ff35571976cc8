/*
 * Shows a space's latest items, both content entries and library documents, as a paged list with
 * pull-to-refresh and load-more. getIns packs spaceId and spaceName into arguments, which initView
 * reads back before wiring the refresh layout and building the adapter over mListData. A refresh
 * sets mPage to 1 and a load-more increments it. Both then go through initViewModelAction to
 * getListData, which asks the ViewModel for a page. The spaceLatestList observer hands each page
 * to handleSpaceLatestResult, which replaces or appends rows according to mPage. mAdapter is
 * lateinit and only set in initView, so initListener, switchTab and getListData need initView to
 * have run first.
 */
package cn.com.talletia.app.space.ui.fragment

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.SpaceLatestInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.activity.ContentDetailActivity
import cn.com.talletia.app.space.ui.adapter.SpaceDetailLatestAdapter
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceDetailLatestViewModel
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.document.DocumentInterface
import cn.com.talletia.router.document.ShareParamInfo
import cn.com.talletia.router.space.EnumWikiSource
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kennyc.view.MultiStateView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

/**
 * <p>space详情库更新内容
 *
 */
class SpaceDetailLatestFragment : SpaceDetailContentBaseFragment(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Resolved by Koin on first access and returned from getViewModel so the base fragment works
     * with the same instance.
     */
    private val mViewModel by viewModel<SpaceDetailLatestViewModel>()
    private lateinit var mAdapter : SpaceDetailLatestAdapter
    /**
     * Passed to the adapter in initView. handleSpaceLatestResult, handleFail and handleError
     * mutate it and then call notifyDataSetChanged so the list view follows.
     */
    private val mListData = mutableListOf<SpaceLatestInfo>()
    // 刷新页号
    private var mPage : Int = 1
    /**
     * Sent as the request limit. A load-more page shorter than this marks the end of the data.
     */
    private var mLimit : Int = 20
    companion object {
        /**
         * 获取实例
         * @param spaceId 获取参数spaceId
         * @param spaceName space名称
         */
        fun getIns(spaceId: String, spaceName : String?): SpaceDetailLatestFragment {
            // initView reads these keys back. A null spaceName is stored as is and becomes ""
            // there.
            val fragment = SpaceDetailLatestFragment()
            val bundle = Bundle()
            bundle.putString("spaceId", spaceId)
            bundle.putString("spaceName", spaceName)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 获取ViewModel
     */
    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    /**
     * 获取布局文件id
     * @return       layoutId
     */
    override fun getLayoutRes(): Int {
        return R.layout.common_refresh_recyclerview
    }

    /**
     * 初始化视图
     * @return       void
     */
    override fun initView() {
        // 获取传入参数
        spaceId = arguments?.getString("spaceId") ?: ""
        // Missing arguments fall back to empty strings, so spaceId is never null when passed to
        // requests and navigation.
        spaceName = arguments?.getString("spaceName") ?: ""
        SpaceLogger.i(getTAG(), "spaceId:$spaceId spaceName:$spaceName")
        // 配置刷新组件
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnLoadMoreListener(this)
        // Starts the footer in the no-more-data state before any page has been loaded.
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMoreWithNoMoreData()

        // 初始化list
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(context)
        // 初始化adapter
        mAdapter = SpaceDetailLatestAdapter(R.layout.item_space_latest, mListData)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
    }

    /**
     * 初始化listener
     * @return       void
     */
    override fun initListener() {
        // ViewModel监听，获取空间库更新内容
        mViewModel.spaceLatestList.observe(this, {
            // Null emissions are ignored. Only a real list reaches the result handler.
            it?.let { list -> handleSpaceLatestResult(list) }
        })
        // ViewModel监听，获取无权限空间数据
        mViewModel.noPermissionInfo.observe(this, {
            it?.let { info -> handleNoPermissionResult(info) }
        })
        // ViewModel监听，获取门户首页数据
        mViewModel.authHomePageInfo.observe(this, {
            it?.let { info -> handleAuthHomePageResult(info) }
        })
        // RecyclerView单击，跳转Space详情页
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val obj = adapter.getItem(position) as SpaceLatestInfo

            // Items whose type equals "CONTENT" open ContentDetailActivity. Every other type is
            // opened through the document module's router service. obj.id is force-unwrapped, so a
            // content item without an id throws here.
            if (obj.getType().equals("content".toUpperCase(Locale.ROOT))) {
                // 跳转空间公告详情
                context?.let { ctx ->
                    ContentDetailActivity.actionStart(
                        context = ctx,
                        spaceId = spaceId,
                        contentId = obj.id!!,
                        source = EnumWikiSource.SOURCE_LATEST_LIST)
                }
            } else {
                // 跳转空间库详情
                val info = ShareParamInfo().apply {
                    // 文档id
                    document_id = obj.id
                    // 空间id，获取传入的参数
                    space_id = spaceId
                    // 文档名称
                    file_name = obj.title
                    // 版本
                    version_num = obj.currentVersion ?: ""
                }
                // 获取文档路由服务
                val service = ARouter.getInstance().build("/cn_com_talletia_document/DocumentService").navigation()
                // Logs the simple class name of the resolved service, or "null" when navigation
                // returned nothing, before it is cast and used.
                ZLogger.w("Router",
                    "[getRouterService]: /cn_com_talletia_document/DocumentService = " +
                        "${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
                // document_module库更新接口
                (service as DocumentInterface).openDocumentDetail(activity as Activity,
                    Languages.getLocaleLanguage().language, info)
            }
        }

        // 监听SpaceEvent
        LiveEventBus.get(SpaceEvent::class.java).observe(this, {
            // Events are dropped while mIsHasData is false, so these events do not trigger a
            // reload on a page in that state.
            if (!mIsHasData) return@observe
            when (it.type) {
                // After content is created, deleted or edited, the list scrolls to the top and
                // autoRefresh fires onRefresh, which reloads from page 1.
                EnumEventType.CONTENT_CREATE,
                EnumEventType.CONTENT_DELETE,
                EnumEventType.CONTENT_UPDATE -> {
                    // 公告创建后、公告删除后、公告编辑后，
                    // RecyclerView滚动到顶部
                    view!!.findViewById<RecyclerView>(R.id.mRecyclerView).scrollToPosition(0)
                    // RecyclerView自动刷新
                    view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
                }
                else ->{}
            }
        })
    }

    /**
     * 初始化data
     * @return       void
     */
    override fun initData() {
        // The first load goes through switchTab, so it uses the same guards and staleness check as
        // a tab switch.
        switchTab()
    }

    /**
     * 处理空间库更新内容返回数据
     * @param list 空间库更新内容列表
     * @return void
     */
    private fun handleSpaceLatestResult(list : List<SpaceLatestInfo>) {
        SpaceLogger.i(getTAG(), "handleSpaceLatestResult:${list.size}")
        // An empty page leaves the MultiStateView in whatever state it already had. Only a
        // non-empty result switches it to CONTENT.
        if (list.isNotEmpty()) {
            // RecyclerView状态切换成内容显示
            view!!.findViewById<MultiStateView>(R.id.mMultipleStatusView).viewState = MultiStateView.ViewState.CONTENT
        }
        // mPage decides the mode. Page 1 replaces all rows and ends the refresh, and any other
        // page appends rows and ends the load-more.
        when (mPage) {
            1 -> {
                //下拉刷新
                mListData.clear()
                mListData.addAll(list)
                view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                // Records the refresh time under this tab's key, which needUpdate checks in
                // switchTab.
                updateTime("space_detail_latest")
            }
            else -> {
                //加载更多
                mListData.addAll(list)
                // With mLimit 20, a page of 13 items marks no more data, while a page of 20 leaves
                // load-more enabled.
                if (list.size < mLimit) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMoreWithNoMoreData()
                } else {
                    view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                }
            }
        }
        // 刷新RecyclerView
        mAdapter.notifyDataSetChanged()

    }

    /***************************************  状态页面刷新及加载  *****************************************************/

    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets to the first page so the result handler clears the old rows instead of appending.
        mPage = 1
        initViewModelAction()
    }

    /**
     * 加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number only selects the append branch. The server offsets come from the counts
        // of rows already loaded.
        mPage += 1
        initViewModelAction()
    }

    /**
     * Shows progress and requests the portal home page. The reply arrives through the
     * authHomePageInfo observer.
     */
    override fun getAuthHomePage() {
        showProgress()
        mViewModel.getAuthHomePage(context, spaceId)
    }
    /***************************************  加载数据  *****************************************************/

    /**
     * 加载ViewModel数据
     * @return       void
     */
    private fun initViewModelAction() {
        if (mPage == 1) {
            // Plays the header animation without calling onRefresh again, so a refresh does not
            // loop.
            view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefreshAnimationOnly()
        }
        getListData()
    }

    /**
     * 获取列表数据
     * @return       void
     */
    private fun getListData() {
        // 请求参数-文件的数量
        val documentNum = if (mPage == 1) {
            // Page 1 starts from zero offsets for both kinds of item.
            0
        } else {
            // Counts the rows already loaded whose type is "CONTENT", and this count is sent as
            // contentOffset. For example, 30 loaded rows with 12 CONTENT rows give contentOffset
            // 12.
            val mDataCount = mAdapter.data.filter {
                it.getType() == "content".toUpperCase(
                    Locale.ROOT)
            }
            mDataCount.count()
        }

        // 请求参数-目录的数量
        val directoryNum = if (mPage == 1) {
            0
        } else {
            // The remaining rows make up docOffset. In the same example that is 30 - 12 = 18.
            mAdapter.data.size - documentNum
        }
        // app层调用接口，请求后台数据
        mViewModel.getSpaceLatestList(
                ctx = context,
                spaceId = spaceId,
                contentOffset = documentNum,
                docOffset = directoryNum,
                limit = mLimit)
    }

    /***************************************  加载数据结束  *****************************************************/

    override fun switchTab() {
        if (view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout) == null) return
        // Skips the reload while a refresh or load-more is already running, so requests do not
        // overlap.
        if (view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).state != RefreshState.None) return

        SpaceLogger.i(getTAG(), "switchTab type:space_detail_latest")
        // Reloads only when nothing is loaded yet or needUpdate reports this tab as stale.
        // trackContent runs in either case.
        if (mAdapter.data.isEmpty() || needUpdate("space_detail_latest")) {
            // RecyclerView滚动到顶部
            view!!.findViewById<RecyclerView>(R.id.mRecyclerView).scrollToPosition(0)
            // RecyclerView自动刷新
            view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        }
        // 最新动态页卡打点
        trackContent()
    }

    /**
     * Clears the rows before the base failure handling so stale items are not left on screen.
     */
    override fun handleFail() {
        mListData.clear()
        mAdapter.notifyDataSetChanged()
        super.handleFail()
    }

    /**
     * Same clearing as handleFail, applied before the base error handling.
     */
    override fun handleError() {
        mListData.clear()
        mAdapter.notifyDataSetChanged()
        super.handleError()
    }
}
