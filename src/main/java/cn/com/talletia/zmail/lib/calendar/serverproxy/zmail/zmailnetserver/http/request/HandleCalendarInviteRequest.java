/*
 * Builds a ReplyEI request that sends an invitation reply for one mail account to the event-invite
 * URL. The reply object is serialized with JsonUtil and set as the data. The mail id is sent as
 * the single A filter, and page input is set to null.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request;

import android.content.Context;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteReplyInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * description：回复邮件请求
 */
public class HandleCalendarInviteRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false,deserialize = false)
    private static final long serialVersionUID = -3849427225910035148L;

    /**
     * 回复邮件请求
     * @param context 上下文
     * @param inviteReplyInfo 邀请我的信息事件id
     * @param mailId 邮箱id
     * @param targetMailAccountInfo 邮箱信息
     */
    public HandleCalendarInviteRequest(Context context, InviteReplyInfo inviteReplyInfo, String mailId, EMailAccountInfo targetMailAccountInfo ) {
        super(context, targetMailAccountInfo);
        // The reply goes to the same invite URL used by the invite-list and invite-info requests;
        // only the action string and data differ.
        setUrl(CalendarServerInfoProvider.urlCalendarEventInvite(targetMailAccountInfo));
        // 指定调用的Action
        setC("ReplyEI");

        // 指定回复数据
        setD(JsonUtil.toJson(inviteReplyInfo));

        // 指定过滤信息
        List<FilterInfo> filterInfoList = new ArrayList<>();
        // mailId is the only filter entry, and it is not checked for null or empty.
        filterInfoList.add(new FilterInfo("A", mailId));
        setF(filterInfoList);

        // 无分页信息
        setP(null);
    }
}
