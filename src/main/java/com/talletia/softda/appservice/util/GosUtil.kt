/*
 * Opens the election (person picking) screens through ARouter. Each method looks up the service at
 * the same route path and logs which class was found, along with a trace from TraceUtil. It then
 * safely casts the result to ElectionInterface and calls start with the caller's context and
 * request type. Each method picks its own mode value from AppConfigUtils.accountType. The methods
 * share no state, so they can be called in any order.
 */
package com.talletia.softda.appservice.util

import android.content.Context

import cn.com.talletia.commonutils.AppConfigUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.election.ElectionInterface
import cn.com.talletia.router.election.bean.ElectionInitParcelable

import com.alibaba.android.arouter.launcher.ARouter

import java.util.ArrayList

/**
 * 跳转集合类
 */
object GosUtil {

    /***
     * 用于判断是否为 icenter 渠道
     * */
    fun isIcenter(): Boolean {
        return "channel".contains("icenter")
    }

    /**
     * 好友，群组选人界面
     *
     * @param context
     * @param requestType
     * @param cannotSelList
     */
    fun goCreateChatElection(context: Context, requestType: Int, cannotSelList: ArrayList<ElectionInitParcelable>?) {
        // The looked-up object may be null; both the log line and the safe cast below allow for
        // that.
        val service = ARouter.getInstance().build("/cn_com_talletia_election/electionService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = ${service?.javaClass?.simpleName}, ${TraceUtil.of(6)}")
        // If the object is missing or is not an ElectionInterface, router is null and start is
        // never called, so no screen opens and no error is raised.
        val router: ElectionInterface? = service as? ElectionInterface
        // Example: accountType "1" passes 361, and any other value, including null, passes 360.
        // The trailing 8 is an extra argument that only this method passes.
        router?.start(context, requestType, if (AppConfigUtils.accountType == "1") 361 else 360, cannotSelList, 8)
    }

    /**
     * 群聊中-好友，转发
     * @param context
     * @param requestType
     */
    fun goForwardElection(context: Context, requestType: Int) {
        val service = ARouter.getInstance().build("/cn_com_talletia_election/electionService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = ${service?.javaClass?.simpleName}, ${TraceUtil.of(6)}")
        val router: ElectionInterface? = service as? ElectionInterface
        // null is passed where the other pickers take a cannot-select list; the mode is 369 for
        // accountType "1", else 368.
        router?.start(context, requestType, if (AppConfigUtils.accountType == "1") 369 else 368, null)
    }

    /**
     * 好友，添加成员界面
     * @param context
     * @param requestType
     * @param cannotSelList
     */
    fun goAddMemberElection(context: Context, requestType: Int, cannotSelList: ArrayList<ElectionInitParcelable>?) {
        val service = ARouter.getInstance().build("/cn_com_talletia_election/electionService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = ${service?.javaClass?.simpleName}, ${TraceUtil.of(6)}")
        val router: ElectionInterface? = service as? ElectionInterface
        // Same call as the meeting picker below: 329 when accountType is "1", else 328, with the
        // caller's cannot-select list.
        router?.start(context, requestType, if (AppConfigUtils.accountType == "1") 329 else 328, cannotSelList)
    }

    /** 会议选人界面
     * @param context
     * @param requestType
     * @param cannotSelList
     */
    fun goAddMeetingMemberElection(context: Context, requestType: Int, cannotSelList: ArrayList<ElectionInitParcelable>?) {

        val service = ARouter.getInstance().build("/cn_com_talletia_election/electionService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = ${service?.javaClass?.simpleName}, ${TraceUtil.of(6)}")
        val router: ElectionInterface? = service as? ElectionInterface
        router?.start(context, requestType, if (AppConfigUtils.accountType == "1") 329 else 328, cannotSelList)
    }

    /**
     * 好友聊天中--名片转发
     * @param context
     * @param requestType
     */
    fun goSendNameCardElection(context: Context, requestType: Int) {
        val service = ARouter.getInstance().build("/cn_com_talletia_election/electionService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = ${service?.javaClass?.simpleName}, ${TraceUtil.of(6)}")
        val router: ElectionInterface? = service as? ElectionInterface
        // Uses the same mode values as the add-member pickers but passes null instead of a
        // cannot-select list.
        router?.start(context, requestType, if (AppConfigUtils.accountType == "1") 329 else 328, null)
    }
}
