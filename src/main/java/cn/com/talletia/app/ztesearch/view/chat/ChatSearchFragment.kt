/*
 * Shows the chat category of a search: each result row is a chat session matching the keyword. The
 * view model publishes results through mDataLiveData, and the observer turns each result into
 * adapter updates for the list, its load-more footer and its empty or error view. Tapping a row
 * either opens a detail fragment for that chat or jumps straight into the chat through a message
 * service found via the router. Each override calls its super method first, then adds
 * chat-specific behavior.
 */
package cn.com.talletia.app.ztesearch.view.chat

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.ChatSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment
import cn.com.talletia.app.ztesearch.bean.ChatInfo
import cn.com.talletia.app.ztesearch.viewmodel.ChatSearchViewModel
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.OnItemClickListener

import me.yokeyword.fragmentation.ISupportFragment

class ChatSearchFragment :
    CategorySearchBaseFragment<ChatInfo, ChatSearchViewModel>() {

    companion object {
        /**
         * Stores the keyword, which may be null, in the arguments bundle under "extra_keywords".
         */
        fun newInstance(keyword: String?): ISupportFragment {
            return ChatSearchFragment().apply {
                this.arguments = Bundle().apply {
                    putString("extra_keywords", keyword)
                }
            }
        }
    }

    /**
     * Resolved lazily, so the router lookup and its warning log happen once, on first use. The log
     * records the resolved class name, or "null", plus a call trace.
     */
    private val messageService: IMessageInterface? by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService")
            .navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_message/messageService = " +
                    (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6)
        )
        service as IMessageInterface
    }

    /**
     * Scoped to this fragment, using the app-wide Application from BaseApp for the factory.
     */
    override fun createViewModel(): ChatSearchViewModel = ViewModelProvider(
        this,
        ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance as Application)
    ).get(ChatSearchViewModel::class.java)

    override fun initView() {
        super.initView()
        view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).setEnable(false)
    }

    override fun initListener() {
        super.initListener()
        // For example, a row with queryHitNum 3 opens the detail page with the current keyword. A
        // row with 1, 0 or null opens the chat directly.
        mAdapter?.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            val info = adapter.data[position] as ChatInfo
            // 如果命中聊天室数量 或者 聊天内容数量 大于1
            if ((info.queryHitNum ?: 0) > 1) {
                //进入详情页
                start(ChatMsgDetailFragment.newInstance(mViewModel.mKeyword, info))
            } else { // 否则直接进入聊天室
                // Null fields are replaced by "" or 0 before the call, and the call is skipped if
                // no service was resolved.
                messageService?.gotoChat(
                    context,
                    info.chaturi ?: "",
                    info.chatSessionName ?: "",
                    info.chatType ?: 0,
                    info.lastMsgRowId ?: 0
                )
            }
        })
    }

    override fun initViewObservable() {
        super.initViewObservable()
        // Null emissions are ignored. Every non-null result first passes the current keywords to
        // the adapter, then updates the list.
        mViewModel.mDataLiveData.observe(this, Observer {
            it?.let { apiResult ->
                mAdapter?.setKeyword(mKeywords)
                when (apiResult) {
                    is ApiResult.Success -> {
                        // Each of the three outcomes unregisters its trackId from the error view
                        // before touching the list.
                        view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                            .unRegister(apiResult.trackId)
                        // Replaces the adapter's whole list, whether this is a first page or a
                        // load-more.
                        mAdapter?.setNewData(apiResult.response as MutableList<ChatInfo>?)
                        if (apiResult.isLoadMore) {
                            mAdapter?.loadMoreModule?.loadMoreComplete()
                        } else {
                            // On a first page, stops load-more from firing automatically when the
                            // rows don't fill the screen.
                            mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
                        }
                        if (apiResult.hasNoMore) {
                            // Passing false keeps the end-of-list footer visible instead of hiding
                            // it.
                            mAdapter?.loadMoreModule?.loadMoreEnd(false)
                        }
                    }
                    is ApiResult.Empty -> {
                        view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                            .unRegister(apiResult.trackId)
                        if (apiResult.isLoadMore) {
                            mAdapter?.loadMoreModule?.loadMoreComplete()
                        } else {
                            // An empty first page clears old rows before the empty view is shown.
                            // An empty load-more only ends the loading state.
                            mAdapter?.setNewData(null)
                            // 展示空View
                            mAdapter?.setEmptyView(mDataEmptyView!!)
                        }
                    }
                    is ApiResult.Failure -> {
                        view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                            .unRegister(apiResult.trackId)
                        if (apiResult.isLoadMore) {
                            // A failed load-more puts the footer in its failed state and leaves
                            // existing rows in place. A failed first page shows the message in the
                            // error view instead.
                            mAdapter?.loadMoreModule?.loadMoreFail()
                        } else {
                            mErrorView?.setText(apiResult.msg)
                            mAdapter?.setEmptyView(mErrorView!!)
                        }
                    }
                }
            }
        })
    }

    override fun getSearchHintRes(): Int = R.string.search_chat_hint

    /**
     * The adapter is built with the keywords current at creation.
     */
    override fun getAdapter(): BaseCategoryAdapter<ChatInfo>? =
        ChatSearchAdapter(mKeywords)

    override fun getHeaderTitleRes(): Int = R.string.category_chat

}
