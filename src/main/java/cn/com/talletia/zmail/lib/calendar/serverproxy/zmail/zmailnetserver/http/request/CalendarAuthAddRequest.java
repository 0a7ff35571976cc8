/*
 * Builds an account-scoped HTTP request that adds calendar authorization entries for a list of
 * contacts. The constructor derives the target URL from the account through
 * CalendarServerInfoProvider.urlCalendarAuth. It passes the command string "AddCAuth" to setC and
 * the JSON of the contact list to setD. It then gives setF a filter list that carries the optional
 * user number.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.AuthContactInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CalendarAuthAddRequest extends AppEMailAccountHttpRequest {
    /**
     * The Expose annotation with both flags false keeps this field out of Gson serialization and
     * deserialization wherever Gson filters on Expose.
     */
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID =-3849427225910035148L;
    public CalendarAuthAddRequest(final Context context, List<AuthContactInfo> inputInfos, String taUserNo, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarAuth(inputConfiguration));
        setC("AddCAuth");
        // The whole contact list is serialized in one call, so every entry goes in a single
        // request.
        setD(JsonUtil.toJson(inputInfos));
        // setF always receives a list. When taUserNo is null or "", TextUtils.isEmpty is true, no
        // "A" entry is added, and the list stays empty.
        List<FilterInfo> infoList = new ArrayList<>();
        if (!TextUtils.isEmpty(taUserNo)) {
            infoList.add(new FilterInfo("A", taUserNo));
        }
        setF(infoList);
    }}
