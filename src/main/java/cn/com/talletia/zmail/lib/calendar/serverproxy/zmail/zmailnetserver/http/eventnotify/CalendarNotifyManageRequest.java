/*
 * Builds the request that manages calendar notifications for an account and accepts either one
 * info object or a list. Both constructors end in the same setup: the calendar auth URL, the
 * command "ManagCalNotify", an optional "A" filter entry, null paging and the list serialized to
 * JSON.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventnotify;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.notify.CalNotifyManageInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CalendarNotifyManageRequest extends AppEMailAccountHttpRequest{

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = -3849427225910035148L;

    /**
     * Arrays.asList wraps the single object in a fixed-size one-element list and passes it to the
     * list constructor. A null info becomes a list holding one null, not an empty list.
     */
    public CalendarNotifyManageRequest(Context context, CalNotifyManageInfo info, String filter, EMailAccountInfo account){
        this(context, Arrays.asList(info), filter, account);
    }
    public CalendarNotifyManageRequest(Context context, List<CalNotifyManageInfo> list, String filter, EMailAccountInfo account) {
        super(context, account);
        setUrl(CalendarServerInfoProvider.urlCalendarAuth(account));
        setC("ManagCalNotify");
        List<FilterInfo> fList = new ArrayList<>();
        if (!TextUtils.isEmpty(filter)) {
            fList.add(new FilterInfo("A", filter));
        }
        setF(fList);
        setP(null);
        setD(JsonUtil.toJson(list));
    }
}
