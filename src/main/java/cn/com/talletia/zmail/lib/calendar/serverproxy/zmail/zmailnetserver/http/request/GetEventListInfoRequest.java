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
 * description：日程列表请求类
 * GetEList
 */
public class GetEventListInfoRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false,deserialize = false)
    private static final long serialVersionUID = -5854588698536587327L;

    /**
     * 获取重复日程信息列表
     * @param context 上下文
     * @param pageInput 分页信息
     * @param mailId 邮箱id
     * @param targetMailAccountInfo 邮箱信息
     */
    public GetEventListInfoRequest(Context context, PageInput pageInput, String mailId, EMailAccountInfo targetMailAccountInfo) {
        // mailId becomes the "A" filter, "T" is fixed at "0", and a default query is used as body
        // data.
        this(context, pageInput, QueryCalendarInfo.createQueryCalendarInfo(), "0", mailId,targetMailAccountInfo);
    }

    /**
     * 获取指定类型的日程列表
     * @param context 上下文
     * @param pageInput 分页信息
     * @param queryCalendarInfo 查询条件
     * @param t 邮箱标识
     * @param targetMailAccountInfo 邮箱信息
     */
    public GetEventListInfoRequest(Context context,  PageInput pageInput, QueryCalendarInfo queryCalendarInfo, String t, EMailAccountInfo targetMailAccountInfo) {
        // Here t is sent as the "A" value, not as "T", and "T" is fixed at "0".
        this(context, pageInput, queryCalendarInfo, "0", t,targetMailAccountInfo);
    }

    /**
     * 获取指定类型的日程列表
     * @param context 上下文
     * @param pageInput 分页信息
     * @param queryCalendarInfo 查询条件
     * @param serialListFlag 日程信息类型
     * @param t 邮箱标识
     * @param targetMailAccountInfo 邮箱信息
     */
    public GetEventListInfoRequest(Context context,  PageInput pageInput, QueryCalendarInfo queryCalendarInfo, String serialListFlag, String t, EMailAccountInfo targetMailAccountInfo) {
        super(context,targetMailAccountInfo);
        setUrl(CalendarServerInfoProvider.urlCalendarCommon(targetMailAccountInfo));
        // A null query skips setD, but the filters below are still set.
        if (queryCalendarInfo != null) {
            String json = JsonUtil.toJson(queryCalendarInfo);
            setD(json);
        }

        // 指定调用的Action
        setC("GetEList");

        // 指定过滤信息
        List<FilterInfo> filterInfoList = new ArrayList<>();
        filterInfoList.add(new FilterInfo("T", serialListFlag));
        filterInfoList.add(new FilterInfo("A", t));
        setF(filterInfoList);

        // 指定分页信息
        setP(pageInput);
    }
}
