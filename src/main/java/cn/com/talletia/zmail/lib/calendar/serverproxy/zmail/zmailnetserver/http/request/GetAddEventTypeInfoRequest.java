/*
 * Builds the "AddEType" request, which sends a single event type record as JSON to the common
 * calendar URL. Both constructors set the same URL, command and body. Neither sets filters or a
 * page object, and the class keeps the base class's retry and timeout behaviour.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request;

import android.content.Context;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventTypeInfo;

import com.google.gson.annotations.Expose;

public class GetAddEventTypeInfoRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 6808695831496299867L;

    /**
     * The boolean parameter is not read; the request built here is identical to the one from the
     * constructor below.
     */
    public GetAddEventTypeInfoRequest(final Context context, boolean flag, CALEventTypeInfo inputInfos, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarCommon(inputConfiguration));

        setC("AddEType");
        // Only the single record is serialized, not a list, so the body is a JSON object rather
        // than an array.
        setD(JsonUtil.toJson(inputInfos));

    }

    public GetAddEventTypeInfoRequest(final Context context, CALEventTypeInfo inputInfos, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarCommon(inputConfiguration));

        setC("AddEType");
        setD(JsonUtil.toJson(inputInfos));

    }
}
