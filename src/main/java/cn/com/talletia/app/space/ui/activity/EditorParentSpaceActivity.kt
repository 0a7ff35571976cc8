/*
 * Lets the user pick a parent space. It reads the spaceId and contentId extras, asks the view
 * model for the space list, and fills a RecyclerView whose adapter is later given member and page
 * counts from two separate LiveData streams. The current space is moved to the top of the list,
 * and tapping a space opens EditorParentContentActivity. A PARENT_NODE_UPDATE event on the bus
 * closes this screen. Load failures switch the multi-state view to an error layout, which may
 * offer a reload that repeats getSpaceList.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.adapter.EditorParentSpaceAdapter
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.EditorParentSpaceViewModel
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.framework.data.utils.ClickUtils
import cn.com.talletia.router.watermark.IWatermark
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kennyc.view.MultiStateView
import kotlinx.android.synthetic.main.activity_editor_parent_space.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 *<pre>
 * desc       : 选择空间Activity
</pre> *
 */
class EditorParentSpaceActivity: BaseVMActivity(), IWatermark {

    companion object{
        /**
         * The extra keys "spaceId" and "contentId" must match the ones read in initData. A context
         * that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, because Android refuses to start
         * an activity from outside an activity task without it.
         */
        fun actionStart(context: Context, spaceId: String?, contentId: String?){
            val intent = Intent(context, EditorParentSpaceActivity::class.java)
            intent.putExtra("spaceId", spaceId)
            intent.putExtra("contentId", contentId)

            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    private val mViewModel:EditorParentSpaceViewModel by viewModel()
    private lateinit var mAdapter:EditorParentSpaceAdapter
    private var spaceId: String? = null
    private var contentId: String?= null

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_editor_parent_space
    }

    override fun initView() {
        // The adapter starts with no data and is filled by handleSpaceListResult. Because mAdapter
        // is lateinit, this must run before initListener attaches the item click listener.
        mAdapter = EditorParentSpaceAdapter(R.layout.item_editor_parent_space, null)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
    }

    override fun initData() {
        spaceId = intent.getStringExtra("spaceId")
        contentId = intent.getStringExtra("contentId")
        SpaceLogger.i(getTAG(), "spaceId:[$spaceId] contentId:[$contentId]")
        mViewModel.getSpaceList()
    }

    override fun initListener() {
        // Each observer skips null emissions, so the handlers only ever receive non-null lists.
        mViewModel.spaceList.observe(this, Observer {
            it?.let { handleSpaceListResult(it) }
        })
        mViewModel.spaceMemberCount.observe(this, Observer {
            it?.let { handleSpaceMemberResult(it) }
        })
        mViewModel.spacePageCount.observe(this, Observer {
            it?.let { handleSpacePageResult(it) }
        })

        mTopBar.setLeftImageClickListener {
            finish()
        }

        mSearchButton.setOnClickListener {
            EditorParentSpaceSearchActivity.actionStart(this)
        }

        mAdapter.setOnItemClickListener { adapter, _, position ->
            if (ClickUtils.isFastClick(1000)) return@setOnItemClickListener;
            val entity = adapter.getItem(position) as SpaceInfo
            // contentId is forwarded only when the tapped space is the one this screen was opened
            // with. For example, with spaceId "s1", tapping s1 passes contentId, while tapping s2
            // passes null. A null entity.id throws here.
            EditorParentContentActivity.actionStart(this, entity.id!!, entity.chName, entity.isCertified, if (entity.id == spaceId) contentId else null,true)
        }

        //订阅event
        LiveEventBus.get(SpaceEvent::class.java).observe(this){
            // Only PARENT_NODE_UPDATE is acted on; every other event type is ignored.
            when(it.type){
                EnumEventType.PARENT_NODE_UPDATE->{
                    finish()
                }
                else -> {}
            }
        }

    }



    private fun handleSpaceListResult(list:List<SpaceInfo>){
        val size = list.size
        // An empty list shows the EMPTY state and leaves the adapter's previous data unchanged.
        if(!list.isNullOrEmpty()){
            mMultipleStatusView.viewState = MultiStateView.ViewState.CONTENT
            SpaceLogger.d(getTAG(), "space size:${size}")
            // The cast does not copy, so the reordering below changes the same list object that
            // the LiveData emitted.
            val mutableList = list as MutableList<SpaceInfo>
            if(spaceId!=null){
                // move the current space to the top of the list
                val pos = mutableList.indexOfFirst { it.id==spaceId }
                // For a list [A, B, C] with spaceId equal to C's id, pos is 2, and the result is
                // [C, A, B]. If no id matches, pos is -1 and the order is kept.
                if(pos!=-1){
                    val info = mutableList.removeAt(pos)
                    mutableList.add(0, info)
                }
            }
            mAdapter.setNewData(mutableList)
        }else{
            mMultipleStatusView.viewState = MultiStateView.ViewState.EMPTY
        }
    }

    private fun handleSpaceMemberResult(memberList: List<SpaceMemberCountInfo>){
        mAdapter.updateSpaceMemberInfo(memberList)
    }

    private fun handleSpacePageResult(pageList: List<SpacePageCountInfo>){
        mAdapter.updateSpacePageInfo(pageList)
    }

    /**
     * Installs the generic error layout and wires its mReload view to request the space list
     * again.
     */
    override fun handleFail() {
        mMultipleStatusView.setViewForState(R.layout.layout_space_error_view, MultiStateView.ViewState.ERROR, true)
        val view = mMultipleStatusView.getView(MultiStateView.ViewState.ERROR)
        val tvReload = view?.findViewById<TextView>(R.id.mReload)
        tvReload?.setOnClickListener {
            mViewModel.getSpaceList()
        }
    }

    override fun handleError() {
        // A null ConnectivityManager or null active network counts as offline. Only the connected
        // case wires a reload button; the offline layout gets no click handler.
        val manager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetwork: NetworkInfo? = manager?.activeNetworkInfo
        val isConnected: Boolean = activeNetwork?.isConnected?:false
        if(isConnected){
            //有网络
            mMultipleStatusView.setViewForState(R.layout.layout_space_net_poor_view, MultiStateView.ViewState.ERROR, true)
            val view = mMultipleStatusView.getView(MultiStateView.ViewState.ERROR)
            val tvReload = view?.findViewById<TextView>(R.id.mReload)
            tvReload?.setOnClickListener {
                mViewModel.getSpaceList()
            }
        }else{
            //无网络
            mMultipleStatusView.setViewForState(R.layout.layout_space_net_unvailable_view, MultiStateView.ViewState.ERROR, true)
        }
    }
}
