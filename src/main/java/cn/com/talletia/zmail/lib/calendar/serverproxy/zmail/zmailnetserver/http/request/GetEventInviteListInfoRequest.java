/*
 * Builds a GetNewEIList request to the event-invite URL of a mail account, using three chained
 * constructors that each fill in a default and hand on to the last one. The shortest form supplies
 * a fresh query from QueryCalendarInfo.createQueryCalendarInfo(), and the next form passes null
 * for the T filter value. The last constructor attaches the query as JSON data only when it is
 * non-null. It adds a T filter only when t is non-empty, and always sets the page input.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.QueryCalendarInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * description：获取邀请邮件简单信息请求
 * GetNewEIList
 */
public class GetEventInviteListInfoRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false,deserialize = false)
    private static final long serialVersionUID = -5854588698536587327L;

    /**
     * 获取重复日程信息列表
     * @param context 上下文
     * @param pageInput 分页信息
     * @param targetMailAccountInfo 邮箱信息
     */
    public GetEventInviteListInfoRequest(Context context,  PageInput pageInput, EMailAccountInfo targetMailAccountInfo) {
        // Default query object. Because t then becomes null, this path sends data and paging but
        // no filter list.
        this(context, pageInput, QueryCalendarInfo.createQueryCalendarInfo(), targetMailAccountInfo);
    }

    /**
     * 获取指定类型的日程列表
     * @param context 上下文
     * @param pageInput 分页信息
     * @param targetMailAccountInfo 邮箱信息
     */
    public GetEventInviteListInfoRequest(Context context,  PageInput pageInput, QueryCalendarInfo queryCalendarInfo, EMailAccountInfo targetMailAccountInfo) {
        this(context,pageInput,queryCalendarInfo,null,targetMailAccountInfo);
    }

    /**
     * 获取指定类型的日程列表
     * @param context 上下文
     * @param pageInput 分页信息
     * @param targetMailAccountInfo 邮箱信息
     */
    public GetEventInviteListInfoRequest(Context context,  PageInput pageInput, QueryCalendarInfo queryCalendarInfo, String t, EMailAccountInfo targetMailAccountInfo) {
        super(context,targetMailAccountInfo);
        setUrl(CalendarServerInfoProvider.urlCalendarEventInvite(targetMailAccountInfo));
        // A null query leaves setD uncalled.
        if (queryCalendarInfo != null) {
            String json = JsonUtil.toJson(queryCalendarInfo);
            setD(json);
        }

        // 指定调用的Action
        setC("GetNewEIList");

        // 指定过滤信息
        if (!TextUtils.isEmpty(t)) {
            List<FilterInfo> filterInfoList = new ArrayList<>();
            filterInfoList.add(new FilterInfo("T", t));
            setF(filterInfoList);
        }

        // 指定分页信息
        setP(pageInput);
    }
}
