/*
 * Callback contract for message events: session content updates, group member lists keyed by
 * session uri, arriving application messages, and member search results keyed by search id.
 */
package cn.com.talletia.router.message

import cn.com.talletia.router.message.bean.GroupMemberInfo
import cn.com.talletia.router.message.bean.MsgItem

/**
 * @Description 消息模块的处理
 */
interface MessageObserver {
    fun updateSessionContentNotify(ucUri: String?, content: String)
    fun onGroupMemberInfo(sessionUri: String, memInfoList: List<GroupMemberInfo>)
    fun onApplicationMsgArrived(m: MsgItem)
    fun onSearchMemberInfo(searchId: String, memInfoList: List<GroupMemberInfo>)
}
