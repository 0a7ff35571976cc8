/*
 * Handles clicks on group search results. A group entry opens that group's chat through the
 * message service. A "more" entry records a group category search and opens the group search page
 * with the current keyword. Null entities and other item types are ignored, and no click tracking
 * happens here.
 */
package cn.com.talletia.app.ztesearch.utils.handler

import android.content.Context

import cn.com.talletia.app.ztesearch.bean.GroupInfo
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.view.group.GroupChatMessageActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity

import me.yokeyword.fragmentation.SupportActivity

/**
 * describe :Group Info item click Handler
 *
 */
class GroupInfoItemHandler:MultiItemHandler {
    /**
     * Looked up by route path on first access and cached; the found class, or "null", is logged,
     * and the cast throws when nothing suitable is registered.
     */
    private val mMessageService: IMessageInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        service as IMessageInterface
    }

    override fun handler(isGlobal:Boolean, trackId: String, entity: MultiItemEntity?, context: Context, keyword: String, position: Int, supportActivity: SupportActivity?) {
        entity?.let {
            when(it.itemType){
                // group item
                14 ->{
                    // The entity must be a GroupInfo or the cast throws; a missing URI or name is
                    // passed as an empty string.
                    mMessageService?.gotoChat(context, (it as GroupInfo).groupUri?:"",it.groupName?:"", 1, 0)
                }
                // "more" item
                15 -> {
                    SearchTrackManager.searchFromCateory(ItemType.GROUP)
                    GroupChatMessageActivity.actionStart(context, keyword)
                }
                else -> {}
            }
        }
    }
}
