/*
 * Lets the user pick a parent directory in a space's content tree as the save location for an
 * edited file. actionStart packs the space details and the current node id into the intent, and
 * initData reads them back and asks the view model for the display tree. That tree arrives through
 * displayTreeList and fills mListData, the flat backing list. Expanding a node whose children are
 * not yet loaded asks for them via getChildNodeList, and handleChildrenTreeResult splices them in
 * after their parent. Confirming posts a PARENT_NODE_UPDATE event carrying the chosen node, first
 * saving it as the default if that toggle is on, and closes the screen.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.base.data.eventbus.ZTELiveEventBus
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.adapter.EditorParentContentAdapter
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.EditorParentContentViewModel
import cn.com.talletia.app.space.ui.viewmodel.LoadingState
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.manager.ContentNodeManager
import cn.com.talletia.framework.data.extension.otherWise
import cn.com.talletia.framework.data.extension.yes
import cn.com.talletia.router.watermark.IWatermark

import com.kennyc.view.MultiStateView

import kotlinx.android.synthetic.main.activity_editor_parent_content.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * des: 编辑文件页-选择父节点目录页
 */
class EditorParentContentActivity : BaseVMActivity(), IWatermark {

    /**
     * Lazy, so the Koin view model is resolved on first use, and getViewModel hands this same
     * instance to the base class.
     */
    private val mViewModel by lazy {
        getViewModel<EditorParentContentViewModel>()
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_editor_parent_content
    }

    private lateinit var spaceId: String
    private var spaceName: String? = null
    private var certified: Boolean = false
    /**
     * Filled from the "isDefault" extra; once the tree loads it decides whether the
     * default-directory toggle or the space name bar is shown.
     */
    private var canSetDefault: Boolean = false  //是否可设置为默认目录项
    /**
     * Id of the node the caller already chose; used to preselect and scroll to that node, and sent
     * again on reload.
     */
    private var contentId: String? = null
    //装饰适配器
    private lateinit var mAdapter: EditorParentContentAdapter

    //原始数据集
    private val mListData = mutableListOf<ContentNodeInfo>()

    /**
     * The single node marked isSelect; every place that sets it also sets mOkBtn.isSelected to
     * true.
     */
    private var selectNode: ContentNodeInfo? = null


    override fun initView() {

        //实例化数据装饰适配器
        mAdapter = EditorParentContentAdapter(R.layout.item_editor_parent_content, null)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter

    }

    override fun initData() {
        // These keys must match those written in actionStart; note that canSetDefault travels
        // under "isDefault".
        spaceId = intent.getStringExtra("spaceId")
        spaceName = intent.getStringExtra("spaceName")
        certified = intent.getBooleanExtra("certified", false)
        contentId = intent.getStringExtra("contentId")
        canSetDefault = intent.getBooleanExtra("isDefault", false)

        SpaceLogger.i(
            TAG,
            "spaceId:[$spaceId] spaceName:[$spaceName] certified:[$certified] contentId:[$contentId] canSetDefault:[$canSetDefault]"
        )

        // The result comes back asynchronously through the displayTreeList observer registered in
        // initListener.
        mViewModel.getDisplayNodeList(spaceId, contentId)

    }

    override fun initListener() {

        mViewModel.displayTreeList.observe(this, Observer {
            it?.let { list ->
                handleDisplayTreeResult(list)
            }
        })

        mViewModel.childrenTreeList.observe(this, Observer {
            it?.let { pair ->
                handleChildrenTreeResult(pair)
            }
        })


        this.mBackBtn.setOnClickListener {
            this.finish()
        }

        this.mOkBtn.setOnClickListener {
            // Only a selection sets mOkBtn.isSelected, so the button does nothing until a node has
            // been picked.
            if (!mOkBtn.isSelected) {
                return@setOnClickListener
            }
            selectNode?.let { node ->
                if (mDefaultImage.isSelected) {
                    // The default path is saved only when the toggle is on, and mDefaultBtn lets
                    // it turn on only after a node is selected.
                    mViewModel.setDefaultSavePath(spaceId, node.id!!)
                }
                SpaceLogger.i(
                    TAG,
                    "select save path: spaceId:[$spaceId] spaceName:[$spaceName] contentId:[${node.id}]"
                )
                // The node is stamped with the space details so receivers of the event get the
                // whole save target from one object.
                node.spaceId = spaceId
                node.spaceName = spaceName
                node.certified = certified
                ZTELiveEventBus.get<SpaceEvent>().post(
                    SpaceEvent(
                        EnumEventType.PARENT_NODE_UPDATE,
                        mapOf<String, ContentNodeInfo>("contentInfo" to node)
                    )
                )
                this.finish()
            }
        }

        // Turning the toggle off is always allowed; turning it on requires a selected node.
        this.mDefaultBtn.setOnClickListener {
            if (mDefaultImage.isSelected) {
                mDefaultImage.isSelected = false
            } else {
                selectNode?.let {
                    mDefaultImage.isSelected = true
                }
            }
        }

        //设置Rv的Child点击监听(多点击事件)
        mAdapter.addChildClickViewIds(R.id.rl_content)
        mAdapter.addChildClickViewIds(R.id.title)
        mAdapter.addChildClickViewIds(R.id.rb_content)
        //Rv设置Child点击监听
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.rl_content -> {
                    val node =
                        adapter.data[position] as ContentNodeInfo

                    // Nodes at levels 0 and 10 never expand, and leaves never do either, so these
                    // taps are ignored.
                    if (node.level == 0 || node.level == 10) {//层级为0和10的节点不可展开
                        return@setOnItemChildClickListener
                    } else {
                        if (node.isLeaf) {//子节点 不可展开
                            return@setOnItemChildClickListener
                        }
                    }
                    //展开的是最后一个可见item时,点击后向下滚动,使子item完整显示
                    if (position == (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()) {
                        mRecyclerView.smoothScrollBy(
                            0,
                            DisplayUtil.dip2px(BaseApp.instance, 44f).toInt()
                        )
                    }
                    // While a load is running, a tap on a node whose children are not loaded is
                    // dropped before isExpand flips, so the flag is not changed without a fetch
                    // behind it.
                    if (node.child == null && mViewModel.mStateLiveData.value == LoadingState) {
                        return@setOnItemChildClickListener
                    }
                    // The flag flips before any fetch, so the node is already marked expanded when
                    // handleChildrenTreeResult rebuilds the list; with cached children, the
                    // existing list is simply filtered again.
                    node.isExpand = !node.isExpand
                    if (node.child != null) {
                        mAdapter.setNewData(ContentNodeManager.filterVisibleNodes(mListData))
                    } else {
                        if (mViewModel.mStateLiveData.value != LoadingState) {
                            mViewModel.getChildNodeList(this, spaceId, node)
                        }
                    }
                }
                R.id.title, R.id.rb_content -> {
                    val node = adapter.data[position] as ContentNodeInfo

                    // Single selection: the previous node is cleared, and notifyDataSetChanged
                    // redraws both the old row and the new one.
                    selectNode?.isSelect = false

                    node.isSelect = true
                    selectNode = node
                    mPath.text = node.title
                    mOkBtn.isSelected = true
                    adapter.notifyDataSetChanged()
                }
            }
        }

    }

    /**
     * Rebuilds the whole list from a fresh display tree. This path runs on the first load and
     * after each reload.
     */
    private fun handleDisplayTreeResult(list: List<ContentNodeInfo>) {
        SpaceLogger.d(TAG, "handleDisplayTreeResult,size:${list.size}")
        when {
            list.isNotEmpty() -> {
                mMultipleStatusView.viewState = MultiStateView.ViewState.CONTENT
                if (canSetDefault) {
                    this.mDefaultLayout.visibility = View.VISIBLE
                } else {
                    this.mSpaceLayout.visibility = View.VISIBLE
                    mSpaceName.text = spaceName
                }
            }
            else -> {
                mMultipleStatusView.viewState = MultiStateView.ViewState.EMPTY
                // An empty tree is shown as an access-denied message rather than as a plain empty
                // list.
                mMultipleStatusView.getView(MultiStateView.ViewState.EMPTY)?.findViewById<TextView>(R.id.tv_empty)?.text = getString(R.string.content_denied_title)
            }
        }

        mListData.clear()
        mListData.addAll(list)
        // The preselection runs before the adapter is filled, so the selected state is already on
        // the node when its row is first bound.
        setCurrentNodeSelect(mListData, contentId)

        mAdapter.setNewData(null)
        mAdapter.setNewData(ContentNodeManager.filterVisibleNodes(mListData))

        // Scrolls the preselected node to the top, but only if that node is present in the
        // filtered adapter list.
        if (!contentId.isNullOrEmpty()) {
            for ((index, node) in mAdapter.data.withIndex()) {
                if (node.id.equals(contentId)) {
                    val layoutManager: LinearLayoutManager =
                        mRecyclerView.layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(index, 0)
                    break
                }
            }
        }

    }

    private fun handleChildrenTreeResult(pair: Pair<ContentNodeInfo, List<ContentNodeInfo>>) {
        SpaceLogger.d(TAG, "handleChildrenTreeResult,size:${pair.second.size},parent:${pair.first.id}")
        // Children go directly after their parent in the flat list; for example, a parent at index
        // 3 with two children puts them at indices 4 and 5.
        val index = mListData.indexOf(pair.first)
        mListData.addAll(index + 1, pair.second)

        mAdapter.setNewData(ContentNodeManager.filterVisibleNodes(mListData))
    }

    /**
     * Searches depth-first through each node's child list and marks the first match it reaches,
     * setting the same state a tap would.
     */
    private fun setCurrentNodeSelect(treeList: MutableList<ContentNodeInfo>?, selectContentId: String?) {
        if (treeList.isNullOrEmpty()) return
        if (selectContentId.isNullOrEmpty()) return
        for (node in treeList) {
            if (node.id.equals(selectContentId)) {
                if (node.parentPath != "0") {
                    //先展开再折叠
                    node.isExpand = true
                    node.isExpand = false
                }
                node.isSelect = true
                selectNode = node
                mPath.text = node.title
                mOkBtn.isSelected = true
                return
            }
            setCurrentNodeSelect(node.child, selectContentId)
        }
    }

    /**
     * On a failed request, shows the error layout with a reload button that repeats the initial
     * tree request.
     */
    override fun handleFail() {
        mMultipleStatusView.setViewForState(R.layout.layout_space_error_view, MultiStateView.ViewState.ERROR, true)
        mMultipleStatusView.getView(MultiStateView.ViewState.ERROR)?.findViewById<TextView>(R.id.mReload)
            ?.setOnClickListener {
                mViewModel.getDisplayNodeList(spaceId, contentId)
            }
    }

    /**
     * Checks connectivity. When connected, it shows the poor-network layout with a reload button.
     * With no connection, it shows the network-unavailable layout and wires no reload action.
     */
    override fun handleError() {
        ((getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isConnected ?: false).yes {
            mMultipleStatusView.setViewForState(R.layout.layout_space_net_poor_view, MultiStateView.ViewState.ERROR, true)
            mMultipleStatusView.getView(MultiStateView.ViewState.ERROR)?.findViewById<TextView>(R.id.mReload)
                ?.setOnClickListener {
                    mViewModel.getDisplayNodeList(spaceId, contentId)
                }
        }.otherWise {
            mMultipleStatusView.setViewForState(R.layout.layout_space_net_unvailable_view, MultiStateView.ViewState.ERROR, true)
        }
    }

    companion object {

        fun actionStart(
            context: Context,
            spaceId: String,
            spaceName: String?,
            certified: Boolean,
            contentId: String?,
            canSetDefault: Boolean
        ) {
            val intent = Intent(context, EditorParentContentActivity::class.java)
            intent.putExtra("spaceId", spaceId)
            intent.putExtra("spaceName", spaceName)
            intent.putExtra("certified", certified)
            intent.putExtra("contentId", contentId)
            intent.putExtra("isDefault", canSetDefault)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

    }

}
