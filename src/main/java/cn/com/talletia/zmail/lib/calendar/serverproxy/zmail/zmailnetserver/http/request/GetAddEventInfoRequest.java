/*
 * Builds the "AddEvent" request, which sends one event record as JSON to the event-modify URL for
 * a target account. The first constructor adds only the "A" filter and clears the page object. The
 * second also logs the serialized body and can add a "UUID" filter. The overrides fix the retry
 * count and timeouts for every instance.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建日程Request
 */
public class GetAddEventInfoRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID =-3849427225910035148L;
    public GetAddEventInfoRequest(final Context context, boolean flag, CALEventAllInfo inputInfos, String taAccount, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        // The URL is set before the base request's own state is overwritten below; both values
        // depend only on the account passed in.
        setUrl(CalendarServerInfoProvider.urlCalendarEventModify(inputConfiguration));

        setC("AddEvent");
        setD(JsonUtil.toJson(inputInfos));
        List<FilterInfo> infoList = new ArrayList<>();
        infoList.add(new FilterInfo("A", taAccount));
        setF(infoList);
        // setP(null) runs after setF, so this variant sends no page object. The second constructor
        // leaves the base class's page object in place.
        setP(null);
    }

    public GetAddEventInfoRequest(final Context context, CALEventAllInfo inputInfos, String taAccount, String uuid, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarEventModify(inputConfiguration));

        setC("AddEvent");
        setD(JsonUtil.toJson(inputInfos));
        // The body is logged only after setD has run, so the log shows the exact JSON that getD()
        // returns for this request.
        LogTools.d(getRequestTag(),"GetAddEventInfoRequest: %s",getD());
        List<FilterInfo> infoList = new ArrayList<>();
        infoList.add(new FilterInfo("A", taAccount));
        // "UUID" is added only for a non-empty uuid, after the "A" filter. A null uuid therefore
        // gives a single-filter list.
        if (!TextUtils.isEmpty(uuid)) {
            infoList.add(new FilterInfo("UUID", uuid));
        }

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
     * A retry count of 0 means a create that fails is not repeated through this setting.
     */
    @Override
    public int getRetryCount() {
        return 0;
    }

    /**
     * 15 * 1000 = 15000 ms, the same for the read, write and connect overrides.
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
