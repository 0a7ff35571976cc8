/*
 * Turns converged message search hits into ChatInfo rows and binds those rows to a list view
 * holder. createFromConvergedAllMsgs maps each hit through createFromConvergedMsg and tags it with
 * its index in the list. convertChat then fills in the session name, either a highlighted snippet
 * or a hit count, and the chat icon. A message service is resolved lazily through the router and
 * held at file level.
 */
@file:JvmName("ChatConvertKt")

package cn.com.talletia.app.ztesearch

import android.content.Context
import android.widget.ImageView
import cn.com.talletia.app.ztesearch.bean.ChatInfo
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.loadContactOrChatOrGroupIcon
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.ConvergedMsg
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The router lookup runs on first access only. It logs the returned class name, or "null",
 * together with a call trace. The non-null cast throws if navigation returns null or an object of
 * another type.
 */
private val mMessageService: IMessageInterface by lazy {
    val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
    ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = " +
            (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6))
    service as IMessageInterface
}

/**
 * Copies the session, hit and last-message fields across and records the caller's position in the
 * list.
 */
fun createFromConvergedMsg(msg: ConvergedMsg, position: Int): ChatInfo {
    return ChatInfo(
            msg.chatSessionName,
            msg.chatType,
            msg.chatUri,
            msg.queryHitNum,
            msg.lastMsgRowId,
            msg.lastMsgId,
            msg.lastMsgContent,
            position
    )
}

fun convertChat(context: Context, keyword: String, helper: BaseViewHolder, item: ChatInfo?) {
    item?.let {
        helper.setText(R.id.tv_chat_name, it.chatSessionName)
        // A null hit count is treated as 0. Zero or one hit shows the last message with the
        // keyword highlighted; for example, 3 hits shows "3 " followed by the search_chat_num
        // string.
        if ((it.queryHitNum ?: 0) <= 1) {
            helper.setText(R.id.tv_chat_content, StringUtils.highLightWithText(it.lastMsgContent, keyword, context))
        } else {
            var msg = if (Languages.isChinese()) "${item.queryHitNum} " + context.getString(R.string.search_chat_num) else "${item.queryHitNum} " + context.getString(R.string.search_chat_num)
            helper.setText(R.id.tv_chat_content, msg)
        }
        val ivChatIcon = helper.getView<ImageView>(R.id.iv_chat_icon)
        // A null uri becomes an empty string before the icon is loaded.
        ivChatIcon.loadContactOrChatOrGroupIcon(item.chaturi.orEmpty())
    }
}

fun createFromConvergedAllMsgs(msgs: List<ConvergedMsg>): MutableList<ChatInfo> {
    var res = mutableListOf<ChatInfo>()
    // The loop index becomes each ChatInfo's position, so positions run from 0 to size minus 1 in
    // input order.
    for (i in 0 until msgs.size) {
        val chatItem = createFromConvergedMsg(msgs[i], i)
        res.add(chatItem)
    }
    return res
}
