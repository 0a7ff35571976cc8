/*
 * Builds the "DelEvent" request, which deletes events named by an array of strings sent as JSON
 * through setD to the event-modify URL. The two constructors build different filter lists. The
 * first carries a fixed "ID" entry plus the account and takes a caller page. The second carries
 * the device time zone plus the account. The overrides set zero retries and 15000 ms timeouts for
 * either form.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request;

import android.content.Context;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GetDeleteEventInfoRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = -4444589744660105026L;

    /**
     * Here the filter order is "ID" then "A", and the caller's page object replaces the base
     * class's one.
     */
    public GetDeleteEventInfoRequest(final Context context,  PageInput page, boolean flag, String[] inputInfos, String taAccout, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarEventModify(inputConfiguration));
        setC("DelEvent");
        List<FilterInfo> infoList = new ArrayList<>();
        infoList.add(new FilterInfo("ID", "27"));
        infoList.add(new FilterInfo("A", taAccout));
        setF(infoList);
        setP(page);
        // A null array is passed straight to JsonUtil.toJson. Nothing here checks for null or
        // empty input.
        setD(JsonUtil.toJson(inputInfos));
    }

    /**
     * The second constructor sets the body before the filters, and it puts "TZ" first and "A"
     * second.
     */
    public GetDeleteEventInfoRequest(final Context context, String[] inputInfos, String taAccout, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarEventModify(inputConfiguration));
        setC("DelEvent");
        setD(JsonUtil.toJson(inputInfos));
        List<FilterInfo> infoList = new ArrayList<>();
        //添加服务器time zone处理
        infoList.add(new FilterInfo("TZ", String.valueOf(ZMAppConfigUtil.getTimeZone())));
        infoList.add(new FilterInfo("A", taAccout));

        setF(infoList);
        /**
         * 新建、删除、编辑日程网络请求时:
         *
         * 1.  超时时间为15s
         *
         * 2.  重试为0次
         * */
    }
    /**
     * With 0 retries, a delete that fails is reported once rather than repeated.
     */
    @Override
    public int getRetryCount() {
        return 0;
    }

    /**
     * The read, write and connect limits are each 15 * 1000 = 15000 ms.
     */
    @Override
    public int getReadTime(){
        return 15*1000;
    }

    @Override
    public int getWriteTime(){
        return 15*1000;
    }

    @Override
    public int getConnectTime(){
        return 15*1000;
    }}
