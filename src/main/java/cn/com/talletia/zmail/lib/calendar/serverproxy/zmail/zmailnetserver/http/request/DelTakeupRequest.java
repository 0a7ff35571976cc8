/*
 * Builds an account-scoped request that deletes takeup entries. It uses the calendar status URL
 * rather than the authorization URL and passes the command "DeleteTakeup" to setC. The target
 * account goes in as an "A" filter, and the list of string entries goes to setD as JSON.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request;

import android.content.Context;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class DelTakeupRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID =-3849427225910035148L;
    public DelTakeupRequest(Context context, List<String> inputInfos, String taAccount, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarStatus(inputConfiguration));
        setC("DeleteTakeup");
        List<FilterInfo> infoList = new ArrayList<>();
        // Unlike the authorization requests, the "A" filter is added even when taAccount is null
        // or empty.
        infoList.add(new FilterInfo("A", taAccount));
        setF(infoList);
        setD(JsonUtil.toJson(inputInfos));
        // setP is explicitly given null after the base constructor has run, so this request
        // carries no page object.
        setP(null);
    }}
