/*
 * Reuses the base summary model for administrator mailboxes, but both system-calendar hooks do
 * nothing, so no schedules reach the device calendar.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;

public class EventSummaryAdminModel extends EventSummaryModel {
    public EventSummaryAdminModel(CalendarAccount calendarAccount) {
        super(calendarAccount);
    }

    @Override
    public void updateSystemCalendar(String accountNo) {
        //管理员邮箱不同步日程到系统日历
    }

    @Override
    public void deleteSystemCalendar(String accountNo) {
        //管理员邮箱不同步日程到系统日历
    }
}
