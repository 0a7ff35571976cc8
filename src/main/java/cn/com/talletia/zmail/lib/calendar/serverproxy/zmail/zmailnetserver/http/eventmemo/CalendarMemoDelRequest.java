/*
 * Builds the request that deletes calendar memos, given as a list of strings, for one email
 * account. It follows the add request step for step: the same memo URL, the command "DelMemo", an
 * optional "A" filter entry and null paging. The string list is serialized to JSON for setD.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventmemo;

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

public class CalendarMemoDelRequest extends AppEMailAccountHttpRequest {

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = -3849427225910035148L;

    public CalendarMemoDelRequest(Context context, List<String> list, String filter, EMailAccountInfo account) {
        super(context, account);
        setUrl(CalendarServerInfoProvider.urlCalendarMemo(account));
        setC("DelMemo");
        List<FilterInfo> fList = new ArrayList<>();
        // A null or empty filter adds no entry, so an empty list is sent rather than an entry with
        // a blank value.
        if (!TextUtils.isEmpty(filter)) {
            fList.add(new FilterInfo("A", filter));
        }
        setF(fList);
        setP(null);
        setD(JsonUtil.toJson(list));
    }
}
