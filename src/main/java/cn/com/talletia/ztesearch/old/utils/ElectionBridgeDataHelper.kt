/*
 * Converts search source records (contacts, recent chats, group chats, group search results) into
 * ElectionCommonAdapter.ElectionAdapterData rows, and builds GroupChatInfo lists from
 * message-module chat data. The contact and group-chat conversions highlight the keyword held in
 * this object, so setKeyword has to be called before converData runs with those functions.
 * converData applies any of the Function fields to each element of a list. getMyGroupChatList
 * fetches every group chat through the ARouter message service and maps it with getGroupChatList.
 */
package cn.com.talletia.ztesearch.old.utils

import android.text.TextUtils

import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.app.base.data.api.model.GroupInfo
import cn.com.talletia.app.base.data.api.model.StringUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.ChatInfo
import cn.com.talletia.router.message.bean.DetailGroup
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.old.entity.ElectionLatestChattingInfo
import cn.com.talletia.ztesearch.old.entity.GroupChatInfo
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionCommonAdapter

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * 全局检索数据协助类
 */
object ElectionBridgeDataHelper{

    /**
     * 组织架构成员数据转换
     */
    val contact2DataFunc = Function<ContactInfo, ElectionCommonAdapter.ElectionAdapterData>{
        val data= ElectionCommonAdapter.ElectionAdapterData(it)
        // Appending "" makes a null display name show as the text "null" instead of failing. The
        // current keyword is highlighted inside the name.
        data.text1 = StringUtils.highLightWithText(it.getDisplayName()+"",getCurrentKeyword(),BaseApp.getInstance())
        data.text2 = it.getDisplayDeptName()
        data.iconUrl = it.getElectionHeadIconUrl()
        return@Function data
    }

    /**
     * 最近聊天数据转换
     */
    val moaLatestChatting2DataFunc = Function<ElectionLatestChattingInfo, ElectionCommonAdapter.ElectionAdapterData>{
        // Recent chats get no highlighting and no icon, only the name and the last message.
        val data= ElectionCommonAdapter.ElectionAdapterData(it)
        data.text1 = it.eName
        data.text2 = it.lastContent
        return@Function data
    }

    /**
     * 群聊数据转换
     */
    val moaGroup2DataFunc = Function<GroupChatInfo, ElectionCommonAdapter.ElectionAdapterData>{
         val data =  ElectionCommonAdapter.ElectionAdapterData(it)
        // Both title and description are built from the current keyword, so a stale keyword gives
        // stale hints.
        data.text1 = it.getSearchHintTitle(getCurrentKeyword())
        data.text2 = it.getSearchHintDesc(getCurrentKeyword())
        return@Function data
    }

    /**
     * 群组检索数据转换
     *
     */
    val groupSearchResult2DataFunc = Function<GroupInfo, ElectionCommonAdapter.ElectionAdapterData>{
        val data = ElectionCommonAdapter.ElectionAdapterData(it)
        data.text1 = it.displayName
        // A non-empty parent always wins. Otherwise types 0, 2 and 3 get a fixed label, while
        // types 1 and 4 or an unknown type leave text2 unset.
        if(!TextUtils.isEmpty(it.parent))
            data.text2 = it.parent
        else{
            when(it.type){
                TYPE_ROOT_GROUP->data.text2 = BaseApp.getInstance().getString(R.string.election_from_space)
                TYPE_ZMAIL_PRIVATE->data.text2 = BaseApp.getInstance().getString(R.string.election_zmail_private)
                TYPE_ZMAIL_PUBLIC->data.text2 = BaseApp.getInstance().getString(R.string.election_zmail_public)
                TYPE_ADMIN_GROUP->{}
                TYPE_PROJECT_IMPORT->{}
            }
        }

        // A remote logo URL takes precedence. Without one, the bundled public-group drawable is
        // used.
        if(!TextUtils.isEmpty(it.logoIcon))
            data.iconUrl = it.logoIcon
        else
            data.iconRes = R.drawable.election_icon_pub_group

        return@Function data
    }


    /**
     * 用此方法来实现高亮处理
     */
    //region 解析高亮显示字体

    private var keyword:String? = ""

    fun setKeyword(currentKeyword:String?){
        keyword = currentKeyword
    }

    /**
     * A null keyword becomes "" so the highlight and hint calls always receive a non-null string.
     */
    private fun getCurrentKeyword():String{
        return keyword?:""
    }

    //endregion

    /**
     * 数据转换具体实现
     */
    fun <T>converData(data:List<T>, function: Function<T, ElectionCommonAdapter.ElectionAdapterData>):List<ElectionCommonAdapter.ElectionAdapterData>{
        val list = ArrayList<ElectionCommonAdapter.ElectionAdapterData>()
        // The first exception ends the whole loop and is swallowed, so the caller gets only the
        // rows converted before it. For example, with five items where the third throws, two rows
        // are returned.
        try {
            data.forEach {
                list.add(function.apply(it))
            }
        }catch (ex:Exception){}
        return list
    }

    /**
     * These codes are matched against GroupInfo.type in groupSearchResult2DataFunc.
     */
    private const val TYPE_PROJECT_IMPORT = 4    //项目组
    private const val TYPE_ROOT_GROUP:Int = 0     //空间
    private const val TYPE_ADMIN_GROUP:Int = 1    //管理员
    private const val TYPE_ZMAIL_PRIVATE:Int = 2   //私有群组
    private const val TYPE_ZMAIL_PUBLIC:Int = 3        //公共群组


    /**
     * MOA框架群组数据转换
     */
    fun getGroupChatList(groups: MutableList<ChatInfo>): MutableList<GroupChatInfo>{
        val list = mutableListOf<GroupChatInfo>()
        // An empty input yields an empty list. Otherwise each ChatInfo field is copied one-to-one
        // into a new GroupChatInfo, in order.
        if (!groups.isEmpty()){
            groups.forEach {
                val info = GroupChatInfo()
                info.employeeId = it.employeeId
                info.chatType = it.chatType
                info.groupOwner = it.groupOwner
                info.memberCount = it.memberCount
                info.name = it.name
                info.showTime = it.showTime
                info.topTime = it.topTime
                info.uri = it.uri
                list.add(info)
            }
        }
        return list
    }


    /**
     * 跳转moa接口拉取所有群聊数据
     */
    fun getMyGroupChatList() = Single.create<List<GroupChatInfo>> {
        // The Single.create body runs on every subscription, so each subscriber triggers a new
        // service lookup and fetch.
        val navigation = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        val serviceName = if (navigation != null) navigation.javaClass.simpleName else "null"
        // Logs the resolved service class name, or "null" when the route gave nothing, together
        // with a call trace.
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = " + serviceName + ", " + TraceUtil.of(6))
        val allGroupChat = (navigation as IMessageInterface).getAllGroupChat()
        // The converted list is emitted as the single success value.
        it.onSuccess(getGroupChatList(allGroupChat))
    }

    /**
     * MOA OA检索数据转换
     */
    fun getDetailGroupChatList(groups: List<DetailGroup>): MutableList<GroupChatInfo>{
        val list = mutableListOf<GroupChatInfo>()
        if (!groups.isEmpty()){
          groups.forEach {
              val info = GroupChatInfo()
              info.employeeId = it.groupUri
              // Results from this source are always marked with chatType 2, and the group URI
              // fills both employeeId and uri.
              info.chatType = 2
              info.name = it.groupName
              info.uri = it.groupUri
              // The boolean hit flag is stored as 1 or 0.
              info.isHitGroupMember = if(it.isHitGroupMember) 1 else 0
              info.groupMemberList = it.groupMemberList
              list.add(info)
          }
        }
        return list
    }

}
