/*
 * Routes a click on a chat search result. A chat row either opens a detail list of its matching
 * messages or goes straight into the conversation through the message service. The more-results
 * row opens the full chat search screen.
 */
package cn.com.talletia.app.ztesearch.utils.handler

import android.content.Context

import cn.com.talletia.app.ztesearch.bean.ChatInfo
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.view.chat.ChatMsgDetailFragment
import cn.com.talletia.app.ztesearch.view.chat.ChatMsgSearchActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity

import me.yokeyword.fragmentation.SupportActivity

class ChatInfoItemHandler : MultiItemHandler {
    /**
     * Looked up through ARouter only on first access, logged at warning level with a call trace,
     * then cast; the route must resolve to an IMessageInterface or the cast throws at that point.
     */
    private val mMessageService: IMessageInterface by lazy {
        //消息接口
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
        )
        service as IMessageInterface
    }

    override fun handler(
        isGlobal: Boolean,
        trackId: String,
        entity: MultiItemEntity?,
        context: Context,
        keyword: String,
        position: Int,
        supportActivity: SupportActivity?
    ) {
        entity?.let { entity ->
            when (entity.itemType) {
                17 -> { //聊天记录
                    val info = entity as ChatInfo
                    val queryHitNum = info.queryHitNum
                    // A null hit count counts as 0, so only two or more matches (e.g. 3) open the
                    // detail fragment, while 0 or 1 goes straight to the chat; with no
                    // supportActivity the multi-hit case does nothing.
                    if((queryHitNum?: 0)>1){
                        supportActivity?.start(ChatMsgDetailFragment.newInstance(keyword, info))
                    }else{
                        val chaturi = info.chaturi ?: ""
                        val name = info.chatSessionName ?: ""
                        val type = info.chatType ?: 0
                        // Missing uri, name, type and last message row id are passed as empty
                        // strings or 0.
                        mMessageService.gotoChat(context, chaturi, name, type,info.lastMsgRowId?:0) //通道跳转
                    }
                }
                18 -> { //更多聊天记录
                    SearchTrackManager.searchFromCateory(ItemType.CHAT)
                    ChatMsgSearchActivity.actionStart(context, keyword)
                }
                else -> {}
            }
        }
    }
}
