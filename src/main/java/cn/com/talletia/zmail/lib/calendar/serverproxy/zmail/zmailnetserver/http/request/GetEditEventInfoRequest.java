/*
 * Builds the "EditEvent" request, which sends one full event record as JSON to the event-modify
 * URL for a target account. The first constructor sends only the "A" filter. The second adds the
 * device time zone as "TZ" and clears the page object. Every instance uses the retry and timeout
 * overrides at the end.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request;

import android.content.Context;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GetEditEventInfoRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = -4361095502063253466L;

    /**
     * The boolean parameter is not read. Unlike the other constructor, this one adds no "TZ"
     * filter and keeps the base class's page object.
     */
    public GetEditEventInfoRequest(final Context context, boolean flag, CALEventAllInfo inputInfos, String taAccout, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarEventModify(inputConfiguration));
        setC("EditEvent");
        setD(JsonUtil.toJson(inputInfos));
        List<FilterInfo> infoList = new ArrayList<>();
        infoList.add(new FilterInfo("A", taAccout));
        setF(infoList);
    }
    public GetEditEventInfoRequest(final Context context, CALEventAllInfo inputInfos, String taAccout, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarEventModify(inputConfiguration));
        setC("EditEvent");
        setD(JsonUtil.toJson(inputInfos));
        List<FilterInfo> infoList = new ArrayList<>();
        infoList.add(new FilterInfo("A", taAccout));
        //添加服务器time zone处理
        infoList.add(new FilterInfo("TZ", String.valueOf(ZMAppConfigUtil.getTimeZone())));
        setF(infoList);
        // setP(null) removes the page object for this variant only.
        setP(null);
    }
    /**
     * 0 retries keeps an edit from being repeated through this setting.
     */
    @Override
    public int getRetryCount() {
        return 0;
    }

    /**
     * 15 * 1000 gives 15000 ms for each of the three timeouts.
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
