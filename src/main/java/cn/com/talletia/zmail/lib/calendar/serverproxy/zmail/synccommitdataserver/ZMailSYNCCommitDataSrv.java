/*
 * Commits local calendar changes for one account by delegating each operation to a static
 * CalendarHttpUtil call, passing the account from the base class and the caller's callback. Event
 * add, edit and delete pass an extra empty string argument, while the two event-type operations
 * take no such argument. No state is kept here beyond the inherited account, and results arrive
 * only through the callback.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.synccommitdataserver;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventTypeInfo;
import cn.com.talletia.zmail.lib.calendar.serverproxy.base.BaseSYNCCommitDataSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICalendarOperateCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.CalendarHttpUtil;

import java.util.List;

public class ZMailSYNCCommitDataSrv extends BaseSYNCCommitDataSrv {
    private static final String TAG = "ZMailSYNCCommitDataSrv";

    public ZMailSYNCCommitDataSrv(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo);
    }

    @Override
    public void addEvent(List<CALEventAllInfo> evtList, ICalendarOperateCallBack callBack) {
        CalendarHttpUtil.addEvent(geteMailAccountInfo(),evtList,"", callBack);
    }

    @Override
    public void editEvent(List<CALEventAllInfo> evtList, ICalendarOperateCallBack callBack) {
        CalendarHttpUtil.editEvent(geteMailAccountInfo(), evtList,  "",  callBack);
    }

    @Override
    public void deleteEvent(List<String> evtList, ICalendarOperateCallBack callBack) {
        // Deletion takes event ids as strings rather than full CALEventAllInfo objects.
        CalendarHttpUtil.deleteEvent(geteMailAccountInfo(), evtList,"",  callBack);
    }

    @Override
    public void addEventType(List<CALEventTypeInfo> evtTypeList, ICalendarOperateCallBack callBack) {
        CalendarHttpUtil.addEventType(geteMailAccountInfo(),evtTypeList, callBack);
    }

    @Override
    public void editEventType(List<CALEventTypeInfo> evtTypeList, ICalendarOperateCallBack callBack) {
        CalendarHttpUtil.editEventType(geteMailAccountInfo(),evtTypeList, callBack);
    }

}
