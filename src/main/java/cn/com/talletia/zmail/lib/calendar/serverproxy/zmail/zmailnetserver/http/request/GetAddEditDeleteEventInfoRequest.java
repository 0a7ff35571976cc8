/*
 * Builds the "MAEDEvent" request, which sends a list of full event records to the event-modify URL
 * in one call. Both constructors serialize the list to JSON for setD and add the target account as
 * an "A" filter. The overrides at the end replace the base class's network settings for every
 * instance, whichever constructor built it.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request;

import android.content.Context;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GetAddEditDeleteEventInfoRequest extends AppEMailAccountHttpRequest {

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID =-8246590976906434172L;
    /**
     * This builds exactly the same request as the constructor below. The boolean parameter does
     * not change any value set here.
     */
    public GetAddEditDeleteEventInfoRequest(final Context context, boolean flag, List<CALEventAllInfo> inputInfos, String taAccount, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarEventModify(inputConfiguration));
        setC("MAEDEvent");
        setD(JsonUtil.toJson(inputInfos));
        List<FilterInfo> infoList = new ArrayList<>();
        // The "A" filter is always present, including when taAccount is null.
        infoList.add(new FilterInfo("A", taAccount));
        setF(infoList);
        /**
         * 新建、删除、编辑日程网络请求时:
         *
         * 1.  超时时间为15s
         *
         * 2.  重试为0次
         * */
    }

    public GetAddEditDeleteEventInfoRequest(final Context context, List<CALEventAllInfo> inputInfos, String taAccount, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarEventModify(inputConfiguration));
        setC("MAEDEvent");
        setD(JsonUtil.toJson(inputInfos));
        List<FilterInfo> infoList = new ArrayList<>();
        infoList.add(new FilterInfo("A", taAccount));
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
     * Returning 0 replaces the base class's retry count, so a failed call is not resent from this
     * request's settings.
     */
    @Override
    public int getRetryCount() {
        return 0;
    }

    /**
     * All three timeouts are in milliseconds: 15 * 1000 gives 15000 ms for read, write and connect
     * alike.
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
    }
}
