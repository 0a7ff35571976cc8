/*
 * Shows one of three lists of spaces, chosen by the "target" argument: followed spaces (with a
 * recommended list), managed spaces, or spaces the user is a member of. initView connects the
 * matching view-model LiveData to the shared list observer, and getListData asks the view model
 * for that same list. The managed and member lists are paged by offset; the followed list is not.
 * A follow toggle flips the item on screen right away, and spaceFollowFailResult reverts it if the
 * request fails. Member counts, page counts and event-bus messages patch items already in the
 * adapter, and switchTab decides when to reload.
 */
package cn.com.talletia.app.space.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.activity.SpaceDetailActivity
import cn.com.talletia.app.space.ui.activity.SpaceFollowSortActivity
import cn.com.talletia.app.space.ui.adapter.SpaceMimeAdapter
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceMimeViewModel
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.framework.data.utils.TrackAgentManager
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kennyc.view.MultiStateView
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.fragment_space_mime.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class SpaceMimeFragment: BaseListVMFragment<SpaceInfo>(),
        ISpaceTabFragment {
    companion object {
        /**
         * The default is the followed tab. A type other than the three handled strings gives a
         * fragment that observes no list and requests nothing.
         */
        fun getIns(type: String = "space_mime_follow"): SpaceMimeFragment {
            val fragment = SpaceMimeFragment()
            val bundle = Bundle()
            bundle.putString("target", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mViewModel: SpaceMimeViewModel by viewModel()
    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_space_mime
    }

    override fun initRecyclerView() {
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter is built over the inherited mListData, so the base list logic and the
        // adapter share one list.
        mAdapter = SpaceMimeAdapter(R.layout.item_space_mime, mListData)
        mRecyclerView.adapter = mAdapter
    }

    private lateinit var type: String
    override fun initView() {
        super.initView()
        // type is lateinit and set only here, so any read of it before initView throws. A missing
        // argument becomes "", which matches no branch below.
        type = arguments?.getString("target") ?: ""

        SpaceLogger.i(TAG, "type:$type")

        when (type) {
            "space_mime_follow" -> {
                // The followed list and the recommended list both feed the same mListObserver.
                mViewModel.followSpaceList.observe(this, mListObserver)
                mViewModel.recommendSpaceList.observe(this, mListObserver)

                // The sort button is shown only when the followed list is shown, not the
                // recommendation header.
                mViewModel.showRecommend.observe(this, object : Observer<Boolean> {
                    override fun onChanged(show: Boolean) {
                        if (show) {
                            mRecommendHeader.visibility = View.VISIBLE
                            mSortBtn.visibility = View.GONE
                        } else {
                            mRecommendHeader.visibility = View.GONE
                            mSortBtn.visibility = View.VISIBLE
                        }
                    }
                })

                // getMyFollowSpace takes no offset, so the followed tab loads in one request and
                // load-more is turned off.
                mRefreshLayout.setEnableLoadMore(false)
            }

            "space_mime_manager" -> {
                mViewModel.managerSpaceList.observe(this, mListObserver)
                mSortBtn.visibility = View.GONE

                mRefreshLayout.setEnableLoadMore(true)
            }

            "space_mime_member" -> {
                mViewModel.memberSpaceList.observe(this, mListObserver)
                mSortBtn.visibility = View.GONE

                mRefreshLayout.setEnableLoadMore(true)
            }
        }
    }

    override fun initListener() {
        // Null emissions are skipped here and in the two observers below.
        mViewModel.spaceMemberCount.observe(this, Observer {
            if (it != null) {
                handleSpaceMemberResult(it)
            }
        })

        mViewModel.spacePageCount.observe(this, Observer {
            if (it != null) {
                handleSpacePageResult(it)
            }
        })

        mViewModel.spaceFollowFailResult.observe(this, Observer {
            if (it != null) {
                // The pair holds the space id and the follow state that was requested.
                handleFollowFailResult(it as Pair<String, Boolean>)
            }
        })

        mAdapter.addChildClickViewIds(R.id.fav)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.fav -> {
                    val spaceInfo = adapter.data[position] as SpaceInfo
                    // The request is sent with the new state, and the item is flipped locally
                    // before any reply. handleFollowFailResult undoes the flip if the request
                    // fails.
                    mViewModel.followSpace(type, spaceInfo.id!!,
                            !(spaceInfo.isFollow))
                    spaceInfo.isFollow = !(spaceInfo.isFollow)
                    adapter.notifyItemChanged(position)

                    //埋点
                    val trackAgent = TrackAgentManager.getInstance()
                    if(trackAgent != null) {
                        val eventName = getString(R.string.track_space_all_follow)
                        val data = JsonObject()
                        data.addProperty("space_id", spaceInfo.id)
                        // The tracked value is the state after the toggle.
                        data.addProperty("follow", spaceInfo.isFollow)
                        trackAgent.addWithCustomDataTrackAgent(
                                "Space_all_follow", eventName,
                                "/iCenter/Space/", data)
                    }
                }

                else -> {}
            }
        }

        mAdapter.setOnItemClickListener { adapter, _, position ->
            val spaceInfo = adapter.getItem(position) as SpaceInfo
            context?.let {
                // The default source is used for the followed tab; the manager and member branches
                // overwrite it.
                var source = "myFollow_list"
                when (type) {
                    "space_mime_follow" -> {
                        val trackAgent = TrackAgentManager.getInstance()
                        if(trackAgent != null) {
                            val eventName = getString(R.string.track_space_my_follow_click)
                            val data = JsonObject()
                            data.addProperty("space_id", spaceInfo.id)
                            // The index is 1-based, so the third row is logged as 3.
                            data.addProperty("index", position+1)
                            trackAgent.addWithCustomDataTrackAgent(
                                    "space_my_follow_click", eventName,
                                    "/iCenter/Space/", data)
                        }
                    }

                    "space_mime_manager" -> {
                        val trackAgent = TrackAgentManager.getInstance()
                        if(trackAgent != null) {
                            val eventName = getString(R.string.track_space_my_manager_click)
                            val data = JsonObject()
                            data.addProperty("space_id", spaceInfo.id)
                            data.addProperty("index", position+1)
                            trackAgent.addWithCustomDataTrackAgent(
                                    "space_my_manager_click", eventName,
                                    "/iCenter/Space/", data)
                        }

                        source = "myManager"
                    }

                    "space_mime_member" -> {
                        val trackAgent = TrackAgentManager.getInstance()
                        if(trackAgent != null) {
                            val eventName = getString(R.string.track_space_my_member_click)
                            val data = JsonObject()
                            data.addProperty("space_id", spaceInfo.id)
                            data.addProperty("index", position+1)
                            trackAgent.addWithCustomDataTrackAgent(
                                    "space_my_member_click", eventName,
                                    "/iCenter/Space/", data)
                        }
                        source = "myMember"
                    }
                }
                // A SpaceInfo with a null id throws here.
                SpaceDetailActivity.actionStart(it, spaceInfo.id!!,
                        null, source)
            }
        }

        requireView().findViewById<TextView>(R.id.mSortBtn).setOnClickListener {
            if (type == "space_mime_follow") {
                // Only items whose isFollow is true go to the sort screen, so a space just toggled
                // off is left out. If none remain, nothing opens.
                val followListInfo = mAdapter.data.filter { it.isFollow }
                if (followListInfo.isNotEmpty()) {
                    context?.let { it1 ->
                        SpaceFollowSortActivity.actionStart(it1, followListInfo)
                    }
                }
            }
        }

        LiveEventBus.get(SpaceEvent::class.java).observe(this, Observer {
            // Events are ignored until this tab has loaded data.
            if (!mIsHasData) {
                return@Observer
            }
            SpaceLogger.i(TAG, "$type receive event, type = ${it.type}")
            when (it.type) {
                EnumEventType.SPACE_FOLLOW -> {
                    val source = it.data["source"] as String?
                    if (type == "space_mime_follow"
                            && source != "space_mime_follow") {
                        mRecyclerView.scrollToPosition(0)
                        mRefreshLayout.autoRefresh()
                    } else {
                        (mAdapter as SpaceMimeAdapter).updateSpaceFollowInfo(it.data["spaceId"] as String,
                                it.data["follow"] as Boolean)
                    }
                }

                // Sorting only changes the followed list's order, so only that tab reloads.
                EnumEventType.SPACE_SORT -> {
                    if (type == "space_mime_follow") {
                       mRecyclerView.scrollToPosition(0)
                        mRefreshLayout.autoRefresh()
                    }
                }

                // A new space can only appear in the managed or member lists, so the followed tab
                // does not reload.
                EnumEventType.SPACE_CREATE -> {
                    if (type != "space_mime_follow") {
                        mRecyclerView.scrollToPosition(0)
                        mRefreshLayout.autoRefresh()
                    }
                }

                // Every tab patches the changed space in place, without a reload.
                EnumEventType.SPACE_UPDATE -> {
                    (mAdapter as SpaceMimeAdapter).updateSpaceInfo(it.data["spaceInfo"] as SpaceInfo)
                }

                else -> {}
            }
        })
    }

    override fun initData() {
        switchTab()
    }

    private fun handleSpaceMemberResult(memberList: List<SpaceMemberCountInfo>) {
        (mAdapter as SpaceMimeAdapter).updateSpaceMemberInfo(memberList)
    }

    private fun handleSpacePageResult(pageList: List<SpacePageCountInfo>) {
        (mAdapter as SpaceMimeAdapter).updateSpacePageInfo(pageList)
    }

    /**
     * result.second is the state that was requested. True means following failed and false means
     * unfollowing failed. The last line then sets the item back to the opposite value, undoing the
     * flip made on click.
     */
    private fun handleFollowFailResult(result: kotlin.Pair<String, Boolean>){
        if(result.second){
            context?.let {
                Toast.makeText(it,getString(R.string.attention_fail),Toast.LENGTH_SHORT).show()
            }
        }else{
            context?.let {
                Toast.makeText(it,getString(R.string.attention_cancle_fail),Toast.LENGTH_SHORT).show()
            }
        }
        (mAdapter as SpaceMimeAdapter).updateSpaceFollowInfo(result.first, result.second.not())
    }

    override fun getListData() {
        when(type){
            "space_mime_follow" -> {
                mViewModel.getMyFollowSpace()
            }

            "space_mime_manager" -> {
                // The offset is (mPage - 1) * mLimit; for example, page 3 with a limit of 20 asks
                // from offset 40.
                mViewModel.getMyManagerSpace((mPage - 1) * mLimit, mLimit)
            }

            "space_mime_member" -> {
                mViewModel.getMyMemberSpace((mPage - 1) * mLimit, mLimit)
            }
        }
    }

    override fun refreshSuccess() {
        // The refresh is recorded under this tab's type, the same key switchTab passes to
        // needUpdate.
        updateTime(type)
    }

    override fun setEmptyView() {
        // The EMPTY state of the status view is replaced with the space-specific empty layout.
        requireView().findViewById<MultiStateView>(R.id.mMultipleStatusView)
                .setViewForState(R.layout.layout_space_empty_view, MultiStateView.ViewState.EMPTY, true)
    }

    override fun switchTab() {
        // This runs only while the refresh layout is idle, so a switch during a refresh or load
        // starts nothing and logs nothing. The null check covers the case where the synthetic view
        // lookup finds no view.
        if (mRefreshLayout != null && mRefreshLayout.state == RefreshState.None) {
            SpaceLogger.i(TAG, "switchTab type:$type")
            // An empty list always reloads. A non-empty one reloads only when needUpdate says so,
            // and the tab-enter tracking fires either way.
            if (mAdapter.data.isEmpty()) {
                mRecyclerView.scrollToPosition(0)
                mRefreshLayout.autoRefresh()
            } else {
                if (needUpdate(type)) {
                    mRecyclerView.scrollToPosition(0)
                    mRefreshLayout.autoRefresh()
                }
            }
            trackSwitchTab()
        }
    }

    /**
     * 埋点tab切换
     *
     */
    private fun trackSwitchTab() {
        // One enter event is sent per tab, with no custom data. An unknown type sends nothing.
        when(type){
            "space_mime_follow" -> {
                val trackAgent = TrackAgentManager.getInstance()
                if(trackAgent != null) {
                    val eventName = getString(R.string.track_space_my_follow_enter)
                    trackAgent.addWithCustomDataTrackAgent(
                            "space_my_follow_enter", eventName,
                            "/iCenter/Space/")
                }
            }

            "space_mime_manager" -> {
                val trackAgent = TrackAgentManager.getInstance()
                if(trackAgent != null) {
                    val eventName = getString(R.string.track_space_my_manager_enter)
                    trackAgent.addWithCustomDataTrackAgent(
                            "space_my_manager_enter", eventName,
                            "/iCenter/Space/")
                }
            }

            "space_mime_member" -> {
                val trackAgent = TrackAgentManager.getInstance()
                if(trackAgent != null) {
                    val eventName = getString(R.string.track_space_my_member_enter)
                    trackAgent.addWithCustomDataTrackAgent(
                            "space_my_member_enter", eventName,
                            "/iCenter/Space/")
                }
            }
        }
    }
}
