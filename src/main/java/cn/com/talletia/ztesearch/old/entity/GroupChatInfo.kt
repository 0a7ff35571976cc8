/*
 * A serializable search result for a chat group, holding its id, name, type, owner, member count
 * and timing fields. It is used as an election result: the result getters map the group id and
 * name, and the extras JSON tells what kind of chat it is. The title getter highlights the search
 * keyword within the group name.
 */
package cn.com.talletia.ztesearch.old.entity

import cn.com.talletia.app.base.data.api.model.IElectionResult
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.router.message.bean.GroupMemberInfo
import cn.com.talletia.ztesearch.old.utils.StringUtils

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

class GroupChatInfo : Serializable, IElectionResult {

    var uri: String? = null
    var employeeId: String? = null//群id 会话id
    var name: String? = null//群名
    var chatType: Int? = null//会话类型:1 空间聊天     2 群聊天（群访问级别定义）
    var groupOwner: String? = null//群主
    var memberCount: Int? = null//群成员数量
    var showTime: Long? =null //查询时间
    var topTime:Long? = null //置顶时间
    //命中字段，目前实现为1表示姓名，2表示拼音，3表示英文，4表示职务，5表示电话号码，6表示邮箱
    var isHitGroupMember: Int? = null
    var groupMemberList: List<GroupMemberInfo>? = null

    fun getSearchHintTitle(keyWord: String?): CharSequence {
        // Highlights keyWord within the group name, using the application instance as the context.
        return StringUtils.highLightWithText(name,keyWord,BaseApp.instance)
    }

    fun getSearchHintDesc(keyWord: String?): CharSequence {
        return ""
    }

    companion object {
        /**
         * A fixed serial version, so saved objects still load while this value stays unchanged.
         */
        private const val serialVersionUID = 5221764950918385497L
        const val CHATTYPE_SPACE = 1    //空间
        const val CHATTYPE_GROUP = 2    //群聊
    }

    override fun getEId(): String? {
        return employeeId
    }

    override fun getEName(): String? {
       return name
    }

    override fun getEIcon(): String? {
        return null
    }

    /**
     * Returns a fixed type code whatever the chatType field holds.
     */
    override fun getEType(): Int {
        return 8
    }

    /**
     * Always writes chatType as CHATTYPE_GROUP, e.g. {"chatType":2}, even when the chatType field
     * is 1.
     */
    override fun getEExtrasJson(): String {
        val extra = JSONObject()
        try {
            extra.put("chatType", CHATTYPE_GROUP)
        } catch (e: JSONException) {
            // The error is only printed, and the JSON built so far is still returned.
            e.printStackTrace()
        }

        return extra.toString()
    }
}
