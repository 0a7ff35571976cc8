/*
 * Builds a GetESimpleList request for one mail account. After the superclass receives the context
 * and account, it points at the calendar simple-list URL, sends a single filter A carrying the
 * caller's a value, and attaches the caller's page input as given.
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
 * description：日程简单信息列表请求类
 * GetESimpleList
 */
public class GetEventSimpleListInfoRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false,deserialize = false)
    private static final long serialVersionUID = -5854588698536587327L;

    /**
     * 获取当前账号下所有日程简单信息列表
     * @param context 上下文
     * @param pageInput 分页信息
     * @param a 邮箱标识
     * @param targetMailAccountInfo 邮箱信息
     */
    public GetEventSimpleListInfoRequest(Context context,  PageInput pageInput, String a,EMailAccountInfo targetMailAccountInfo) {
        super(context,targetMailAccountInfo);
        setUrl(CalendarServerInfoProvider.urlCalendarSimpleList(targetMailAccountInfo));
        // 指定调用的Action
        setC("GetESimpleList");
        // 指定过滤信息
        List<FilterInfo> filterInfoList = new ArrayList<>();
        // Only one filter entry is sent. The value a is used unchecked, so a null or empty value
        // still produces an A entry.
        filterInfoList.add(new FilterInfo("A", a));
        setF(filterInfoList);
        // 指定分页信息
        setP(pageInput);
    }
}
