/*
 * Builds the request that queries user calendar config through the common calendar URL with the
 * command "QueryCBC". It reads the CI and EMP lists of a CalUserConfigQuery and joins each one
 * into a single string with ObjectUtil.joinList2StrWith. The joined strings follow the optional
 * "A" entry in the filter list, and paging is null.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.querycbc;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.app.base.commonutils.data.ObjectUtil;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;

import java.util.ArrayList;
import java.util.List;

public class CalendarUserConfigRequest extends AppEMailAccountHttpRequest {

    public CalendarUserConfigRequest(Context context, CalUserConfigQuery query, String filter, EMailAccountInfo account) {
        super(context, account);
        setUrl(CalendarServerInfoProvider.urlCalendarCommon(account));
        setC("QueryCBC");
        List<FilterInfo> fList = new ArrayList<>();
        if (!TextUtils.isEmpty(filter)) {
            fList.add(new FilterInfo("A", filter));
        }
        // CI comes before EMP, and both entries are added even when a list is empty.
        fList.add(new FilterInfo("CI", ObjectUtil.joinList2StrWith(query.CI)));
        fList.add(new FilterInfo("EMP", ObjectUtil.joinList2StrWith(query.EMP)));
        setF(fList);
        setP(null);
    }
}
