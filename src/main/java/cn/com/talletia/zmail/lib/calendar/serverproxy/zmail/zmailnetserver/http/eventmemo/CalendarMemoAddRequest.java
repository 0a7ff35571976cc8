/*
 * Builds the HTTP request that adds calendar memos for an email account. The constructor points
 * the request at the account's calendar memo URL and sets the command "AddMemo". It attaches an
 * optional filter entry, sets paging to null, and hands the whole memo list, serialized to JSON,
 * to setD.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventmemo;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.memo.CalMemoInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CalendarMemoAddRequest extends AppEMailAccountHttpRequest {

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = -3849427225910035148L;

    public CalendarMemoAddRequest(Context context, List<CalMemoInfo> list, String filter, EMailAccountInfo account) {
        super(context, account);
        setUrl(CalendarServerInfoProvider.urlCalendarMemo(account));
        setC("AddMemo");
        List<FilterInfo> fList = new ArrayList<>();
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the list empty, and
        // setF still gets a non-null list.
        if (!TextUtils.isEmpty(filter)) {
            fList.add(new FilterInfo("A", filter));
        }
        setF(fList);
        setP(null);
        setD(JsonUtil.toJson(list));
    }
}
