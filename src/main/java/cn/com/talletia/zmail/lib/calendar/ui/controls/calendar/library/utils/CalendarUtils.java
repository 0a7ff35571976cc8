/*
 * Builds the event lists for the calendar screens by grouping events by local day and adding one
 * TitleEvent header per day. Each event's start time is converted from the server zone to the app
 * zone and formatted as a day string, which serves as a map key. The first event on a day creates
 * that day's header, marked all-invalid, and any effective event on the day clears the flag.
 * Headers and events are then merged into one list and sorted with DataCompare. The headers come
 * out of the map unordered until that sort.
 */
package cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.utils;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarDBConvertUtil;
import cn.com.talletia.zmail.lib.calendar.entity.DataCompare;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.entity.information.TitleEvent;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 日历工具类
 */

public class CalendarUtils {


    /**
     * Takeups are passed with isEffective false, so they can create a day header but never clear
     * its all-invalid flag.
     */
    static void checkAndPutTitleByTitleEvent( HashMap<String,TitleEvent> allDate,String[] enmounths,String tzOfCurrentUser, String tzServer,T_CAL_Takeup t_cal_takeup) {
        checkAndPutTitleByTitleEvent(allDate,enmounths,false,tzOfCurrentUser,tzServer,t_cal_takeup.getESDate());

   }

   static void checkAndPutTitleByTitleEvent( String currentDate,String[] enmounths ,HashMap<String,TitleEvent> allDate,String tzOfCurrentUser, String tzServer,SimpleEventInfo item) {
       checkAndPutTitleByTitleEvent(allDate,enmounths,item.isEffective(currentDate),tzOfCurrentUser,tzServer,item.getSD());

   }

    static void checkAndPutTitleByTitleEvent( String currentDate,String[] enmounths ,HashMap<String,TitleEvent> allDate,String tzOfCurrentUser, String tzServer,T_CAL_EventInfo item) {
        checkAndPutTitleByTitleEvent(allDate,enmounths,item.isEffective(currentDate),tzOfCurrentUser,tzServer,item.getESDate());

    }

    /**
     * All three overloads share this method. It converts eSDate from tzServer to tzOfCurrentUser,
     * and the date string from DateFormatUtil.getDate becomes the grouping key.
     */
    private static void checkAndPutTitleByTitleEvent(HashMap<String,TitleEvent> allDate, String[] enmounths, boolean isEffective, String tzOfCurrentUser, String tzServer, String eSDate) {
        Calendar dateTime = TimeZoneUtil.formatWithTimeZone(tzServer,tzOfCurrentUser,eSDate);
        String date = DateFormatUtil.getDate(dateTime);
        TitleEvent titleEvent = allDate.get(date);
        if (titleEvent== null)
        {
            // The header time is local midnight of that day, converted with the two zone arguments
            // in reverse order. This puts it in the same zone as the events' start strings.
            Calendar dddd = TimeZoneUtil.formatWithTimeZone( tzOfCurrentUser,tzServer,date+" 00:00:00");
            titleEvent = new TitleEvent(DateFormatUtil.getDateTime(dddd));
            titleEvent.setAllInvalid(true);
            String month = String.valueOf(dateTime.get(Calendar.MONTH) + 1);
            String day = String.valueOf(dateTime.get(Calendar.DAY_OF_MONTH));
            titleEvent.setYear(String.valueOf(dateTime.get(Calendar.YEAR)));
            titleEvent.setMonth(month);
            // enmounths is indexed by the zero-based Calendar month, so it needs twelve entries in
            // January-to-December order.
            titleEvent.setEnMonth(enmounths[ dateTime.get(Calendar.MONTH)]);
            titleEvent.setDay(day);
        }
        // Once one effective event is seen, the flag stays false. Later invalid events on the same
        // day never set it back.
        if (isEffective) {
            titleEvent.setAllInvalid(false);
        }
        // For an existing header the put stores the same object again, so nothing already set is
        // lost.
        allDate.put(date, titleEvent);
    }


    /**
     * Returns an empty list for null input and skips items of any other IEvent type. The result
     * follows HashMap order, not date order.
     */
    public static List<TitleEvent> getTitleDatas(List<IEvent> eventInfoList) {
        List<TitleEvent> titleEvents = new ArrayList<>();

        if (eventInfoList == null) {
            return titleEvents;
        }
        HashMap<String, TitleEvent> allDate = new HashMap<>();
        String tzOfCurrentUser = TimeZoneUtil.getAppTimeZoneId();
        String tzServer = TimeZoneUtil.getServerTimeZoneId();
        String currentDate = CalendarDBConvertUtil.getCurrentDate();
        String[] enmounths = ContextProviderKt.getStringArray(R.array.array_enmonth);
        for (IEvent item : eventInfoList) {
            if (item instanceof T_CAL_EventInfo) {
                checkAndPutTitleByTitleEvent(currentDate,enmounths, allDate, tzOfCurrentUser,tzServer,(T_CAL_EventInfo) item);
                continue;
            }
            if (item instanceof SimpleEventInfo) {
                checkAndPutTitleByTitleEvent(currentDate,enmounths, allDate, tzOfCurrentUser,tzServer,(SimpleEventInfo) item);
                continue;
            }
            if (item instanceof T_CAL_Takeup)
            {
                checkAndPutTitleByTitleEvent(allDate,enmounths, tzOfCurrentUser,tzServer,(T_CAL_Takeup) item);
            }
        }
        titleEvents.addAll(allDate.values());

        return titleEvents;
    }


    /**
     * 获取主界面标题信息 主界面
     */
    public static List<TitleEvent> getTitleData(List<SimpleEventInfo> data) {
        // Groups the same way as getTitleDatas but for SimpleEventInfo only. It converts with
        // TimeZoneUtil.getCalendar and names months through getMonthForIndex. Unlike the other
        // path, it never sets the year on the header.
        List<TitleEvent> titleBeans = new ArrayList<>();

        HashMap<String, TitleEvent> map = new HashMap<>();
        if (data != null) {
            //为当前时间添加标题
            String currentDate = CalendarDBConvertUtil.getCurrentDate();

            String formatZone = TimeZoneUtil.getServerTimeZoneId();
            String toTimeZoneId = TimeZoneUtil.getAppTimeZoneId();
            if (data != null && data.size() > 0)
                for (SimpleEventInfo item : data) {
                    // Whether the event is effective as of today's date decides if it clears the
                    // day header's all-invalid flag.
                    boolean isTitle = item.isEffective(currentDate);

                    Calendar tmpSd = TimeZoneUtil.getCalendar(item.getSD(), formatZone, toTimeZoneId);

                    String s = DateFormatUtil.getDate(tmpSd);
                    TitleEvent titleEvent = map.get(s);
                    if (titleEvent == null) {
                        Calendar dddd = TimeZoneUtil.formatWithTimeZone( toTimeZoneId,formatZone,s+" 00:00:00");
                        titleEvent = new TitleEvent(DateFormatUtil.getDateTime(dddd));
                        titleEvent.setAllInvalid(true);
                        String month = String.valueOf(tmpSd.get(Calendar.MONTH) + 1);
                        String day = String.valueOf(tmpSd.get(Calendar.DAY_OF_MONTH));
                        titleEvent.setMonth(month);
                        titleEvent.setEnMonth(getMonthForIndex(tmpSd.get(Calendar.MONTH)));
                        titleEvent.setDay(day);
                    }
                    if (isTitle) {
                        titleEvent.setAllInvalid(false);
                    }
                    map.put(s, titleEvent);
                }
        }

        // Copies the headers out in HashMap order; addDateEvcents sorts them afterwards.
        Iterator<String> iterator = map.keySet().iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                String key = iterator.next();
                titleBeans.add(map.get(key));
            }
        }

        return titleBeans;
    }

    /**
     * 添加标题栏以及事件列表
     */
    public static List<IEvent> addDateEvcents(List<T_CAL_EventInfo> calendarEventList) {
        List<IEvent> events = new ArrayList<>();
        if (calendarEventList == null || calendarEventList.isEmpty()) //如果没有数据就直接返回空数据
        {
            return  events;
        }
        // Converts every stored event to SimpleEventInfo, so title data is built from the same
        // objects that are added to the list.
        List<SimpleEventInfo> vos = new ArrayList<>(calendarEventList.size());
        for (T_CAL_EventInfo item : calendarEventList) {
            vos.add(SimpleEventInfo.fromDataModel(item));
        }
        events.addAll(getTitleData(vos));
        events.addAll(vos);
        // DataCompare decides where each header falls relative to its day's events.
        Collections.sort(events, new DataCompare());
        return events;
    }

    /**
     * 添加标题栏以及事件列表
     */
    public static List<IEvent> addDateEvcentsAll(List<IEvent> calendarEventList) {
        List<IEvent> events = new ArrayList<>();
        if (calendarEventList == null || calendarEventList.isEmpty()) //如果没有数据就直接返回空数据
        {
            return  events;
        }
        events.addAll(getTitleDatas(calendarEventList));
        events.addAll(calendarEventList);
        Collections.sort(events, new DataCompare());
        // After sorting, only a header whose year differs from the previous header's year gets
        // showYear true. For example, headers in years A, A, B, B are flagged true, false, true,
        // false. Only the previous header is checked, so a year that reappears after a different
        // one is flagged again.
        String date = null;
        for  (IEvent event : events) {
            if (event instanceof TitleEvent) {
                TitleEvent eventinfo = (TitleEvent) event;
                String day = eventinfo.getYear();

                if (date != null && date.equals(day)) {
                    continue;
                }
                eventinfo.setShowYear(true);
                date = day;
            }
        }
        return events;
    }

    /**
     * 过滤出有效的事件
     */
    public static List<T_CAL_EventInfo> getEffectiveData(List<T_CAL_EventInfo> appointsToDBModelList) {
        List<T_CAL_EventInfo> list = new ArrayList<>();

        // Returns a new list holding only the items whose isEffective() is true. Null or empty
        // input gives an empty list.
        if (appointsToDBModelList != null && appointsToDBModelList.size() > 0) {
            for (T_CAL_EventInfo appoint : appointsToDBModelList) {
                if (appoint.isEffective()) {
                    list.add(appoint);
                }
            }
        }
        return list;
    }

    public static String getMonthForIndex(int month) {
        // The index is the zero-based Calendar month, and the string array is fetched again on
        // every call.
        return ContextProviderKt.getStringArray(R.array.array_enmonth)[month];
    }
}
