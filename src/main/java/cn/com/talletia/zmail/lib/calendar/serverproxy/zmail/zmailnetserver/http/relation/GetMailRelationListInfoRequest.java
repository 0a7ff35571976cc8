/*
 * Builds the "GetERMList" request, sent to the common calendar URL, with a single "T" filter
 * entry. The three-argument constructor delegates with type "0". Unlike the other requests here,
 * it passes the caller's PageInput through as paging. It also sends a fresh QueryCalendarInfo from
 * createQueryCalendarInfo, serialized to JSON, through setD.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.relation;

import android.content.Context;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.QueryCalendarInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GetMailRelationListInfoRequest extends AppEMailAccountHttpRequest{

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 3997383420420161766L;

    public GetMailRelationListInfoRequest(Context context, PageInput ip, EMailAccountInfo accountInfo) {
        this(context, ip, "0", accountInfo);
    }


    public GetMailRelationListInfoRequest(Context context, PageInput ip, String type, EMailAccountInfo accountInfo) {
        super(context, accountInfo);
        setUrl(CalendarServerInfoProvider.urlCalendarCommon(accountInfo));
        setC("GetERMList");
        setD(JsonUtil.toJson(QueryCalendarInfo.createQueryCalendarInfo()));
        List<FilterInfo> fList = new ArrayList<>();
        fList.add(new FilterInfo("T", type));
        setF(fList);
        setP(ip);
    }
}
