/*
 * Builds the "MAEDEType" request, which sends a list of event type records to the common calendar
 * URL as JSON through setD. Both constructors set identical values. No filter list is given to
 * setF, and unlike the event request there are no timeout or retry overrides, so the base class's
 * defaults apply.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request;

import android.content.Context;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventTypeInfo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GetAddEditDeleteEventTypeInfoRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID =-8246590976906434172L;

    /**
     * The boolean parameter does not affect anything set here. This matches the constructor below
     * line for line.
     */
    public GetAddEditDeleteEventTypeInfoRequest(final Context context, boolean flag, List<CALEventTypeInfo> inputInfos, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarCommon(inputConfiguration));
        setC("MAEDEType");
        // The list is serialized as a whole, so an empty list is still sent as a JSON array.
        setD(JsonUtil.toJson(inputInfos));

    }

    public GetAddEditDeleteEventTypeInfoRequest(final Context context, List<CALEventTypeInfo> inputInfos, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarCommon(inputConfiguration));
        setC("MAEDEType");
        setD(JsonUtil.toJson(inputInfos));

    }
}
