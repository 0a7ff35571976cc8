/*
 * Builds the "EditEType" request, which sends one edited event type record as JSON to the common
 * calendar URL. The two constructors set the same URL, command and body. Neither sets filters or
 * paging, and the base class's retry and timeout defaults stay in effect.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request;

import android.content.Context;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventTypeInfo;

import com.google.gson.annotations.Expose;

public class GetEditEventTypeInfoRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = -5757227091140303676L;

    /**
     * The boolean parameter has no effect on the values set. The result matches the constructor
     * below.
     */
    public GetEditEventTypeInfoRequest(final Context context, boolean flag, CALEventTypeInfo inputInfos, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarCommon(inputConfiguration));
        setC("EditEType");
        // The record is serialized as a single JSON object. A null record is handed to
        // JsonUtil.toJson without a check.
        setD(JsonUtil.toJson(inputInfos));

    }

    public GetEditEventTypeInfoRequest(final Context context, CALEventTypeInfo inputInfos, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarCommon(inputConfiguration));
        setC("EditEType");
        setD(JsonUtil.toJson(inputInfos));

    }
}
