/*
 * Builds the request that queries calendar notifications for an account, sent to the calendar auth
 * URL with the command "GetCNotifyList". The four-argument constructor delegates with type "3" and
 * nt "1". Only the email entry is optional. The AUUNO, T and NT entries are always appended, even
 * when their values are null or empty, and paging is set to null.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventnotify;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CalendarNotifyQueryRequest extends AppEMailAccountHttpRequest {

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = -3849427225910035148L;

    public CalendarNotifyQueryRequest(Context context, String auuno, String uemail, EMailAccountInfo account) {
        this(context,"3","1",auuno,uemail,account);

    }
    public  CalendarNotifyQueryRequest(Context context,String type, String nt,String auuno, String uemail, EMailAccountInfo account) {
        super(context, account);
        setUrl(CalendarServerInfoProvider.urlCalendarAuth(account));
        setC("GetCNotifyList");
        List<FilterInfo> fList = new ArrayList<>();
        if (!TextUtils.isEmpty(uemail)) {
            fList.add(new FilterInfo("A", uemail));
        }
        fList.add(new FilterInfo("AUUNO", auuno));
        fList.add(new FilterInfo("T", type));
        fList.add(new FilterInfo("NT", nt));
        setF(fList);
        setP(null);
    }
}
