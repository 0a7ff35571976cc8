/*
 * Shows a space's content as an expandable tree in a pull-to-refresh list. A refresh asks the view
 * model for the display node list, and its result replaces mListData. The adapter is only ever
 * given what ContentNodeManager.filterVisibleNodes returns from that list. Tapping a collapsed
 * branch either re-filters children already loaded or fetches them, and fetched children are
 * spliced into mListData right after their parent. Content events from LiveEventBus set
 * selectContentId and the two flags, then trigger a refresh; 500 ms after the next result, the
 * list scrolls to that node and the selection state is cleared.
 */
package cn.com.talletia.app.space.ui.fragment

import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.activity.ContentDetailActivity
import cn.com.talletia.app.space.ui.activity.SpaceDetailActivity
import cn.com.talletia.app.space.ui.adapter.SpaceDetailTreeAdapter
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.LoadingState
import cn.com.talletia.app.space.ui.viewmodel.SpaceDetailTreeViewModel
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.manager.ContentNodeManager
import cn.com.talletia.router.space.EnumWikiSource
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kennyc.view.MultiStateView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.common_refresh_recyclerview.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 知识库空间详情-知识树展示
 */
class SpaceDetailTreeFragment : SpaceDetailContentBaseFragment(),OnRefreshListener {


    companion object {
        /**
         * The bundle keys here must match the ones initView reads back: "spaceId", "spaceName" and
         * "contentId".
         */
        fun getIns(spaceId:String,spaceName:String?,selectContentId:String?) : SpaceDetailTreeFragment {
            val fragment = SpaceDetailTreeFragment()
            val bundle = Bundle()
            bundle.putString("spaceId",spaceId)
            bundle.putString("spaceName",spaceName)
            bundle.putString("contentId",selectContentId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mViewModel : SpaceDetailTreeViewModel by viewModel()
    private lateinit var mAdapter : SpaceDetailTreeAdapter
    /**
     * Holds every loaded node, collapsed ones included, while the adapter only holds the filtered
     * visible subset.
     */
    private val mListData : MutableList<ContentNodeInfo> = mutableListOf()
    /**
     * These three values are consumed by the next display result and reset 500 ms after it
     * arrives.
     */
    private var selectContentId:String? = null
    private var expandSelectContent:Boolean = false
    private var highlightSelectContent:Boolean = false

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutRes(): Int {
        return R.layout.common_refresh_recyclerview
    }

    override fun initView() {
        // Missing arguments fall back to empty strings for the id and name.
        spaceId = arguments?.getString("spaceId") ?: ""
        spaceName = arguments?.getString("spaceName") ?: ""
        selectContentId = arguments?.getString("contentId")
        SpaceLogger.i(TAG, "spaceId:$spaceId  spaceName:$spaceName selectContentId:$selectContentId")
        // Opening on a given content id highlights that node but does not expand it.
        if(!selectContentId.isNullOrEmpty()){
            expandSelectContent = false
            highlightSelectContent = true
        }
        // Only pull-to-refresh is enabled, and each refresh reloads the whole tree.
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setOnRefreshListener(this)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = SpaceDetailTreeAdapter(R.layout.item_content_node_list,null)
        mRecyclerView.adapter = mAdapter
    }

    override fun initListener() {
        // Each observer is tied to the fragment's lifecycle and ignores null values.
        mViewModel.displayTreeList.observe(this, Observer {
            if (it != null) {
                handleDisplayTreeResult(it)
            }
        })
        mViewModel.childrenTreeList.observe(this, Observer {
            if (it != null) {
                handleChildrenTreeResult(it)
            }
        })

        mViewModel.noPermissionInfo.observe(this, Observer {
            if (it != null) {
                handleNoPermissionResult(it)
            }
        })

        mViewModel.authHomePageInfo.observe(this, Observer {
            if (it != null) {
                handleAuthHomePageResult(it)
            }
        })

        // Both child views share one listener, which branches on the clicked view's id.
        mAdapter.addChildClickViewIds(R.id.rl_content)
        mAdapter.addChildClickViewIds(R.id.title)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.rl_content) {
                val node = adapter.data[position] as ContentNodeInfo
                // Root-level nodes and leaves open the detail screen instead of toggling.
                if(node.level == 0 || node.isLeaf){
                    enterContentDetail(node)
                    return@setOnItemChildClickListener
                }
                // When the tapped row is the last visible one, the list scrolls up by 44dp so the
                // newly shown children come into view.
                if(position == (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()){
                    mRecyclerView.smoothScrollBy(0, DisplayUtil.dip2px(BaseApp.getInstance(),44f).toInt())
                }
                // The flag is flipped first. A non-null child list means the children are already
                // in mListData, so re-filtering is enough; otherwise they are fetched, unless the
                // view model is already loading.
                node.isExpand = !node.isExpand
                if(node.child != null){
                    mAdapter.setNewData(ContentNodeManager.filterVisibleNodes(mListData))
                }else{
                    if(mViewModel.mStateLiveData.value != LoadingState){
                        showProgress()
                        mViewModel.getChildNodeList(context, spaceId, node)
                    }
                }
            } else if (view.id == R.id.title) {
                val node = adapter.data[position] as ContentNodeInfo
                enterContentDetail(node)
            }
        }

        // Events are ignored until the tree has data, because the delete lookup needs mListData.
        LiveEventBus.get(SpaceEvent::class.java).observe(this, Observer {
            if (!mIsHasData) {
                return@Observer
            }
            SpaceLogger.i(TAG, "receive event, type = ${it.type}")
            var parentContentId:String? = null
            when(it.type){
                EnumEventType.CONTENT_CREATE,
                EnumEventType.CONTENT_UPDATE ->{
                    // A created or updated node becomes the scroll target of the refresh, with no
                    // highlight and no expansion.
                    selectContentId = it.data["contentId"] as String
                    expandSelectContent = false
                    highlightSelectContent = false
                    mRefreshLayout.autoRefresh()
                }
                EnumEventType.CONTENT_DELETE ->{
                    val deleteContentId = it.data["contentId"] as String
                    // A delete whose id is not in mListData is ignored. Otherwise the parent
                    // becomes the target and is marked for expansion after the refresh.
                    val deleteNode = mListData.firstOrNull{ node-> node.id == deleteContentId } ?: return@Observer
                    parentContentId = deleteNode.parentId
                    selectContentId = parentContentId
                    expandSelectContent = true
                    highlightSelectContent = false
                    mRefreshLayout.autoRefresh()
                }
                else ->{
                }
            }

        })
    }


    /**
     * Nothing happens without a context, and a node with a null id throws here.
     */
    private fun enterContentDetail(node:ContentNodeInfo){
        context?.let {
            ContentDetailActivity.actionStart(it,spaceId,node.id!!,null,null, EnumWikiSource.SOURCE_CONTENT_TREE)
        }
    }

    /**
     * The first load goes through switchTab, so it gets the same refresh guard.
     */
    override fun initData() {
        switchTab()
    }

    private fun handleDisplayTreeResult(list: List<ContentNodeInfo>) {
        SpaceLogger.d(TAG, "handleDisplayTreeResult,size:${list.size}")
        // An empty result leaves the multi-state view in its current state and does not record an
        // update time.
        if(list.isNotEmpty()){
            mMultipleStatusView.viewState = MultiStateView.ViewState.CONTENT
            updateTime("space_detail_tree")
        }
        mListData.clear()
        mListData.addAll(list)
        mRefreshLayout.finishRefresh()
        setCurrentNodeSelect(mListData,selectContentId)
        //先清空再设置新数据
        mAdapter.setNewData(null)
        mAdapter.setNewData(ContentNodeManager.filterVisibleNodes(mListData))
        // Runs 500 ms later on a Handler bound to this thread's looper. The flags are reset
        // whether or not the target is found, so a selection applies to one result only.
        Handler().postDelayed({
            if(!selectContentId.isNullOrEmpty()){
                for (index in mListData.indices) {
                    val item = mListData[index]
                    if(item.id == selectContentId){
                        (activity as SpaceDetailActivity?)?.expandHeader(false)
                        mRecyclerView?.let { (it.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index,0) }
                        // Only a non-root branch is auto-expanded, and only when
                        // expandSelectContent is set, which is the delete case.
                        if(item.parentPath != "0" && !item.isLeaf && expandSelectContent){
                            item.isExpand = !item.isExpand
                            mViewModel.getChildNodeList(context,spaceId,item)
                        }
                        break
                    }
                }
            }
            selectContentId = null
            expandSelectContent = false
            highlightSelectContent = false
        },500)
    }

    private fun handleChildrenTreeResult(pair : Pair<ContentNodeInfo,List<ContentNodeInfo>>){
        SpaceLogger.d(TAG,"handleChildrenTreeResult,size:${pair.second.size},parent:${pair.first.id}")
        // The parent is found with equals. For example, a parent at index 3 gets its children
        // inserted from index 4. If the parent is absent, indexOf gives -1, so the children go in
        // at index 0.
        val parentIndex = mListData.indexOf(pair.first) + 1
        mListData.addAll(parentIndex,pair.second)
        mAdapter.setNewData(ContentNodeManager.filterVisibleNodes(mListData))
    }

    /**
     * Searches depth-first through the child lists. The return inside forEach ends only the
     * current recursion level, so outer levels keep scanning their remaining siblings.
     */
    private fun setCurrentNodeSelect(treeList :List<ContentNodeInfo>?,selectContentId:String?){
        if(treeList.isNullOrEmpty() || selectContentId.isNullOrEmpty()){
            return
        }
        treeList.forEach { contentInfo ->
            if(contentInfo.id == selectContentId){
                if(contentInfo.parentPath != "0"){
                    contentInfo.isExpand = true
                    contentInfo.isExpand = false
                }
                // The node's selected mark follows highlightSelectContent, which is true only when
                // the fragment was opened with a content id.
                contentInfo.isSelect = highlightSelectContent
                return
            } else{
                setCurrentNodeSelect(contentInfo.child,selectContentId)
            }
        }


    }

    /**
     * Passes the pending selectContentId so the view model can build the list around the target
     * node.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mViewModel.getDisplayNodeList(context,spaceId,selectContentId)
    }

    /**
     * The result comes back through the authHomePageInfo observer.
     */
    override fun getAuthHomePage() {
        showProgress()
        mViewModel.getAuthHomePage(context,spaceId)
    }


    override fun switchTab() {
        // Skips the call when the layout is not yet available or a refresh is already running.
        if(mRefreshLayout == null || mRefreshLayout.state != RefreshState.None){
            return
        }
        SpaceLogger.i(TAG, "switchTab type:space_detail_tree")
        //根据mData判断是否为第一次加载
        if(mAdapter.data.isEmpty() || needUpdate("space_detail_tree")){
            // Scrolls to the top before the auto refresh, so the reloaded tree starts at its first
            // row.
            mRecyclerView.scrollToPosition(0)
            mRefreshLayout.autoRefresh()
        }
        // Called on every switch that passes the guard, whether or not a reload happens.
        trackContent()
    }

    override fun handleFail() {
        // The list is cleared before the base class shows its failure state.
        mAdapter.setNewData(null)
        super.handleFail()
    }

    override fun handleError() {
        // The list is cleared before the base class shows its error state.
        mAdapter.setNewData(null)
        super.handleError()
    }


}
