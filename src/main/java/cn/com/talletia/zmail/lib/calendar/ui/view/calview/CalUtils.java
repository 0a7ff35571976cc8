/*
 * Static helpers behind the calendar view's month grid. They work out days per month, the column
 * of a month's 1st, week boundaries and which date each of the 42 cells of a six-row grid shows,
 * then fill Week and Day cells for the current, previous and next month. Layout sizes are static
 * fields that keep their defaults until init(Context) has run. A static map of CalendarDayEvent
 * keyed by string is shared by every caller and is merged or replaced through the mark-data
 * methods. Months are compared through year-month keys built by getMonthKey.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calview;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewConfiguration;

import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.information.TitleEvent;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.core.CalendarAttr;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDayEvent;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.Day;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.State;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.Week;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget.CalendarViewMonthAdapter;

import java.util.Calendar;
import java.util.HashMap;

public final class CalUtils {
    private CalUtils() {

    }
    static final String FORMAT_YEAR_MONTH = "%04d-%02d";

    /**
     * Days per month, indexed by month - 1; the second table differs only in February and is used
     * for leap years.
     */
    static final int[] monthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    static final int[] monthLeapDays = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    public static final int EVENT_SUMMARY_MAX_SHOW_SIZE = 99;

    /**
     * Week start read by getMonthDayVisibleDate through getWeekArrayType; the default puts Sunday
     * in the first column.
     */
    static CalendarAttr.WeekArrayType weekArrayType = CalendarAttr.WeekArrayType.Sunday;
    private static final int CAL_MONTH_MAX = 12;
    private static final int CAL_MONTH_SECOND = 2;

    public static int viewEdgeSlop;

    public static CalendarAttr.WeekArrayType getWeekArrayType() {
        return weekArrayType;
    }

    public static int itemViewHeight ;

    public static int calendarBackgroundColor = Color.argb(255, 255, 255, 255);
    public static int calendarSelectBackgroundColor = Color.argb(255, 0, 163, 255);
    public static int calendarTextColor = Color.argb(255, 32, 32, 32);
    /**
     * The alpha 255*2/3 evaluates to 170 in integer arithmetic.
     */
    public static int calendarTextInvalidColor = Color.argb(255*2/3, 165,165,165);


    /**
     * These backgrounds share alpha 0x99, so they are partly transparent.
     */
    public static final int COLOR_BG_TAKE_UP = Color.argb(0x99,0xc9,0xc9,0xf2);
    public static final int COLOR_BG_MEETING = Color.argb(0x99,0xff,0xe9,0xab);
    public static final int COLOR_BG_VISITOR = Color.argb(0x99,0xc9,0xc9,0xf2);
    public static final int COLOR_BG_EVENT_OTHER = Color.argb(0x99,0x99,0xdd,0xff);

    /**
     * 500 holds only until init replaces it with the height of six item rows.
     */
    static int monthScaleMinHeight = 500;
    public static int ViewMaxHeight = 0;
    public static int ViewRowMaxHeight = 0;

    public static int ViewIndicatorHeight = 0;
    public static int ViewSpaceLineHeight = 0;

    /**
     * Shared by every caller of the mark-data methods; lookups use the exact key string passed in.
     */
    private static HashMap<String, CalendarDayEvent> markData = new HashMap<>();
    /**
     * Converts 42dp and 12dp to pixels for the item and indicator heights, reads the divider
     * height from resources, sets the month minimum to six item rows and caches the platform's
     * scaled edge slop; until it runs, itemViewHeight is 0.
     */
    public static final void init(Context context) {
        itemViewHeight = ViewsUtil.dip2px(context,42);

        ViewIndicatorHeight = ViewsUtil.dip2px(context,12);
        ViewSpaceLineHeight = context.getResources().getDimensionPixelOffset(R.dimen.divider_height_event_list);
        monthScaleMinHeight = itemViewHeight * 6;
        viewEdgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();

    }

    public static final void reset() {

    }

    public static void setScaleFranch(float scaleFranch) {

    }

    public static int getMonthScaleMinHeight() {
        return monthScaleMinHeight;
    }

    /**
     * Returns the slop cached by init; the context argument is not read, so the result is 0 before
     * init.
     */
    public static int getTouchSlop(Context context) {
        return viewEdgeSlop;
    }


    /**
     * Month may be one step outside 1..12: 13 rolls to January of the next year and 0 to December
     * of the previous one, so (2024, 0) gives 31 from December 2023. Only February consults the
     * year.
     */
    public static int getMonthDays(int year, int month) {

        if(month > CAL_MONTH_MAX) {
            year++;
            month = 1;
        }else if(month < 1) {
            year--;
            month = CAL_MONTH_MAX;
        }

        if(month != CAL_MONTH_SECOND) {
            return monthDays[month - 1];
        }
        int days = 0;
        // Gregorian rule: 2024 and 2000 are leap years and 1900 is not, so February 1900 gives 28.
        boolean isLeapyear = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
        try {
            if (isLeapyear) {
                days = monthLeapDays[month - 1];
            } else {
                days = monthDays[month - 1];
            }
        }catch (Exception e) {
            e.getStackTrace();
        }
        return days;
    }


    public static int getYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }


    /**
     * Calendar.MONTH is zero-based, so one is added to match the 1..12 months used across this
     * class.
     */
    public static int getMonth(Calendar calendar) {
        return calendar.get(Calendar.MONTH) + 1;
    }


    public static int getDay() {
        Calendar calendar = Calendar.getInstance();
        return getDay(calendar);
    }


    public static int getDay(Calendar calendar) {
        return  calendar.get(Calendar.DATE);
    }


    /**
     * Returns the column, 0..6, of the month's 1st; the day field of month is ignored.
     * Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so with Sunday-first rows the
     * column is that value minus one. With Monday-first rows it adds 5 and wraps at 7, putting
     * Monday (2) at 0 and Sunday (1) at 6.
     */
    public static int getFirstDayWeekPosition(CalendarDate month, CalendarAttr.WeekArrayType weekArrayType) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(month.year, month.month - 1, 1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int position = dayOfWeek - 1;
        if(weekArrayType == CalendarAttr.WeekArrayType.Monday) {
            position = dayOfWeek + 5;
            position = (position >= 7) ? position - 7 : position;
        }
        return position;
    }


    /**
     * Row of month.day within the grid: in a month whose 1st sits in column 3, day 5 lands on cell
     * 4 + 3 = 7, which is row 7 / 7 = 1.
     */
    public static int getRowIndexInMonthPosition(CalendarDate month, CalendarAttr.WeekArrayType weekArrayType) {
        int value = getFirstDayWeekPosition(month, weekArrayType);
        return (month.day - 1 + value)/Const.TOTAL_COL;
    }


    /**
     * Signed month distance from date to year/month: 2024-01 measured against 2023-11 gives 12 +
     * (1 - 11) = 2.
     */
    public static int calculateMonthOffset(int year, int month, CalendarDate date) {
        return (year - date.getYear()) * 12 + (month - date.getMonth());
    }


    public static boolean containsMarkData(String pointDate) {
        return  markData.containsKey(pointDate);
    }


    public static CalendarDayEvent getMarkData(String pointDate) {
        return markData.get(pointDate);
    }


    /**
     * Empties the shared map and logs its size before and after.
     */
    public static void cleanMarkData() {
        int size = markData.size();
        markData.clear();
        LogTools.i("CalUtils", "cleanMarkData: %d => %d", size, markData.size());
    }


    /**
     * Merges into the shared map; an entry whose key already exists is overwritten and other
     * entries stay.
     */
    public static void putMarkData(HashMap<String, CalendarDayEvent> dataHashMap) {
        int size = markData.size();
        markData.putAll(dataHashMap);
        LogTools.i("CalUtils", "putMarkData: %d => %d", size, markData.size());
    }


    /**
     * Replaces the whole content of the shared map with the given entries.
     */
    public static void setMarkDataNew(HashMap<String, CalendarDayEvent> mMarkDataMapRef) {
        int size = markData.size();
        markData.clear();
        markData.putAll(mMarkDataMapRef);
        LogTools.i("CalUtils", "setMarkDataNew: %d => %d", size, markData.size());
    }


    /**
     * Steps back to the Sunday of the same Sunday-to-Saturday week: Wednesday (4) moves by 1 - 4 =
     * -3 days, and a Sunday returns itself.
     */
    public static CalendarDate getSunday(CalendarDate month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(month.year, month.month - 1, month.day);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if(dayOfWeek != Calendar.SUNDAY) {
            int targetWeek = Calendar.SUNDAY - dayOfWeek;
            calendar.add(Calendar.DATE, targetWeek);

        }
        return new CalendarDate(calendar);
    }


    /**
     * Steps forward to the Saturday of the same week by 7 - dayOfWeek days, so Thursday (5) moves
     * 2 days and a Saturday stays put.
     */
    public static CalendarDate getSaturday(CalendarDate month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(month.year, month.month - 1, month.day);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int target = Calendar.SATURDAY - dayOfWeek;
        calendar.add(Calendar.DATE, target);
        return new CalendarDate(calendar);
    }


    public static CalendarDate getMonday(CalendarDate month, int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(month.year, month.month - 1, month.day);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if(dayOfWeek != 2) {
            int radius = Math.abs(2 - dayOfWeek - 7 + offset);
            calendar.add(Calendar.DATE, radius);
        }
        return new CalendarDate(calendar);
    }


    /**
     * Stores the date from selectDate.modifyDay(i, month) in cell (indexWeek, indexWeekDay),
     * creating the Week on first use and reusing an existing Day through set instead of allocating
     * one. The cell gets SELECT when the date equals the adapter's selected date, otherwise
     * CURRENT_MONTH, and the date is returned to the caller.
     */
    public static CalendarDate fillCurrentMonthDate(Week[] weeks, CalendarDate selectDate, int month, int i, int indexWeek, int indexWeekDay) {
        CalendarDate date = selectDate.modifyDay(i, month);
        if(weeks[indexWeek] == null) {
            weeks[indexWeek] = new Week(indexWeek);
        }

        if(weeks[indexWeek].days[indexWeekDay] != null) {
            if(date.equals(CalendarViewMonthAdapter.loadSelectedDate())) {
                weeks[indexWeek].days[indexWeekDay].set(State.SELECT, date);
            }else {
                weeks[indexWeek].days[indexWeekDay].set(State.CURRENT_MONTH, date);
            }

        }else {
            if(date.equals(CalendarViewMonthAdapter.loadSelectedDate())) {
                weeks[indexWeek].days[indexWeekDay] = new Day(State.SELECT, date, indexWeek, indexWeekDay);
            }else {
                weeks[indexWeek].days[indexWeekDay] = new Day(State.CURRENT_MONTH, date, indexWeek, indexWeekDay);
            }

        }
        return date;
    }


    /**
     * Fills a leading cell with a previous-month day counted back from that month's last day: with
     * 30 days there and the 1st in column 3, indexPosition 0, 1 and 2 get days 28, 29 and 30. The
     * cell is marked PAST_MONTH, and Week and Day objects are created or reused as in
     * fillCurrentMonthDate.
     */
    public static void instantiateLastMonth(Week[] weeks, CalendarDate date, int lastMonthDays, int weekPosition, int indexWeek, int index, int indexPosition) {
        CalendarDate targetDate = new CalendarDate(date.year, date.month - 1, lastMonthDays - (weekPosition - indexPosition -1));
        if(weeks[indexWeek] == null) {
            weeks[indexWeek] = new Week(indexWeek);
        }
        if(weeks[indexWeek].days[index] != null) {
            weeks[indexWeek].days[index].set(State.PAST_MONTH, targetDate);
        }else {
            weeks[indexWeek].days[index] = new Day(State.PAST_MONTH, targetDate, indexWeek, index);

        }
    }


    /**
     * Fills a trailing cell with next-month day indexPosition - weekPosition - monthDays + 1: with
     * the 1st in column 3 and 31 days, cell 34 shows the 1st and cell 41 the 8th. The cell is
     * marked NEXT_MONTH.
     */
    public static void instantiateNextMonth(Week[] weeks, CalendarDate date, int monthDays, int weekPosition, int indexWeek, int index, int indexPosition) {
        CalendarDate targetDate = new CalendarDate(date.year, date.month + 1, indexPosition - weekPosition - monthDays + 1);
        if(weeks[indexWeek] == null) {
            weeks[indexWeek] = new Week(indexWeek);
        }
        if(weeks[indexWeek].days[index] != null) {
            weeks[indexWeek].days[index].set(State.NEXT_MONTH, targetDate);
        }else {
            weeks[indexWeek].days[index] = new Day(State.NEXT_MONTH, targetDate, indexWeek, index);

        }
    }


    /**
     * Date of the top-left cell, which is the month's 1st only when that day falls in column 0.
     */
    public static CalendarDate getMonthStartDate(CalendarDate date) {
        return getMonthDayVisibleDate(date, 0 , 0);

    }

    /**
     * Date of the bottom-right cell, number 41 of the 6 × 7 grid: with the 1st in column 3 and 30
     * days, that is 41 - 3 - 30 + 1 = 9, the 9th of the next month.
     */
    public static CalendarDate getMonthEndDate(CalendarDate date) {
        return getMonthDayVisibleDate(date, Const.TOTAL_COL - 1 , Const.TOTAL_ROW - 1);

    }


    /**
     * index is the column and index2 the row. The flat cell number falls in one of three ranges
     * whose formulas match the instantiate methods, so these lookups agree with the filled grid.
     */
    public static CalendarDate getMonthDayVisibleDate(CalendarDate date, int index ,int index2) {
        int lastMonthDays = getMonthDays(date.year, date.month - 1);
        int monthDays = getMonthDays(date.year, date.month);
        int weekPosition = getFirstDayWeekPosition(date, getWeekArrayType());
        int indexPosition = index + index2 * Const.TOTAL_COL;
        int targetDay;
        if(indexPosition >=weekPosition && indexPosition < weekPosition + monthDays) {
            return  new CalendarDate(date.year, date.month, indexPosition - weekPosition + 1);
        }

        if(indexPosition < weekPosition) {

            targetDay = lastMonthDays - (weekPosition - indexPosition - 1);
            return new CalendarDate(date.year, date.month - 1, targetDay);
        }

        if(indexPosition >= weekPosition + monthDays) {
            targetDay = indexPosition - weekPosition - monthDays + 1;
            return new CalendarDate(date.year, date.month + 1, targetDay);
        }

        return date;
    }


    /**
     * Zero-padded year-month key, for example 2024-03; a null date gives "".
     */
    public static String getMonthKey(CalendarDate date) {
        if (null == date) {
            return "";
        }
        return String.format(FORMAT_YEAR_MONTH,date.year, date.month);
    }

    public static  String getAccountKey(CalendarAccount account){
            return account.getRole().getAccountNo();
    }


    /**
     * Turns the event's order time into a calendar through TimeZoneUtil, then compares year-month
     * keys, so any two days of the same month match.
     */
    public static boolean isSameMonthEvent(CalendarDate date, IEvent event) {
        String dateKey = CalUtils.getMonthKey(new CalendarDate(TimeZoneUtil.getCalendar(event.getOrderTimeValue())));
        String key = CalUtils.getMonthKey(date);
        return dateKey.equals(key);
    }


    /**
     * True only for a TitleEvent that falls in the month of date.
     */
    public static boolean isSameMonthEventTitle(CalendarDate date, IEvent event) {
        return event instanceof TitleEvent && isSameMonthEvent(date,event);
    }


    /**
     * Picks the account number by type: the role's number for a CalendarAccount, otherwise the
     * user info's number, falling back to the account id when there is no user info; null info
     * gives "".
     */
    public static String getRoleAccountNo(EMailAccountInfo info) {
        String accountNo = "";

        if (info == null){
            accountNo = "";
            return accountNo;
        }
        if (info instanceof CalendarAccount){
            accountNo = ((CalendarAccount)info).getRole().getAccountNo();
        }else {
            if (info.getUserInfo() != null){
                accountNo = info.getUserInfo().getUserNO();
            }else {
                accountNo = info.getId();
            }
        }
        return accountNo;
    }


    public static CalendarDate getWeekSelectDay(CalendarDate date) {
        return getWeekSelectDay(date, 0);
    }


    public static CalendarDate getWeekSelectDay(CalendarDate date, int offsetRow) {
        return getSunday(date);
    }


    /**
     * Moves within date's month by the sign of offset: a positive offset gives the last day
     * through getActualMaximum, so 2024-02-10 becomes 2024-02-29; a negative one gives the 1st;
     * zero keeps the date.
     */
    public static CalendarDate getMonthSelectDay(CalendarDate date, int offset) {

        if(offset > 0) {
            Calendar cal = Calendar.getInstance();
            cal.set(date.year, date.month - 1, date.day);
            int lastDay = cal.getActualMaximum(Calendar.DATE);
            return new CalendarDate(date.year, date.month, lastDay);
        }
        if(offset < 0) {
            return new CalendarDate(date.year, date.month, 1);
        }

        return date;
    }


    /**
     * A null on either side counts as a change; otherwise only year and month are compared, so
     * 2024-03-01 against 2024-03-31 is no change.
     */
    public static boolean checkHasMonthChanged(CalendarDate oldDate, CalendarDate newDate) {
        if(oldDate!= null &&newDate != null ){
            return !(CalUtils.getMonthKey(newDate).equals(CalUtils.getMonthKey(oldDate)));
        }
        return true;
    }
}
