/*
 * Supplies one shared current date and the range of dates the picker can show, all built from that
 * single instant. getSelectToday caches the instant on its first call. The min and max getters
 * start from copy(), so the cached value is not moved by them.
 */
package com.talletia.softda.timepickselect;

import android.util.Log;

import java.util.Calendar;

public class CalendarUnitGenerator
{
    public static final int YEAR_SIZE_BEFORE = 1;
    public static final int YEAR_SIZE_AFTER = 1;
    private static int mShowMonthKey;
    
    static CustomCalendar mMinDate;
    static CustomCalendar mMaxDate;
    static private CustomCalendar mToday;
    
    private static CustomCalendar mSelectDate;
    private static CustomCalendar mShowDate;
    
    static CustomCalendar mCurrentDate;
    
    private static final int WEEK_SIZE = 7;
    
    /**
     * 获取日历最小日期
     */
    public static CustomCalendar getMinDate()
    {
        // Computed once and then cached. A copy of today is moved back one year and then put on
        // day 1 of that year, so if today is in year Y the result is the first day of Y-1.
        if (mMinDate == null)
        {
            mMinDate = getSelectToday().copy().add(Calendar.YEAR, -1).withDayOfMonth(1);
            mMinDate.set(Calendar.DAY_OF_YEAR, 1);
            Log.i("Calendar", "getMinDate(" + mMinDate.buildDateString() + ")");
        }
        return mMinDate;
    }
    
    
    /**
     * 选中的实际日期（至此时间，其它时间全部是算出来的）
     */
    public static CustomCalendar getSelectToday()
    {
        if (mToday == null)
        {
            mToday = new CustomCalendar(Calendar.getInstance());// 实际时间
            new CustomCalendar(Calendar.getInstance());
        }
        return mToday;
    }
    
    /**
     * 获取日历最大日期
     */
    public static CustomCalendar getMaxDate()
    {
        if (mMaxDate == null)
        {
            // A copy is moved forward one year and its day of year is set to that year's actual
            // maximum (365 or 366). The result is the last day of year Y+1.
            mMaxDate = getSelectToday().copy().add(Calendar.YEAR, 1);
            mMaxDate.set(Calendar.DAY_OF_YEAR, mMaxDate.getMaximumValue(Calendar.DAY_OF_YEAR));
            Log.i("Calendar", "getMaxDate(" + mMaxDate.buildDateString() + ")");
        }
        return mMaxDate;
    }
    
    public static CustomCalendar getMinDate(int minYear)
    {
        // Not cached, so each call builds a fresh copy. The copy is minYear years back and on day
        // 1 of that month.
        CustomCalendar minDate =
            CalendarUnitGenerator.getSelectToday().copy().add(Calendar.YEAR, -minYear).withDayOfMonth(1);
        return minDate;
    }
    
    public static CustomCalendar getMaxDate(int maxYear)
    {
        // Same day of month as today, maxYear years ahead. Calendar.add lowers the day when the
        // target month is shorter.
        CustomCalendar maxDate =
            CalendarUnitGenerator.getSelectToday().copy().add(Calendar.YEAR, maxYear);
        return maxDate;
    }
    
}
