/*
 * Builds the "GetCAuthList" query against the calendar authorization URL, with three ways to fill
 * its filter list. The first constructor derives the "T" value from a boolean. The second takes
 * the type, page index and several user numbers directly, and skips some filters by comparing them
 * with the account's own user. The third unpacks an AuthMemberFetchObject into the second. Each
 * constructor finishes by passing the built list to setF.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;
import cn.com.talletia.zmail.lib.calendar.data.domain.AuthMemberFetchObject;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CalendarAuthMemberQueryRequest extends AppEMailAccountHttpRequest {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID =-3849427225910035148L;
    public CalendarAuthMemberQueryRequest(final Context context, boolean isHasTakeup, String taUserNo, String taAccount, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarAuth(inputConfiguration));
        setC("GetCAuthList");
        List<FilterInfo> infoList = new ArrayList<>();
        // "T" defaults to "1" and becomes "2" only when isHasTakeup is true. For example, false
        // gives T=1 and true gives T=2.
        String t = "1";
        if (isHasTakeup) {
            t = "2";
        }
        infoList.add(new FilterInfo("T", t));
        // "AT" is added unconditionally, so a null or empty taUserNo is sent as is, unlike the
        // optional "A" filter below.
        infoList.add(new FilterInfo("AT",taUserNo ));


        if (!TextUtils.isEmpty(taAccount)) {
            infoList.add(new FilterInfo("A", taAccount));
        }

        setF(infoList);
    }

    /**
     * Here the "T" value comes straight from the caller as type. index is the page number written
     * into the page object after the filters are set.
     */
    public CalendarAuthMemberQueryRequest(final Context context, int index, String type, String takeUpUserNo, String userNO, String fuserNO, final EMailAccountInfo inputConfiguration) {
        super(context, inputConfiguration);
        setUrl(CalendarServerInfoProvider.urlCalendarAuth(inputConfiguration));
        setC("GetCAuthList");
        List<FilterInfo> infoList = new ArrayList<>();
        infoList.add(new FilterInfo("T", type));
        infoList.add(new FilterInfo("AT",takeUpUserNo ));


        // The "A" filter needs three things: userNO is non-empty, the account has user info, and
        // userNO differs from the account's own user number. For example, with an account user
        // number "100", userNO "100" adds nothing and "200" adds A=200. If getUserInfo() returns
        // null, no "A" filter is added at all.
        if (!TextUtils.isEmpty(userNO)) {
            if ( (null != inputConfiguration.getUserInfo()) && (!userNO.equals(inputConfiguration.getUserInfo().getUserNO())) ) {
                infoList.add(new FilterInfo("A", userNO));
            }
        }

        // "FUNO" is sent only for a non-empty fuserNO.
        if (!TextUtils.isEmpty(fuserNO)) {
            infoList.add(new FilterInfo("FUNO", fuserNO));
        }

        setF(infoList);

        // This relies on getP() returning a page object set up by the base constructor. The index
        // is converted to text, so index 3 becomes "3".
        getP().setPNO(String.valueOf(index));

    }

    /**
     * This constructor maps pageNo to index, authType to takeUpUserNo, authAccountNo to userNO and
     * findUserNO to fuserNO. fetchObject must not be null, because its fields are read directly.
     */
    public CalendarAuthMemberQueryRequest(final Context context, AuthMemberFetchObject fetchObject, final EMailAccountInfo inputConfiguration){
        this(
                context,
                fetchObject.pageNo,
                fetchObject.type,
                fetchObject.authType,
                fetchObject.authAccountNo,
                fetchObject.findUserNO,
                inputConfiguration);
    }

}
