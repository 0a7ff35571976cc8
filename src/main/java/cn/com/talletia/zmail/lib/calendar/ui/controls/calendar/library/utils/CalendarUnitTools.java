/*
 * Keeps process-wide cached dates for the calendar UI: today, the current date, and the scrollable
 * range. The range runs from the first day of the year one year before today to the last day of
 * the year five years after. Each cache is built lazily from getSelectToday on first use and then
 * stays fixed, except today, which is rebuilt on refresh. Rebuilding today also compares it with a
 * stored last-login date; if the day changed, it stores the new day and posts an event from a
 * worker thread. Dates are also converted to integer keys of the form year*10000+month*100+day.
 */
package cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.utils;

import android.util.Log;

import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.SharedPreferenceUtil;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.entity.CustomCalendar;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarCodeEvent;

import java.util.Calendar;

/**
 * 用来管理界面日历的一些操作类
 */

public class CalendarUnitTools
{

    public static final int YEAR_SIZE_BEFORE = 1;
    public static final int YEAR_SIZE_AFTER =  5;
    private static final int WEEK_SIZE = 7;
    static CustomCalendar mMaxDate, mMinDate, mCurrentDate;

    private static CustomCalendar mToday;

    public static CustomCalendar getMinDate() {
        if (mMinDate == null) {
            // copy() leaves the cached today untouched. After moving back one year, setting
            // DAY_OF_YEAR to 1 snaps the date to the first day of that year.
            mMinDate = getSelectToday().copy().add(Calendar.YEAR, -YEAR_SIZE_BEFORE).withDayOfMonth(1);
            mMinDate.set(Calendar.DAY_OF_YEAR, 1);
            Log.i("Calendar", "getMinDate(" + mMinDate.buildDateString() + ")");
        }
        return mMinDate;
    }

    /**
     * @description 获取日历最大时间（+5年）
     */
    public static CustomCalendar getMaxDate() {
        if (mMaxDate == null)
        {
            mMaxDate = getSelectToday().copy().add(Calendar.YEAR, YEAR_SIZE_AFTER);
            // Moves to the last day of that year using the year's actual length, 365 or 366.
            mMaxDate.set(Calendar.DAY_OF_YEAR, mMaxDate.getMaximumValue(Calendar.DAY_OF_YEAR));

            Log.i("Calendar", "getMaxDate(" + mMaxDate.buildDateString() + ")");
        }
        return mMaxDate;
    }

    public static CustomCalendar getCurrentDate() {
        if (mCurrentDate == null) {
            mCurrentDate = getSelectToday().copy();
            Log.i("Calendar", "getCurrentDate(" + mCurrentDate.buildDateString() + ")");
        }
        return mCurrentDate;
    }


    public static CustomCalendar getSelectToday() {
        return getSelectToday(false);
    }


    /**
     * Passing true forces a rebuild; otherwise the first result is reused. The extra
     * Calendar.getInstance value is only logged, so the app's local zone can be compared with the
     * device default.
     */
    public static CustomCalendar getSelectToday(boolean isRefresh) {
        if (isRefresh || mToday == null) {
            mToday = new CustomCalendar(TimeZoneUtil.getlocalCalendar());
            CustomCalendar calendar = new CustomCalendar(Calendar.getInstance());
            LogTools.i("getSelectToday(" + mToday + ":" + calendar + ")", new Object[0]);

            checkLastLogin(mToday);
        }
        return  mToday;
    }

    static void checkLastLogin(CustomCalendar today) {
        String buildDateString = today.buildDateString();
        // Falls back to today's string when nothing is stored. On a first run the dates therefore
        // match and no event is posted.
        CustomCalendar lastloginTime = new CustomCalendar(SharedPreferenceUtil.getStringConfig("last_login_time", buildDateString));
        if (!today.isEqual(lastloginTime)) {
            SharedPreferenceUtil.setStringConfig("last_login_time", buildDateString);

            // The worker calls getSelectToday(true), which rebuilds mToday and runs this check
            // again. The stored date now equals today, so the check does not post a second time.
            ThreadUtil.executeRunnable(new Runnable() {
                @Override
                public void run() {
                    getSelectToday(true);
                    EventExtKt.postEvent(new CalendarCodeEvent(EMailAccountProvider.currUIAccount().getRole().getAccountNo(), 542));
                }
            });
        }
    }


    public static int generateKey(CustomCalendar calendar) {
        // Months are zero-based, hence the +1. For example, December 5th ends in the digits 1205,
        // and the year fills the digits above them.
        return calendar.getYear() * 10000 + (calendar.getMonthOfYear() + 1) * 100 + calendar.getDayOfMonth();
    }
    public static int generateYearMonthKey(CustomCalendar calendar) {
        // Uses the same layout with the day part set to zero, so every day of a month shares one
        // key.
        return calendar.getYear() * 10000 + (calendar.getMonthOfYear() + 1) * 100;
    }

    public static int generateKey(String date) {
        return CalendarUnitTools.generateKey(new CustomCalendar(date));
    }

}
