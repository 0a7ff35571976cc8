/*
 * Searches the user's spaces by keyword and shows the matches in a list, with follow toggling,
 * navigation to a space's detail screen and empty, error and offline states. Input from
 * CommonSearchView (searchKey, searchKeyEmpty, cancel) drives SpaceSearchViewModel. The view
 * model's LiveData results come back through observers that fill the adapter and switch the
 * MultiStateView. SpaceEvent messages on LiveEventBus keep rows in step with follow, update, exit
 * and dissolve actions made on other screens. initListener uses the lateinit mAdapter, so initView
 * must run before it.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.adapter.SpaceSearchAdapter
import cn.com.talletia.app.space.ui.view.CommonSearchView
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceSearchViewModel
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.watermark.IWatermark

import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kennyc.view.MultiStateView

import kotlinx.android.synthetic.main.activity_space_mime_search.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 搜索空间信息界面
 */
class SpaceSearchActivity : BaseVMActivity(), CommonSearchView.OnCommonSearchListener, IWatermark{

    /**
     * Injected lazily by Koin, and handed to the base class through getViewModel.
     */
    private val mViewModel: SpaceSearchViewModel by viewModel()

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    private lateinit var mAdapter: SpaceSearchAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_space_mime_search
    }

    companion object {
        /**
         * Starting an activity from a context that is not an Activity, such as an application
         * context, requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
         */
        fun actionStart(context: Context) {
            val intent = Intent(context, SpaceSearchActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun initView() {
        // Created with null data, so the list stays empty until the first search result arrives.
        mAdapter = SpaceSearchAdapter(R.layout.item_space_mime, null)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
    }

    override fun initListener() {

        // All observers are bound to this activity's lifecycle, and a null value is ignored
        // instead of clearing the screen.
        mViewModel.spaceList.observe(this, Observer<List<SpaceInfo>?> { list ->
            list?.apply { handleSpaceListResult(this) }

        })

        mViewModel.spaceMemberCount.observe(this, Observer<List<SpaceMemberCountInfo>> { list ->
            list?.apply { handleSpaceMemberResult(this) }
        })

        mViewModel.spacePageCount.observe(this, Observer<List<SpacePageCountInfo>> { list ->
            list?.apply { handleSpacePageResult(this) }
        })

        // The first value of the pair is a space id and the second is the follow state that was
        // requested; handleFollowFailResult uses both to undo the change.
        mViewModel.spaceFollowFailResult.observe(this, Observer<Pair<String, Boolean>> { pair ->
            pair?.apply { handleFollowFailResult(pair) }
        })

        mSearchView.setOnSearchListener(this)
        // Only views registered here trigger the item child click listener below.
        mAdapter.addChildClickViewIds(R.id.fav)

        mAdapter.setOnItemChildClickListener { adapter, view, position ->

            when (view.id) {
                R.id.fav -> {
                    val itemData = adapter.data[position] as SpaceInfo
                    // This is an optimistic update. The request asks for the opposite state, and
                    // the row flips at once. For example, isFollow false sends followSpace(id,
                    // true) and the row shows followed. If the request fails with (id, true), the
                    // row is set back to false.
                    mViewModel.followSpace(itemData.id!!, !itemData.isFollow)
                    itemData.isFollow = !itemData.isFollow
                    adapter.notifyItemChanged(position)

                    //关注操作埋点：参数 space_id, follow
                    TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent(
                            "Space_all_follow",
                            getString(R.string.track_space_all_follow),
                            "/iCenter/Space/",
                            JsonObject().apply {
                                // These values are read after the flip, so "follow" records the
                                // new state, not the old one.
                                addProperty("space_id", itemData.id)
                                addProperty("follow", itemData.isFollow)
                            }
                    )
                }
            }
        }

        mAdapter.setOnItemClickListener { adapter, _, position ->
            val itemData = adapter.getItem(position) as SpaceInfo

            // The id is force-unwrapped, so a result without an id throws here; "search" is passed
            // as the source argument.
            SpaceDetailActivity.actionStart(this, itemData.id!!, null, "search")
        }

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Any vertical scroll, up or down, closes the soft keyboard so it does not cover
                // the results.
                if (Math.abs(dy) > 0) {
                    // 隐藏软键盘
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(mSearchView.windowToken, 0)
                }
            }
        })

        // Space changes made on other screens arrive here while this activity is alive, so the
        // list does not need a new search to stay current.
        val observable = LiveEventBus.get(SpaceEvent::class.java)
        observable.observe(this, object : Observer<SpaceEvent> {
            override fun onChanged(event: SpaceEvent) {

                SpaceLogger.i(TAG, "receive event, type = ${event.type}")
                when (event.type) {
                    EnumEventType.SPACE_FOLLOW -> {
                        // The event data map must hold these keys with these types; a missing key
                        // or a different type makes the cast throw.
                        val spaceId = event.data["spaceId"] as String
                        mAdapter.updateSpaceFollowInfo(spaceId, event.data["follow"] as Boolean)
                    }

                    EnumEventType.SPACE_UPDATE -> {
                        val spaceInfo = event.data["spaceInfo"] as SpaceInfo
                        mAdapter.updateSpaceInfo(spaceInfo)

                    }

                    EnumEventType.SPACE_EXIT, EnumEventType.SPACE_DISSOLVE -> {
                        val spaceInfo = event.data["spaceInfo"] as SpaceInfo
                        // Removal depends on SpaceInfo equality matching an item already in the
                        // list, and then the whole list is redrawn.
                        mAdapter.data.remove(spaceInfo)
                        mAdapter.notifyDataSetChanged()
                    }
                    else -> {}
                }
            }
        })

    }

    private fun handleSpaceListResult(list: List<SpaceInfo>) {
        // An empty result shows the EMPTY state and keeps the old rows. A non-empty result
        // replaces the adapter data with this same list, cast to MutableList.
        if (!list.isNullOrEmpty()) {
            mMultipleStatusView.viewState = MultiStateView.ViewState.CONTENT
            mAdapter.setNewData(list as MutableList<SpaceInfo>)
        }else{
            mMultipleStatusView.viewState = MultiStateView.ViewState.EMPTY
        }
    }

    /**
     * Member counts arrive separately from the list and are merged into rows already shown.
     */
    private fun handleSpaceMemberResult(memberList: List<SpaceMemberCountInfo>) {
        mAdapter.updateSpaceMemberInfo(memberList)
    }

    /**
     * Page counts are merged into the existing rows in the same way as member counts.
     */
    private fun handleSpacePageResult(pageList: List<SpacePageCountInfo>) {
        mAdapter.updateSpacePageInfo(pageList)
    }

    private fun handleFollowFailResult(pair: Pair<String, Boolean>) {

        // A second value of true means following was requested, so the "attention fail" text is
        // shown; otherwise the "cancel" failure text is shown.
        if (pair.second) {
            Toast.makeText(this@SpaceSearchActivity, getString(R.string.attention_fail), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this@SpaceSearchActivity, getString(R.string.attention_cancle_fail), Toast.LENGTH_SHORT).show()
        }

        mAdapter.updateSpaceFollowInfo(pair.first, pair.second.not())
    }

    override fun cancel() {
        // The keyboard is hidden before finish so it does not stay open over the previous screen.
        hideInput(mSearchInput)
        finish()
    }


    override fun searchKey(key: String) {
        // Loading is shown and unfinished jobs are cancelled before the new search starts, so
        // results for an older keyword cannot replace these. New rows arrive through the spaceList
        // observer.
        mMultipleStatusView.viewState = MultiStateView.ViewState.LOADING

        // 取消未完成的请求后重新搜索
        mViewModel.cancelAllJobs()
        mViewModel.searchMySpace(key)
        mAdapter.setNewData(null)
        mAdapter.keyword = key

    }

    /**
     * A cleared key shows CONTENT with no rows rather than the EMPTY view, and any pending search
     * is cancelled so late results do not appear.
     */
    override fun searchKeyEmpty() {
        mViewModel.cancelAllJobs()
        mAdapter.setNewData(null)
        mAdapter.keyword = ""
        mMultipleStatusView.viewState = MultiStateView.ViewState.CONTENT
    }

    /**
     * The error layout is installed with its reload button, and reload repeats the search only
     * when the search box still holds a key.
     */
    override fun handleFail() {

        mMultipleStatusView.setViewForState(
            R.layout.layout_space_error_view,
            MultiStateView.ViewState.ERROR, true
        )

        val errorView = mMultipleStatusView.getView(MultiStateView.ViewState.ERROR)
        val mReload = errorView?.findViewById<TextView>(R.id.mReload)

        mReload?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //搜索空间
                if (mSearchView.getKey().isNotEmpty()){
                    searchKey(mSearchView.getKey())
                }
            }
        })
    }

    override fun handleError() {
        // If the service or the network information is missing, this counts as offline. Connected
        // shows the poor-network layout with reload; offline shows the unavailable layout, which
        // has no reload handler.
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val isConnected = connectivityManager?.activeNetworkInfo?.isConnected ?: false

        if (isConnected) {
            mMultipleStatusView.setViewForState(
                R.layout.layout_space_net_poor_view,
                MultiStateView.ViewState.ERROR, true
            )

            var errorView = mMultipleStatusView.getView(MultiStateView.ViewState.ERROR)
            var mReload = errorView?.findViewById<TextView>(R.id.mReload)

            mReload?.let {
                it.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        //搜索空间
                        if (mSearchView.getKey().isNotEmpty()){
                            searchKey(mSearchView.getKey())
                        }
                    }
                })
            }
        } else {
            mMultipleStatusView.setViewForState(
                R.layout.layout_space_net_unvailable_view,
                MultiStateView.ViewState.ERROR, true
            )
        }
    }

    /**
     * Both loading hooks are left empty, because this screen shows loading through the
     * MultiStateView in searchKey.
     */
    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

}
