/*
 * Builds an account-scoped HTTP request that deletes calendar authorization entries, given as a
 * list of strings. It shares the authorization URL with the add and query requests and passes the
 * command "DeleteCAuth" to setC. The string list goes to setD as JSON, and the account argument
 * becomes an optional "A" filter.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CalendarAuthDelRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID =-3849427225910035148L;
public CalendarAuthDelRequest(final Context context, List<String> inputInfos, String taAccount, final EMailAccountInfo inputConfiguration) {
    super(context, inputConfiguration);
    setUrl(CalendarServerInfoProvider.urlCalendarAuth(inputConfiguration));
    setC("DeleteCAuth");
    // A null or empty list is still serialized and sent; nothing here checks its size.
    setD(JsonUtil.toJson(inputInfos));
    List<FilterInfo> infoList = new ArrayList<>();
    // The "A" filter is added only for a non-empty taAccount. Otherwise setF gets an empty list.
    if (!TextUtils.isEmpty(taAccount)) {
        infoList.add(new FilterInfo("A", taAccount));
    }
    setF(infoList);
}
}
