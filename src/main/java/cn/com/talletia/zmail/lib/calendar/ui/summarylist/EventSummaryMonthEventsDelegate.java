/*
 * Turns a fetched schedule list into per-day mark data for the month calendar view. fetchBy copies
 * the list and skips TitleEvent entries. Each remaining event's order time is converted from the
 * server to the app time zone and grouped under the resulting date string. The map is then handed
 * to CalUtils.setMarkDataNew, and only after that does the caller's callback run.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.information.TitleEvent;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDayEvent;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class EventSummaryMonthEventsDelegate {
    static final String TAG = "EventsDelegate";

    /**
     * 日程列表转换为每天的日历事件，哈希表
     */
    private static HashMap<String, CalendarDayEvent> transformIEvent2CalendarEventVO(CalendarAccount calendarAccount, List<IEvent> iEvents) {
        // Keyed by the app-local date string from DateFormatUtil.getDate; each value's title
        // equals its key.
        HashMap<String, CalendarDayEvent> events = new HashMap<>();

        String serverTimeZoneId = TimeZoneUtil.getServerTimeZoneId();//服务器
        String appTimeZoneId = TimeZoneUtil.getAppTimeZoneId();//应用
        // The label only serves the continue below, which skips headers just as a plain continue
        // would.
        not_title:
        for (IEvent iEvent : iEvents) {

            //标题
            if (iEvent instanceof TitleEvent){
                continue not_title;
            }

            String orderTimeValue = iEvent.getOrderTimeValue();
            // Converting to the app time zone first means an event near midnight can land under a
            // different day key than its server-side date.
            Calendar dateTime = TimeZoneUtil.formatWithTimeZone(serverTimeZoneId, appTimeZoneId, orderTimeValue);
            String distanceDays = DateFormatUtil.getDate(dateTime);

            CalendarDayEvent calendarDayEvent = events.get(distanceDays);
            if (null == calendarDayEvent) {
                calendarDayEvent = new CalendarDayEvent();
                calendarDayEvent.title = distanceDays;
            }

            calendarDayEvent.putEvent(CalendarEvent.from(calendarAccount, iEvent));
            // Putting back an existing entry changes nothing; the put is what stores a newly
            // created day.
            events.put(distanceDays, calendarDayEvent);
        }

        return events;
    }


    /**
     * @param setMarks 设置标点数据后执行
     */
    public static void fetchBy(CalendarAccount calendarAccount, List<IEvent> fetched, Runnable setMarks) {
        LogTools.i(TAG, "fetch: " + fetched.size());

        // The transform iterates this copy, not the caller's list.
        ArrayList<IEvent> events = new ArrayList<>(fetched);
        HashMap<String, CalendarDayEvent> calendarDayEvents = transformIEvent2CalendarEventVO(calendarAccount, events);
        LogTools.i(TAG, "transformIEvent2CalendarEventVO result titles: " + calendarDayEvents.size());
        CalUtils.setMarkDataNew(calendarDayEvents);

        // Runs on the calling thread, only after setMarkDataNew has returned.
        setMarks.run();
    }
}
