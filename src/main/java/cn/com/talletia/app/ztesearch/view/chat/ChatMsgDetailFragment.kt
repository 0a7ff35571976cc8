/*
 * Shows message search results limited to one chat by reusing the category search fragment.
 * newInstance puts the keyword and a ChatInfo into the arguments. initView reads that ChatInfo
 * back, gives its uri to the view model, and replaces the filter header with an icon header that
 * the message service fills. It also wires item clicks to open the chat at the tapped message. The
 * message service is looked up through ARouter only on first use.
 */
package cn.com.talletia.app.ztesearch.view.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.GroupChatSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment
import cn.com.talletia.app.ztesearch.bean.ChatInfo
import cn.com.talletia.app.ztesearch.viewmodel.ChatDetailViewModel
import cn.com.talletia.app.ztesearch.widget.CategorySearchView
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.DetailMsg

import com.alibaba.android.arouter.launcher.ARouter

import me.yokeyword.fragmentation.ISupportFragment

class ChatMsgDetailFragment :
    CategorySearchBaseFragment<DetailMsg, ChatDetailViewModel>() {

    private var mChatInfo: ChatInfo? = null

    /**
     * Resolved once, on first access, and logged with the class name it found; the cast throws if
     * routing returns null or an object that is not an IMessageInterface.
     */
    private val messageService:IMessageInterface by lazy{
        ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation().let {
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${ it?.javaClass?.simpleName ?: "null" }, ${TraceUtil.of(6)}")
            it
        } as IMessageInterface
    }

    companion object {
        /**
         * The ChatInfo is stored under "extra_data", which is the key initView reads it from. The
         * keyword may be null.
         */
        fun newInstance(keyword: String?, chatInfo: ChatInfo): ISupportFragment
                = ChatMsgDetailFragment().apply {
            arguments = Bundle().apply {
                putString("extra_keywords", keyword)
                putParcelable("extra_data", chatInfo)
            }
        }
    }

    override fun initView() {
        super.initView()
        view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).setEnable(false)
        // Swap the filter header for the header that shows the chat portrait
        view!!.findViewById<LinearLayout>(R.id.mContentArea).removeView(view!!.findViewById(R.id.mFilterHeader))
        // Inflated with no parent, then added at index 0 so it comes before the content area's
        // other children.
        with(LayoutInflater.from(context).inflate(R.layout.search_header_with_icon, null)) {
            view!!.findViewById<LinearLayout>(R.id.mContentArea).addView(this, 0)
        }
        // With no ChatInfo in the arguments, the whole block below is skipped and the view model's
        // chat uri is left unchanged.
        mChatInfo = arguments?.getParcelable("extra_data")
        mChatInfo?.also {chatInfo ->
            mViewModel.mChatUri = chatInfo.chaturi ?: ""
            view!!.findViewById<CategorySearchView>(R.id.mSearchView).setCategoryText(chatInfo.chatSessionName ?: "")
            messageService?.fillGroupPortrait(context!!, mChatInfo?.chaturi ?: "", view!!.findViewById<ImageView>(R.id.mIvHeader))

            // Word order depends on language: outside Chinese the related text comes first, then
            // the session name; in Chinese the session name comes first.
            val txt = if (!Languages.isChinese())
                context?.getString(R.string.search_related) + chatInfo.chatSessionName
            else
                chatInfo.chatSessionName + context?.getString(R.string.search_related)

            view!!.findViewById<TextView>(R.id.mFilterTitle).text = txt
        }
        mAdapter?.apply {
            setOnItemClickListener { adapter, _, position ->
                val item:DetailMsg = adapter.data[position] as DetailMsg
                messageService.gotoChat(context, item.chatUri ?: "", item.sendName ?: "", item.chatType, item.msgRowId)
            }
        }
    }

    override fun getHeaderTitleRes(): Int = R.string.seach_msg_detail

    override fun getSearchHintRes(): Int = R.string.search_chat_hint

    override fun getAdapter(): BaseCategoryAdapter<DetailMsg>? = GroupChatSearchAdapter(mKeywords)

    override fun createViewModel() = run {
        // Scoped to this fragment and built with the application-wide factory.
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance))[ChatDetailViewModel::class.java]
    }
}
