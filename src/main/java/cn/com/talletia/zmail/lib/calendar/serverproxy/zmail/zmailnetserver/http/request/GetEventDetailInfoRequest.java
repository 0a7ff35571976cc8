/*
 * Builds a request for the GetEDetail action, sent to the calendar event-modify URL of one mail
 * account. Both constructors pass the context and account to the superclass first. They then set
 * the URL, the action string, a two-entry filter list and the page input. They differ only in the
 * filter values and paging they use. The first pairs a fixed ID literal with eid under key A and
 * keeps the caller's page input. The second puts eid under ID and mailId under A, and passes null
 * for paging.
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
 */
public class GetEventDetailInfoRequest extends AppEMailAccountHttpRequest {
    /**
     * When Gson filters by Expose, both flags false exclude this field; being static, it is also
     * skipped by Gson's default modifier exclusion.
     */
    @Expose(serialize = false,deserialize = false)
    private static final long serialVersionUID = -5804336877049664661L;

    /**
     * 获取指定类型的日程列表
     * @param context 上下文
     * @param serialListFlag 未使用
     * @param pageInput 分页信息
     * @param eid 日程id
     * @param targetMailAccountInfo 邮箱信息
     */
    public GetEventDetailInfoRequest(Context context,boolean serialListFlag, PageInput pageInput, String eid, EMailAccountInfo targetMailAccountInfo) {
        super(context,targetMailAccountInfo);
        setUrl(CalendarServerInfoProvider.urlCalendarEventModify(targetMailAccountInfo));
        // 指定调用的Action
        setC("GetEDetail");
        // 指定查询条件为 重复日程实例标识
        List<FilterInfo> filterInfoList = new ArrayList<>();
        filterInfoList.add(new FilterInfo("ID", "27"));
        // 指定邮箱标识
        filterInfoList.add(new FilterInfo("A",eid));
        setF(filterInfoList);

        // 指定分页信息
        setP(pageInput);
    }

    /**
     * 根据日程id获取指定类型的日程信息
     * @param context 上下文
     * @param eid 日程id
     * @param mailId 邮箱id
     * @param targetMailAccountInfo 邮箱地址
     */
    public GetEventDetailInfoRequest(Context context, String eid, String mailId, EMailAccountInfo targetMailAccountInfo) {
        super(context,targetMailAccountInfo);
        setUrl(CalendarServerInfoProvider.urlCalendarEventModify(targetMailAccountInfo));
        // 指定调用的Action
        setC("GetEDetail");
        // 指定查询条件
        List<FilterInfo> filterInfoList = new ArrayList<>();
        filterInfoList.add(new FilterInfo("ID", eid));
        // 指定邮箱标识
        filterInfoList.add(new FilterInfo("A", mailId));
        setF(filterInfoList);
        // 不分页
        setP(null);
    }
}
