/*
 * Builds a GetRemindList request to the common calendar URL of a mail account. Two of the three
 * constructors fill in defaults and delegate to the five-argument one. That constructor serializes
 * the query into the data field when it is non-null, always sends one T filter, and sets the
 * caller's page input. Callers without a query get a fresh one from
 * QueryCalendarInfo.createQueryCalendarInfo(), and callers without a type get T="0".
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request;

import android.content.Context;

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
 * description：提醒事件信息请求类
 * GetRemindList
 */
public class GetRemindListInfoRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false,deserialize = false)
    private static final long serialVersionUID = 7897254985654252817L;

    /**
     * 获取提醒信息
     * @param context 上下文
     * @param pageInput 分页信息
     * @param queryCalendarInfo 查询条件
     */
    public GetRemindListInfoRequest(Context context, PageInput pageInput, QueryCalendarInfo queryCalendarInfo, EMailAccountInfo targetMailAccountInfo) {
        // Keeps the caller's query, which may be null, and fixes the type to "0".
        this(context, pageInput, queryCalendarInfo, "0",  targetMailAccountInfo);
    }

    /**
     * 获取提醒信息
     * @param context 上下文
     * @param pageInput 分页信息
     * @param queryCalendarInfo 查询条件
     * @param t 指定查询类型
     */
    public GetRemindListInfoRequest(Context context, PageInput pageInput, QueryCalendarInfo queryCalendarInfo,String t,  EMailAccountInfo targetMailAccountInfo) {
        super(context, targetMailAccountInfo);
        // 远程服务器接口地址
        setUrl(CalendarServerInfoProvider.urlCalendarCommon(targetMailAccountInfo));
        // 指定调用的Action
        setC("GetRemindList");
        // 指定查询条件
        if (queryCalendarInfo != null) {
            String json = JsonUtil.toJson(queryCalendarInfo);
            setD(json);
        }

        // 指定过滤信息
        List<FilterInfo> filterInfoList = new ArrayList<>();
        // Unlike the query, t is not checked, so a null t from a direct caller still yields a T
        // entry.
        filterInfoList.add(new FilterInfo("T", t));
        setF(filterInfoList);

        // 指定分页信息
        setP(pageInput);
    }

    /**
     * Shortest form: it uses the default query plus T="0", so the request carries both data and a
     * filter.
     */
    public GetRemindListInfoRequest(Context context, PageInput pageInput, EMailAccountInfo targetMailAccountInfo) {
        this(context, pageInput, QueryCalendarInfo.createQueryCalendarInfo(), "0", targetMailAccountInfo);
    }

}
