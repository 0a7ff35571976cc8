/*
 * Builds the request that lists memos for one account, one page at a time, using the command
 * "GetMemoList". Up to three filter entries are added in the order uEmail, filter, tDate, and each
 * is added only when its string is non-empty. Unlike the add and delete requests, it keeps the
 * paging object from the base class and writes the page number into it.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventmemo;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CalendarMemoQueryRequest extends AppEMailAccountHttpRequest {

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = -3849427225910035148L;

    public CalendarMemoQueryRequest(Context context, String filter, String tDate, int mNo, String uEmail,
                                    EMailAccountInfo account) {
        super(context, account);
        setUrl(CalendarServerInfoProvider.urlCalendarMemo(account));
        setC("GetMemoList");
        List<FilterInfo> fList = new ArrayList<>();
        if (!TextUtils.isEmpty(uEmail)) {
            fList.add(new FilterInfo("A", uEmail));
        }

        if (!TextUtils.isEmpty(filter)) {
            fList.add(new FilterInfo("T", filter));
        }

        if (!TextUtils.isEmpty(tDate)) {
            fList.add(new FilterInfo("MS", tDate));
        }

        setF(fList);
        // getP() is called without a null check, so this step needs the base constructor to have
        // created a paging object. mNo is stored as a decimal string, so 2 becomes "2".
        getP().setPNO(String.valueOf(mNo));
    }
}
