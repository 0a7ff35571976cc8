/*
 * Runs the global search home screen: the edit box passes keywords to GlobalSearchAllViewModel,
 * whose category requests are tagged with track ids and whose results fill GlobalSearchAdapter.
 * Each new track id resets the counters and shows a loading view. Every Success, Empty or Failure
 * result unregisters its id, bumps emptyCount or errorCount as the branch dictates, and may call
 * setEmpty. setEmpty picks the no-data or network-error view only once enough responses are
 * counted and local results have arrived. Space rows also load member and page counts and toggle
 * follow, with FollowSpaceObserver settling follow outcomes.
 */
package cn.com.talletia.app.ztesearch

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.adapter.GlobalSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseSearchFragment
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.bean.GlobalSearchAll
import cn.com.talletia.app.ztesearch.bean.ServiceInfo
import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.bean.SpaceItem
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.notifyItemChanged
import cn.com.talletia.app.ztesearch.utils.showWaterRemarkForView
import cn.com.talletia.app.ztesearch.viewmodel.GlobalSearchAllViewModel
import cn.com.talletia.app.ztesearch.widget.CustomClearEditText
import cn.com.talletia.app.ztesearch.widget.GlobalSearchAllEmptyView
import cn.com.talletia.app.ztesearch.widget.LoadingView
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView
import cn.com.talletia.app.ztesearch.widget.emptycatetory.DataEmptyView
import cn.com.talletia.app.ztesearch.widget.errorview.ErrorTipsView
import cn.com.talletia.framework.data.extension.OtherWise
import cn.com.talletia.framework.data.extension.Success
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.search.SearchEnumEventType
import cn.com.talletia.router.search.SearchSpaceEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.annimon.stream.Collectors
import com.annimon.stream.Stream
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jeremyliao.liveeventbus.LiveEventBus
import me.yokeyword.fragmentation.SupportActivity
import java.util.ArrayList

/**
 * 描述　:全局搜索界面-首页
 */
class GlobalSearchAllFragment : BaseSearchFragment<GlobalSearchAllViewModel>() {

    companion object {
        /**
         * The from value and placeholder travel in the arguments under the keys that initView
         * reads back.
         */
        fun newInstance(from: Int, placeholder: String?): GlobalSearchAllFragment {
            val args = Bundle()
            args.putInt("extra_from", from)
            args.putString("extra_placeHolder", placeholder)
            val fragment = GlobalSearchAllFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set from mLiveLocalData, and setEmpty returns early while it is false, so the loading view
     * stays until local results are in.
     */
    private var mLocalResponse: Boolean = false
    /**
     * Public because FollowSpaceObserver reads rows from its data.
     */
    var mAdapter: GlobalSearchAdapter = GlobalSearchAdapter()
    private var mPlaceholder: String? = ""
    private var mLoadingView: LoadingView? = null
    private var mDataEmptyView: DataEmptyView? = null
    private var mErrorView: ErrorTipsView? = null
    private var mEmptyView: GlobalSearchAllEmptyView? = null
    private var mContactTrackId = ""
    private var emptyCount: Int = 0       //统计接口返回数据为空次数，若没返回，则+0
    /**
     * Counts Failure results since the last new track id or clear, and setEmpty sums it with
     * emptyCount to compare against a threshold.
     */
    private var errorCount: Int = 0

    /**
     * Resolved on first use, in chatTo or setEmpty, and the resolved class name is logged before
     * the cast.
     */
    private val messageService: IMessageInterface by lazy {
        ARouter.getInstance()
                .build("/cn_com_talletia_message/messageService")
                .navigation().let {
                    ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${it?.javaClass?.simpleName}, ${TraceUtil.of(6)}")
                    it as IMessageInterface
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.layout_fragment_global_search, container, false)

    /**
     * The view model is scoped to this fragment and built with the application-wide
     * AndroidViewModel factory.
     */
    override fun createViewModel(): GlobalSearchAllViewModel = ViewModelProvider(this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance as Application)
    ).get(GlobalSearchAllViewModel::class.java)

    override fun initView() {
        super.initView()

        // With arguments present but no key, getInt yields 0, so the fallback of 1 applies only
        // when arguments are null.
        val from = arguments?.getInt("extra_from") ?: 1
        mViewModel.mFrom = from
        mPlaceholder = arguments?.getString("extra_placeHolder")

        requireView().findViewById<View>(R.id.mWatermark2).showWaterRemarkForView()

        // An empty or null placeholder falls back to the default search hint string.
        requireView().findViewById<CustomClearEditText>(R.id.mCustomEditText).setHint(if (!TextUtils.isEmpty(mPlaceholder)) {
            mPlaceholder
        } else {
            context?.getString(R.string.zte_search_hint_search)
        })

        // These four views are built once and swapped in as the adapter's empty view by the
        // observers and setEmpty, which assert them non-null.
        mLoadingView = LoadingView(context!!)
        mDataEmptyView = DataEmptyView(context!!)
        mErrorView = ErrorTipsView(context!!)
        mEmptyView = GlobalSearchAllEmptyView(context!!)
        mEmptyView!!.setSource(from)

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).requestFocus()
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        // Turning off change animations keeps notifyItemChanged on a follow toggle from
        // cross-fading the row, and other animators get zero durations instead.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)?.itemAnimator?.apply {
            when (this) {
                is SimpleItemAnimator -> supportsChangeAnimations = false
                else -> {
                    addDuration = 0
                    changeDuration = 0
                    moveDuration = 0
                    removeDuration = 0
                }
            }
        }

        mAdapter.loadMoreModule?.isEnableLoadMore = false      //关闭加载更多
        // The initial empty view shows until a track id arrives and switches to the loading view.
        mAdapter.setEmptyView(mEmptyView!!)
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<CustomClearEditText>(R.id.mCustomEditText).setOnEditClickListener(object : CustomClearEditText.OnEditClickListener {
            // This only stores the keyword, which later result handling and setEmpty read to
            // decide whether a response still matters.
            override fun onEditTextChanged(keyword: String) {
                SearchLog.d("KeyRequest", "onEditTextChanged 关键字为$keyword")
                mViewModel.mKeywords = keyword
            }

            // This clears the request state and resets both counters so the next search's
            // thresholds start from zero, then hides the net error view and restores the initial
            // empty view.
            override fun onClearEditor() {
                SearchLog.d("KeyRequest", "onClearEditor 关键字为空")
                mViewModel.mKeywords = ""
                mViewModel.clearRequest()
                errorCount = 0
                emptyCount = 0

                mAdapter.setNewData(null)
                mAdapter.setKeyword(mViewModel.mKeywords)
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegisterAll()
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).hide()      //关键字为空，不再显示布局
                mAdapter.setEmptyView(mEmptyView!!)
            }
        })

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val multipleItem = mAdapter.getItem(position) as MultiItemEntity
            // Each known item type maps to its category track id and item number, while other
            // types get an empty track id and the adapter position stands in as the item id.
            val (trackId, itemId) = when (multipleItem.itemType) {
                11 -> mViewModel.mServiceTrackId to (multipleItem as ServiceInfo).itemNo
                8 -> mViewModel.mDocumentTrackId to (multipleItem as DocumentInfo).itemNo
                33 -> mViewModel.mSpaceTrackId to (multipleItem as SpaceInfo).itemNo
                2 -> mViewModel.mContactTrackId to (multipleItem as ContactInfo).itemNo
                5 -> mViewModel.mContentTrackId to (multipleItem as ContentInfo).itemNo
                else -> "" to null
            }
            MultiItemHandlerImpl.handler(
                    true,
                    trackId,
                    multipleItem,
                    "",
                    context!!,
                    mViewModel.mKeywords,
                    itemId ?: position,
                    activity as SupportActivity)
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.chat_icon_container -> {
                    (adapter.data[position] as ContactInfo).apply {
                        // A null displayName is passed as an empty string, and the contact is then
                        // moved to the top through the view model.
                        messageService.chatTo(context!!, employeeShortId, displayName
                                ?: "")
                        mViewModel.setContactTop(employeeShortId)
                    }
                }

                R.id.fav ->
                    (adapter.data[position] as SpaceInfo).apply {
                        // The request asks for the opposite of the current state, then the row
                        // flips locally and redraws at once; FollowSpaceObserver restores it if
                        // the request fails.
                        mViewModel.followSpace(this, !isFollow, position)
                        isFollow = !isFollow
                        notifyItemChanged(position, requireView().findViewById<RecyclerView>(R.id.mRecyclerView))
                    }

                else -> {

                }
            }
        }
    }

    override fun initViewObservable() {
        mViewModel.mKeywordLiveData.observe(this, Observer { })
        // When local results report true, setEmpty runs again, since earlier calls may have
        // returned early waiting for this flag.
        mViewModel.mLiveLocalData.observe(this, Observer {
            if (it != null) {
                mLocalResponse = it
                SearchLog.d("Empty", "observeLiveData mLiveLocalData  $mLocalResponse")
                if (mLocalResponse) {
                    setEmpty()
                    Success(Unit)
                } else {
                    OtherWise
                }
            }
        })
        // A new track id starts a fresh round: counters and the local flag reset, the loading view
        // shows, and the id is registered with the net error view.
        mViewModel.mTrackIdLiveData.observe(this, Observer {
            if (it != null) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegisterAll()
                errorCount = 0
                emptyCount = 0
                mLocalResponse = false
                mAdapter.setEmptyView(mLoadingView!!)
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).register(it)
            }
        })
        mViewModel.mResultLiveData.observe(this, Observer {
            if (it != null) {
                when (it) {
                    is ApiResult.Success -> {
                        // Every response unregisters its own track id from the net error view,
                        // whatever branch follows.
                        requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(it.trackId)
                        // If the keyword was cleared while the request was in flight, the result
                        // is dropped and the initial empty view returns.
                        if (TextUtils.isEmpty(mViewModel.mKeywords)) {
                            SearchLog.d("Empty", "Success 搜索关键字为空")
                            mAdapter.setNewData(null)
                            mAdapter.setEmptyView(mEmptyView!!)
                        } else {
                            it.response?.apply {
                                this as GlobalSearchAll
                                if (it.trackId == mViewModel.mSpaceTrackId) {
                                    if (getSpaceItems().isNotEmpty()) {
                                        // Null space ids become empty strings, and the same id
                                        // list drives both the member-count and page-count
                                        // requests.
                                        val spaceIds = Stream.of(getSpaceItems()).map { it.id ?: "" }.collect(Collectors.toList())!!
                                        mViewModel.getSpaceMemberCount(spaceIds)
                                        mViewModel.getSpacePageCount(spaceIds)
                                        Success(Unit)
                                    } else {
                                        OtherWise
                                    }
                                }
                                // The adapter list is replaced by this response's getAll() each
                                // time a Success arrives.
                                val data = getAll().toMutableList()
                                mAdapter.setKeyword(mViewModel.mKeywords)
                                mAdapter.setNewData(data)
                                // Only an empty response counts toward emptyCount, logs which
                                // category came back empty and checks whether the empty layout
                                // should show.
                                if (data.isEmpty()) {
                                    SearchLog.d("Empty", "ApiResult.Success, trackId=${it.trackId}")
                                    emptyCount++
                                    getResult(it.trackId)
                                    setEmpty()
                                    Success(Unit)
                                } else {
                                    OtherWise
                                }
                            }
                        }
                    }
                    is ApiResult.Failure -> {
                        // Failures count toward errorCount and always trigger the setEmpty check.
                        errorCount++
                        requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(it.trackId)
                        SearchLog.d("Empty", "ApiResult.Failure")
                        setEmpty()
                    }
                    is ApiResult.Empty -> {
                        SearchLog.d("Empty", "ApiResult.Empty")
                        requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(it.trackId)
                        setEmpty()
                    }
                }
            }
        })

        // Follow changes from other screens arrive on the event bus, and the data map values are
        // cast to String and Boolean as sent.
        LiveEventBus.get(SearchSpaceEvent::class.java).observe(this, Observer { spaceEvent ->
            when (spaceEvent.type) {
                SearchEnumEventType.SPACE_FOLLOW -> {
                    val spaceId = spaceEvent.data["spaceId"] as String
                    val isFollow = spaceEvent.data["follow"] as Boolean
                    mAdapter.updateSpaceFollowInfo(spaceId, isFollow)
                }
            }
        })

        mViewModel.mFollowLiveData.observe(this, FollowSpaceObserver<Any>(this))

        mViewModel.mMemberCountLiveData.observe(this, Observer {
            if (it != null) {
                if (it.spaceMemberCountResponse != null && mAdapter != null) {
                    // A null bo list is passed on as an empty list.
                    mAdapter.updateSpaceMemberInfo(it.spaceMemberCountResponse!!.bo ?: ArrayList())
                }
            }
        })
        mViewModel.mPageCountLiveData.observe(this, Observer {
            if (it != null) {
                if (it.spacePageCountResponse != null && mAdapter != null) {
                    mAdapter.updateSpacePageInfo(it.spacePageCountResponse!!.bo ?: ArrayList())
                }
            }
        })
    }

    /**
     * This only logs which category came back empty, matched by comparing the track id against
     * each category id in order.
     */
    private fun getResult(trackId: String) {
        when (trackId) {
            mViewModel.mNewsTrackId -> SearchLog.d("GetResult", "请求新闻为空  ${mViewModel.mKeywords}")
            mViewModel.mSupportTrackId -> SearchLog.d("GetResult", "请求知识库为空  ${mViewModel.mKeywords}")
            mViewModel.mServiceTrackId -> SearchLog.d("GetResult", "请求应用为空  ${mViewModel.mKeywords}")
            mViewModel.mSpaceTrackId -> SearchLog.d("GetResult", "请求空间为空  ${mViewModel.mKeywords}")
            mViewModel.mDocumentTrackId -> SearchLog.d("GetResult", "请求文档为空  ${mViewModel.mKeywords}")
            mViewModel.mContentTrackId -> SearchLog.d("GetResult", "请求页面为空  ${mViewModel.mKeywords}")
            mViewModel.mContactTrackId -> SearchLog.d("GetResult", "请求联系人为空  ${mViewModel.mKeywords}")
            mViewModel.mEntityTrackId -> SearchLog.d("GetResult", "请求实体为空  ${mViewModel.mKeywords}")
            mViewModel.mGroupTrackId -> SearchLog.d("GetResult", "请求群聊为空  ${mViewModel.mKeywords}")
            mViewModel.mChatTrackId -> SearchLog.d("GetResult", "请求消息记录为空  ${mViewModel.mKeywords}")
            mViewModel.mPubaccInfoTrackId -> SearchLog.d("GetResult", "请求公众号为空  ${mViewModel.mKeywords}")
            else -> SearchLog.d("GetResult", "请求不知道时啥为空  ${mViewModel.mKeywords}")
        }
    }


    /**
     * Synchronized on the fragment instance, so the counter checks and empty-view swaps do not
     * interleave.
     */
    @Synchronized
    private fun setEmpty() {
        // With no keyword, any pending result is discarded and the initial empty view is restored.
        if (TextUtils.isEmpty(mViewModel.mKeywords)) {
            mAdapter.setNewData(null)
            mAdapter.setEmptyView(mEmptyView!!)
            return
        }
        val str = "setEmpty errorCount=$errorCount, emptyCount=$emptyCount   mLocalResponse=$mLocalResponse"
        SearchLog.d("Empty", str)
        // The response count needed depends on whether the message service is ready: 11 when it
        // is, 8 otherwise. For example, 9 empty plus 2 failed responses reach 11, while 5 empty
        // plus 3 failed reach 8, and 8 failures alone satisfy either branch.
        if (messageService.getMessageIsReady()) {
            if (errorCount == 8 || emptyCount >= 11 || errorCount + emptyCount == 11) {
                if (!mLocalResponse) {      //本地结果未返回前不显示空布局
                    return
                }
                // The empty layout shows only when the list has no rows: the no-data view when the
                // active network is connected, otherwise the error view with the bad-network text.
                if (mAdapter?.data?.isEmpty() == true) {
                    val connectivityManager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    val activeNetwork = connectivityManager?.activeNetworkInfo
                    if (activeNetwork?.isConnected == true) {
                        mAdapter.setEmptyView(mDataEmptyView!!)
                    } else {
                        mAdapter.setEmptyView(mErrorView!!)
                        mErrorView?.setText(getString(R.string.search_error_tips_bad_network_connect))
                    }
                    Success(Unit)
                } else {
                    OtherWise
                }
            }
        } else
            if (errorCount == 8 || emptyCount >= 8 || errorCount + emptyCount == 8) {     //没有消息
                if (!mLocalResponse) {      //本地结果未返回前不显示空布局
                    return
                }
                // This is the same row and network check as the branch above, applied at the lower
                // threshold.
                if (mAdapter?.data?.isEmpty() == true) {
                    val connectivityManager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    val activeNetwork = connectivityManager?.activeNetworkInfo
                    if (activeNetwork?.isConnected == true) {
                        mAdapter.setEmptyView(mDataEmptyView!!)
                    } else {
                        mAdapter.setEmptyView(mErrorView!!)
                        mErrorView?.setText(getString(R.string.search_error_tips_bad_network_connect))
                    }
                    Success(Unit)
                } else {
                    OtherWise
                }
            }
    }
}
