/*
 * Wraps a java.util.Calendar for the calendar widgets, adding date arithmetic, comparisons,
 * conversion to and from strings and integer keys, and Parcelable support. The plus, minus and
 * with methods clone the wrapped Calendar and return a new instance. set and add change this
 * instance in place, and add also returns this for chaining. isEqual compares only the date string
 * from DateFormatUtil.getDate, so two instances on the same day at different times are equal.
 * compareTo, after and before compare exact instants. String parsing uses the zone from
 * ConfigList.getLocalTimeZone().
 */
package cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.utils.CalendarUnitTools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日历
 */
public class CustomCalendar  implements android.os.Parcelable{


    private Calendar calendar;

    public  Calendar getCalendar() {
        return calendar;
    }


    /**
     * Clones the other instance's Calendar so that later set or add calls on either object do not
     * affect the other.
     */
    public CustomCalendar(CustomCalendar customCalendar) {
        calendar = (Calendar) customCalendar.getCalendar().clone();
    }
    /**
     * Keeps the given Calendar by reference, so changes made through this wrapper are visible to
     * the caller's Calendar and the other way round.
     */
    public CustomCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * Splits a key of the form year*10000+month*100+day into year = key/10000, month = key/100%100
     * and day = key%100, then parses them as yyyy-MM-dd. It is the inverse of getGenerateKey.
     */
    public CustomCalendar(int generateKey) {
        this(String.format("%04d-%02d-%02d", (generateKey / 10000), (generateKey / 100) % 100, generateKey % 100));
    }

    public CustomCalendar(String dateString) {
        this(dateString, DateFormatUtil.getFormat("yyyy-MM-dd"));
    }

    /**
     * Sets the local zone on the passed format, which changes the caller's format, and builds the
     * Calendar in that same zone before parsing. If parsing fails, the exception is printed and
     * the calendar keeps the current time from Calendar.getInstance.
     */
    public CustomCalendar(String dateString, DateFormat dateFromat) {
        dateFromat.setTimeZone(TimeZone.getTimeZone(ConfigList.getLocalTimeZone()));
        calendar = Calendar.getInstance(TimeZone.getTimeZone(ConfigList.getLocalTimeZone()));
        try {
            calendar.setTime(dateFromat.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public boolean after(Calendar instant) {
        return  calendar.after(instant);
    }

    public boolean before(Calendar instant) {
        return  calendar.before(instant);
    }

    public void set(int field, int value) {
        calendar.set(field,value);

    }

    public CustomCalendar copy() {
        return new CustomCalendar(this);
    }

    public int get(int val) {
        return getCalendar().get(val);
    }


    public boolean after(CustomCalendar instant) {
        return after(instant.getCalendar());

    }

    public boolean before(CustomCalendar instant) {
        return before(instant.getCalendar());

    }

    public int compareTo(CustomCalendar customCalendar) {
        return getCalendar().compareTo(customCalendar.getCalendar());
    }

    public boolean isEqual(CustomCalendar customer) {

        if (customer == null) {
            return false;
        }
        return buildDateString().equals(customer.buildDateString());
    }

    public boolean isEqual(String dateStr) {
        return buildDateString().equals(dateStr);
    }

    /**
     * Changes this instance in place and returns this, unlike plusDays and the similar methods,
     * which work on a copy. If the wrapped Calendar is null, nothing changes.
     */
    public CustomCalendar add(int field, final int value) {

        if (getCalendar() != null) {
            getCalendar().add(field, value);
        }
        return this;
    }

    /**
     * Returns a year, not a week number. A January date whose WEEK_OF_YEAR is above 50 lies in the
     * last week of the previous year, so the previous year is returned. Every other date returns
     * its calendar year.
     */
    public int getWeekOfYear() {
        //一月中周数大于50的日期属于上一年
        Calendar calendar = this.calendar;
        if (calendar.get(Calendar.MONTH) == 0) {
            if (calendar.get(Calendar.WEEK_OF_YEAR) > 50) {
                return calendar.get(Calendar.YEAR) - 1;
            }
        }
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Returns a copy moved to the given DAY_OF_WEEK constant, such as Calendar.MONDAY. The day is
     * resolved within the same week, following the Calendar's first-day-of-week setting.
     */
    public CustomCalendar withDayOfWeek(int dayOfWeek) {
        CustomCalendar calendar = new CustomCalendar(this);
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return calendar;
    }

    public CustomCalendar minusDays(int days) {
        CustomCalendar calendar = new CustomCalendar(this);
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar;
    }

    public CustomCalendar plusDays(int days) {
        CustomCalendar calendar = new CustomCalendar(this);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }

    public CustomCalendar minusWeeks(int weeks) {
        CustomCalendar calendar = new CustomCalendar(this);
        // Weeks are turned into days (weeks*7) and added to DAY_OF_MONTH. Calendar.add carries the
        // change across month and year boundaries.
        calendar.add(Calendar.DAY_OF_MONTH, weeks * -7);
        return calendar;
    }

    public CustomCalendar plusWeeks(int weeks) {
        CustomCalendar calendar = new CustomCalendar(this);
        calendar.add(Calendar.DAY_OF_MONTH, weeks * 7);
        return calendar;
    }

    public CustomCalendar plusMonth(int months) {
        CustomCalendar calendar = new CustomCalendar(this);
        // Adding to MONTH clamps the day when the target month is shorter. For example, the 31st
        // plus one month in a 30-day month lands on the 30th.
        calendar.add(Calendar.MONTH, months * 1);
        return calendar;
    }

    public CustomCalendar minusMonth(int months) {
        CustomCalendar calendar = new CustomCalendar(this);
        calendar.add(Calendar.MONTH, months * -1);
        return calendar;
    }

    /**
     * Formats the wrapped instant with the caller's pattern. The output uses the format's own time
     * zone, not the Calendar's.
     */
    public synchronized String toString(SimpleDateFormat simpleDateFormat) {
        return simpleDateFormat.format(getCalendar().getTime());
    }

    public int getDayOfWeek() {
        return get(Calendar.DAY_OF_WEEK);
    }

    public int getYear() {
        return get(Calendar.YEAR);
    }

    /**
     * @description 月份 (0~11)
     */
    public int getMonthOfYear() {
        return get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The default Calendar is lenient, so a value above the month's length rolls into the next
     * month. Pair this with getMaximumValue(Calendar.DAY_OF_MONTH) to reach the last day.
     */
    public CustomCalendar withDayOfMonth(int maxDay) {
        CustomCalendar calendar = new CustomCalendar(this);
        calendar.set(Calendar.DAY_OF_MONTH, maxDay);
        return calendar;
    }

    /**
     * Uses getActualMaximum, so the result depends on the current date. For example, DAY_OF_MONTH
     * gives 28 or 29 in February, and DAY_OF_YEAR gives 365 or 366.
     */
    public int getMaximumValue(int field) {
        return getCalendar().getActualMaximum(field);
    }

    @Override
    public String toString() {
        return "[" + buildDateString(this) + "]";
    }

    public String buildDateString(CustomCalendar customCal) {
        return customCal.buildDateString();
    }

    public String buildDateString() {
        return DateFormatUtil.getDate(getCalendar());
    }
    public String buildMonthString() {
        // Calendar months are zero-based, hence the +1. The result is a zero-padded year-month
        // string.
        return String.format("%04d-%02d", get(Calendar.YEAR), get(Calendar.MONTH) + 1);
    }

    public int getGenerateKey() {
        return CalendarUnitTools.generateKey(this);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the serialized Calendar, then its zone ID, then its millis. The Parcel constructor
     * must read these three in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(getCalendar());
        dest.writeString(getCalendar().getTimeZone().getID());
        dest.writeLong(getCalendar().getTimeInMillis());
    }

    /**
     * After deserializing, sets the zone and the instant again explicitly on top of the restored
     * state.
     */
    protected CustomCalendar(Parcel in) {
        this.calendar = (Calendar) in.readSerializable();
        calendar.setTimeZone(TimeZone.getTimeZone(in.readString()));
        calendar.setTimeInMillis(in.readLong());
    }

    public static final Creator<CustomCalendar> CREATOR = new Creator<CustomCalendar>() {
        @Override
        public CustomCalendar createFromParcel(Parcel source) {
            return new CustomCalendar(source);
        }

        @Override
        public CustomCalendar[] newArray(int size) {
            return new CustomCalendar[size];
        }
    };

}
