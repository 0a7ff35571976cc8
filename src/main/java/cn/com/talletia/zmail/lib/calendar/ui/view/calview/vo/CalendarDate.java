package cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

/**
 * A day of the calendar view, month 1-based. A month of 0 or 13 given to the constructor is read
 * as December of the year before or January of the year after; a day past the month's end is
 * clamped to its last day.
 */
public class CalendarDate implements Serializable {
    public int year;
    public int month;
    public int day;

    /** Today. */
    public CalendarDate() {
        this(Calendar.getInstance());
    }

    public CalendarDate(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    public CalendarDate(int year, int month, int day) {
        if (month > 12) {
            year++;
            month = 1;
        } else if (month < 1) {
            year--;
            month = 12;
        }
        this.year = year;
        this.month = month;
        this.day = Math.min(day, toCalendar(year, month, 1).getActualMaximum(Calendar.DATE));
    }

    private static Calendar toCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The day {@code day} of month {@code month} of this date's year. */
    public CalendarDate modifyDay(int day, int month) {
        return new CalendarDate(year, month, day);
    }

    /** The last day of the month before this one. */
    public CalendarDate lastMonthEnd() {
        return new CalendarDate(year, month - 1, 31);
    }

    /** The first day of the month after this one. */
    public CalendarDate nextMonthStart() {
        return new CalendarDate(year, month + 1, 1);
    }

    public boolean before(CalendarDate other) {
        return toCalendar(year, month, day).before(toCalendar(other.year, other.month, other.day));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    /** yyyy-MM-dd, the key of the day's marks. */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
