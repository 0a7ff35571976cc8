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
 * description：日程类型列表请求类
 */
public class GetEventTypeListInfoRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false,deserialize = false)
    private static final long serialVersionUID = 4651177139555464372L;

    /**
     * 获取所有日程列表 (包括重复日程)
     * @param context 上下文
     * @param pageInput 分页信息
     * @param targetMailAccountInfo 邮箱信息
     */
    public GetEventTypeListInfoRequest(Context context, boolean serialListFlag, PageInput pageInput, EMailAccountInfo targetMailAccountInfo) {
        // The three short overloads differ only in the T value they pass: this one passes "0", the
        // next one "1", and the one taking a String "2".
        this(context, false, "0", pageInput, targetMailAccountInfo);
    }

    /**
     * 获取重复日程信息列表
     * @param context 上下文
     * @param pageInput 分页信息
     * @param targetMailAccountInfo 邮箱信息
     */
    public GetEventTypeListInfoRequest(Context context,  PageInput pageInput, EMailAccountInfo targetMailAccountInfo) {
        this(context, false, "1", pageInput, targetMailAccountInfo);
    }

    /**
     * 获取重复日程信息列表
     * @param context 上下文
     * @param pageInput 分页信息
     * @param targetMailAccountInfo 邮箱信息
     */
    public GetEventTypeListInfoRequest(Context context, String noMailId, PageInput pageInput, EMailAccountInfo targetMailAccountInfo) {
        // Passing null as the String still selects this overload, because null cannot match the
        // boolean form.
        this(context,false,"2",  pageInput, targetMailAccountInfo);
    }

    /**
     * 获取指定类型的日程列表
     * @param context 上下文
     * @param pageInput 分页信息
     * @param t 日程信息类型
     * @param targetMailAccountInfo 邮箱信息
     */
    public GetEventTypeListInfoRequest(Context context,  boolean serialListFlag,
                                       String t, PageInput pageInput, EMailAccountInfo targetMailAccountInfo) {
        super(context,targetMailAccountInfo);
        setUrl(CalendarServerInfoProvider.urlCalendarCommon(targetMailAccountInfo));

        // 指定调用的Action
        setC("GetETypeList");

        // 指定过滤信息
        List<FilterInfo> filterInfoList = new ArrayList<>();
        // T is the only filter and is added as given, so a null t still becomes a T entry in the
        // list.
        filterInfoList.add(new FilterInfo("T", t));

        setF(filterInfoList);

        // 指定分页信息
        setP(pageInput);
    }
}
