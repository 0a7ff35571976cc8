/*
 * Builds the request that queries the change records of one calendar event. The constructor sets
 * the account's event-modify URL, the GET_EMOD_RCD command, four filters and paging, so the object
 * is ready to send as soon as it is built.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventmdr;

import android.content.Context;

import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.HttpCalendarUtil;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 *功能描述：getEventModifyRecordRequest 查询日程的变更记录
 */

public class GetEventModifyRecordRequest extends AppEMailAccountHttpRequest {
    /**
     * The Expose settings mark this field as neither serialized nor deserialized by Gson.
     */
    @Expose(serialize = false,deserialize = false)
    private static final long serialVersionUID = -5854588698536587327L;




    public GetEventModifyRecordRequest(Context context, String opuno, String eventId,EMailAccountInfo eMailAccountInfo) {
        super(context,eMailAccountInfo);
        setUrl(CalendarServerInfoProvider.urlCalendarEventModify(eMailAccountInfo));
        setC(HttpCalendarUtil.GET_EMOD_RCD);
        List<FilterInfo> f = new ArrayList<>();
        FilterInfo typeFilter = new FilterInfo("OPT","1");
        FilterInfo filterBoxFilter = new FilterInfo("OPUNO",opuno);

        FilterInfo idFilter = new FilterInfo("ID",eventId);

        FilterInfo indexFilter = new FilterInfo("A","");

        // Filters go out in this order: OPT fixed at "1", OPUNO from the caller, ID set to the
        // event id, and A with a blank value.
        f.add(typeFilter);
        f.add(filterBoxFilter);
        f.add(idFilter);
        f.add(indexFilter);
        setF(f);

        PageInput p = new PageInput();
        // Only the first page of up to 20 records is requested, so later records would need
        // another page number.
        p.setPNO("1");
        p.setPSIZE("20");

        setP(p);
    }

}
