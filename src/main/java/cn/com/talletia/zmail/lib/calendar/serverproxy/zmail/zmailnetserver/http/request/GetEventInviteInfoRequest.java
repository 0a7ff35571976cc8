/*
 * Builds a single request that asks the event-invite URL of a mail account for the GetEIListByEID
 * action. It filters by the event id under key EID and the mail id under key A, and sets null page
 * input.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request;

import android.content.Context;

import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * description：获取邀请信息请求
 */
public class GetEventInviteInfoRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false,deserialize = false)
    private static final long serialVersionUID = -5854588698536587327L;
    /**
     * 根据日程id获取指定类型的日程信息
     * @param context 上下文
     * @param eid 事件
     * @param mailId 邮箱id
     * @param targetMailAccountInfo 邮箱地址
     */
    public GetEventInviteInfoRequest(Context context, String eid, String mailId, EMailAccountInfo targetMailAccountInfo) {
        super(context,targetMailAccountInfo);
        setUrl(CalendarServerInfoProvider.urlCalendarEventInvite(targetMailAccountInfo));
        setC("GetEIListByEID");
        // 指定查询条件
        List<FilterInfo> filterInfoList = new ArrayList<>();
        // Filter order is EID then A. Both values are passed through as given, with no null or
        // empty check.
        filterInfoList.add(new FilterInfo("EID", eid));
        // 指定邮箱标识
        filterInfoList.add(new FilterInfo("A",mailId));
        setF(filterInfoList);
        // 不分页
        setP(null);
    }
}
