/*
 * Builds a QueryTakeupList request that serializes the busy-status query with JsonUtil and sends
 * it to the calendar status URL of a mail account.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request;

import android.content.Context;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.QueryTakeupReqInfo;

import com.google.gson.annotations.Expose;

/**
 * 查询忙状态信息请求
 */
public class QueryTakeupListRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false,deserialize = false)
    private static final long serialVersionUID = -3849427225910035148L;


    /**
     * 构造函数
     * @param context 上下文
     * @param queryTakeupReqInfo 查询条件
     * @param targetMailAccountInfo 邮箱信息
     */
    public QueryTakeupListRequest(Context context, QueryTakeupReqInfo queryTakeupReqInfo, EMailAccountInfo targetMailAccountInfo) {
        // Unlike the other requests here, no filter list or page input is set after the superclass
        // call. Only the URL, action and data are supplied, and the query is serialized without a
        // null check.
        super(context, targetMailAccountInfo);
        // 指定调用的接口地址
        setUrl(CalendarServerInfoProvider.urlCalendarStatus(targetMailAccountInfo));
        // 指定调用的Action
        setC("QueryTakeupList");
        // 指定数据
        setD(JsonUtil.toJson(queryTakeupReqInfo));
    }
}
