/*
 * Builds GetEIInfoByEID requests to the event-invite URL of a mail account, in two shapes. Both
 * constructors call the superclass with the context and account, then set the URL and action. The
 * first sends a single fixed ID filter value together with the caller's page input. The second
 * sends the event id under EID and the lud value under LUD, and passes null for paging.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request;

import android.content.Context;

import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * description：日程信息请求类
 * GetEIInfoByEID
 */
public class GetEventRefInviteRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false,deserialize = false)
    private static final long serialVersionUID = -5804336877049664661L;

    /**
     * 获取指定类型的日程列表
     * @param context 上下文
     * @param refEnable 未使用
     * @param pageInput 分页信息
     * @param targetMailAccountInfo 邮箱信息
     */
    public GetEventRefInviteRequest(Context context, boolean refEnable, PageInput pageInput, EMailAccountInfo targetMailAccountInfo) {
        super(context,targetMailAccountInfo);
        setUrl(CalendarServerInfoProvider.urlCalendarEventInvite(targetMailAccountInfo));
        // 指定调用的Action
        setC("GetEIInfoByEID");
        // 指定查询条件为 重复日程实例标识
        List<FilterInfo> filterInfoList = new ArrayList<>();
        // The ID value is a fixed literal, so this form takes no event id from the caller; only
        // the page input varies between calls.
        filterInfoList.add(new FilterInfo("ID", "27"));
        setF(filterInfoList);

        // 指定分页信息
        setP(pageInput);
    }

    /**
     * 根据日程id获取指定类型的日程信息
     * @param context 上下文
     * @param eid 日程id
     * @param lud LUD 查询条件
     * @param targetMailAccountInfo 邮箱地址
     */
    public GetEventRefInviteRequest(Context context, String eid, String lud, EMailAccountInfo targetMailAccountInfo) {
        super(context,targetMailAccountInfo);
        setUrl(CalendarServerInfoProvider.urlCalendarEventInvite(targetMailAccountInfo));
        // 指定调用的Action
        setC("GetEIInfoByEID");
        // 指定查询条件
        List<FilterInfo> filterInfoList = new ArrayList<>();
        // EID precedes LUD in the list, and neither value is checked for null or empty.
        filterInfoList.add(new FilterInfo("EID", eid));
        filterInfoList.add(new FilterInfo("LUD", lud));
        setF(filterInfoList);
        // 不分页
        setP(null);
    }
}
