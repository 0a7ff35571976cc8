/*
 * Builds the "GetMD" query against the common calendar URL. It always sends one filter, "T" set to
 * "0", and takes the paging input from the caller. Both constructors produce the same request, and
 * there are no retry or timeout overrides.
 */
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

public class GetCalendarMonthInfoRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1056878607687130274L;

    /**
     * The boolean parameter does not change the request. It is built exactly as in the constructor
     * below.
     */
    public GetCalendarMonthInfoRequest(final Context context, boolean flag, PageInput inputInfos, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarCommon(inputConfiguration));
        setC("GetMD");

        List<FilterInfo> infoList = new ArrayList<>();
        // "T" is hard-coded to "0" in both constructors, so callers cannot change it.
        infoList.add(new FilterInfo("T", "0"));
        setF(infoList);
        // The caller's PageInput replaces the base class's page object. Passing null leaves the
        // request with no page object.
        setP(inputInfos);
    }

    public GetCalendarMonthInfoRequest(final Context context, PageInput inputInfos, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarCommon(inputConfiguration));
        setC("GetMD");

        List<FilterInfo> infoList = new ArrayList<>();
        infoList.add(new FilterInfo("T", "0"));
        setF(infoList);
        setP(inputInfos);
    }
}
