/*
 * Shows contact search results in a list, built on the shared category search fragment, which gets
 * its adapter, view model, hint and title from here. Tapping a row's chat icon opens a chat with
 * that contact through a message service looked up by router path. The view model is then asked to
 * move that contact to the top. A scroll listener records the list's scroll state. A
 * network-recovery path can set a flag that makes the next page request start at the first page,
 * and getStartCount clears that flag after one use.
 */
package cn.com.talletia.app.ztesearch.contact

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.ContactSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.viewmodel.ContactSearchViewModel
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.yokeyword.fragmentation.ISupportFragment

class ContactSearchFragment : CategorySearchBaseFragment<ContactInfo,ContactSearchViewModel>() {
    companion object{
        /**
         * 创建页面实例
         */
        fun newInstance(keyword:String?,spaceId:String?): ISupportFragment {
            // The argument keys match the extras written by ContactSearchActivity. Either value
            // may be null and is stored as null.
            val fragment = ContactSearchFragment()
            val bundle = Bundle()
            bundle.putString("extra_keywords",keyword)
            bundle.putString("extra_space_id",spaceId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Holds the last state the scroll listener reported. It starts idle, so checks made before any
     * scrolling treat the list as still.
     */
    private var mScrollState:Int = RecyclerView.SCROLL_STATE_IDLE

    /**
     * 标识是否需要跳转到第一页，网络恢复
     */
    private var needResetStartCount = false

    val messageService: IMessageInterface by lazy {
        // The service is resolved on first use through an ARouter path lookup and logged with the
        // resolved class name. The cast throws if the lookup returns null or a different type.
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
        )
        service as IMessageInterface
    }
    override fun getAdapter(): BaseCategoryAdapter<ContactInfo>? {
        // Each new adapter receives the keywords as they are when it is created.
        return ContactSearchAdapter(mKeywords)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands the fragment's space id to the view model.
        mViewModel.mSpaceId = mSpaceId
    }
    override fun initListener() {
        super.initListener()

        // Only the chat icon child view acts on a click; other child views fall into the empty
        // branch.
        mAdapter?.setOnItemChildClickListener(
            object :  OnItemChildClickListener{
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    i: Int
                ) {
                    when (view.id) {
                        R.id.chat_icon_container -> {
                            // 点击和会话信息进入消息界面
                            val contactInfo = adapter.data[i] ?: return
                            contactInfo as ContactInfo
                            // The chat opens with the short employee id, and with an empty name
                            // when displayName is null. setContactTop then receives the same id.
                            messageService.chatTo(
                                context!!,
                                contactInfo.employeeShortId,
                                contactInfo.displayName?:"")
                            mViewModel.setContactTop(contactInfo.employeeShortId)
                        }
                        else -> {

                        }
                    }
                }

            })

        // The same listener instance is removed in onDestroyView.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)?.addOnScrollListener(mOnScrollStateChangeListener)

        //监听网络连接
        val errorView = requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
        errorView.setOnNetworkConnectListener(object : SearchNetErrorView.OnNetworkConnectListener {
            override fun onConnected() {
                if (mViewModel.isLastFromLocal && mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                }

            }
        })
    }

    /**
     * Only the scroll state is tracked; onScrolled does nothing beyond the base call.
     */
    private var mOnScrollStateChangeListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            mScrollState = newState
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    /**
     * 网络可用时，若列表已滑到加载更多且已结束，则重新从第一页加载
     */
    private fun onNetworkConnected() {
        //判断网络是否可用
        val mSearchErrorView = requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
        // Returns only when the error view exists and reports no connection. A missing view does
        // not stop the check.
        if (mSearchErrorView!= null && !mSearchErrorView.isNetworkConnected()) {
            return
        }
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        val layoutManager = mRecyclerView.layoutManager
        // Layout managers that are not linear give NO_POSITION. No holder is found for that
        // position, so nothing changes.
        val lastCompletelyVisibleItemPos: Int = if (layoutManager is LinearLayoutManager) {
            layoutManager.findLastCompletelyVisibleItemPosition()
        } else {
            RecyclerView.NO_POSITION
        }
        try {
            val holder = mRecyclerView.findViewHolderForAdapterPosition(lastCompletelyVisibleItemPos)
            // Acts only when the last fully visible row is the load-more footer. If loading had
            // ended, the flag is set and loading restarts, so the request that follows asks for
            // start 0. For any other status the flag is cleared.
            if (holder != null && holder.itemViewType == BaseQuickAdapter.LOAD_MORE_VIEW) {
                val status =mAdapter?.loadMoreModule?.loadMoreStatus ?:LoadMoreStatus.Complete
                if (status === LoadMoreStatus.End) {
                    needResetStartCount = true
                    mAdapter?.loadMoreModule?.loadMoreToLoading()
                }else{
                    needResetStartCount = false
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun getStartCount(): Int {
        Log.d(TAG, "getStartCount  needResetStartCount=$needResetStartCount")
        // The reset flag is used once: it is cleared on read. For example, with the flag set, one
        // call returns 0 and the next call returns the base class's count.
        if (needResetStartCount) {
            needResetStartCount=false
            return 0
        }
        return super.getStartCount()
    }

    override fun getSearchHintRes(): Int {
        return R.string.search_contact_hint
    }

    override fun getHeaderTitleRes(): Int {
        return R.string.category_contacts
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the scroll listener that initListener added.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)?.removeOnScrollListener(mOnScrollStateChangeListener)
    }

    override fun createViewModel(): ContactSearchViewModel {
        // The view model comes from a ViewModelProvider scoped to this fragment with the
        // application-wide factory, so repeated calls return the same instance for this fragment.
        val model = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)
        ).get(ContactSearchViewModel::class.java)
        return model
    }
}
