/*
 * Wraps a java.util.Calendar so that dates can be compared, shifted, formatted and passed through
 * an Android Parcel. set and add change the wrapped Calendar in place, and add returns this so
 * calls can be chained. The plus, minus and with methods clone first and leave the receiver
 * untouched. The Calendar constructor and setCalendar keep the caller's own object, so a later
 * change on either side is shared.
 */
package com.talletia.softda.timepickselect;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CustomCalendar implements Parcelable
{
    private Calendar month;

    
    public Calendar getCalendar()
    {
        return month;
    }

    public CustomCalendar(CustomCalendar date)
    {
        // Clones the Calendar so the two objects never share state. copy and every plus, minus and
        // with method depend on this.
        month = (Calendar) date.getCalendar().clone();
    }

    public CustomCalendar(Calendar time)
    {
        month = time;
    }

    public CustomCalendar(String strTime, SimpleDateFormat sdf)
    {
        // The formatter and the Calendar both use the default zone, so the parsed instant is read
        // back in the zone it was parsed in.
        sdf.setTimeZone(TimeZone.getDefault());
        
        month = Calendar.getInstance(TimeZone.getDefault());
        
        try
        {
            Date time = sdf.parse(strTime);
            month.setTime(time);
        }
        catch (ParseException e)
        {
            // When parsing fails the stack trace is printed and the object keeps the current time
            // from getInstance.
            e.printStackTrace();
        }
    }

    public void setCalendar(Calendar data)
    {
        this.month = data;
    }
    
    public boolean after(Calendar when)
    {
        return month.after(when);
    }

    public boolean before(Calendar when)
    {
        return month.before(when);
    }
    
    public void set(int field, int value)
    {
        month.set(field, value);
    }
    
    public CustomCalendar copy()
    {
        return new CustomCalendar(this);
    }
    
    public int get(int field)
    {
        return this.getCalendar().get(field);
    }

    public boolean after(CustomCalendar when)
    {
        return after(when.getCalendar());
    }

    public boolean before(CustomCalendar when)
    {
        return before(when.getCalendar());
    }

    public int compareTo(CustomCalendar another)
    {
        Calendar temp = another.getCalendar();
        
        // Orders by instant through Calendar.compareTo; the result is negative when this is
        // earlier.
        return this.getCalendar().compareTo(temp);
    }

    
    /**
     * 时间比较，通过buildDateString来比较
     * @param another  另一个时间
     */
    public boolean isEqual(CustomCalendar another)
    {
        if (another == null)
        {
            return false;
        }
        
        // Equality is decided by the strings from buildDateString, so it holds at that string's
        // precision rather than at the exact instant.
        String str = buildDateString();
        
        String strAnother = another.buildDateString();
        
        return str.equals(strAnother);
    }
    
    public boolean isEqual(String another)
    {
        // The argument must already be in buildDateString form. A null argument gives false.
        String str = buildDateString();
        
        return str.equals(another);
    }
    
    public CustomCalendar add(int field, int value)
    {
        // Mutates this object and returns it. Chains that must not change a shared value have to
        // start from copy().
        getCalendar().add(field, value);
        
        return this;
    }

    public int getWeekOfYear()
    {
        Calendar calendar = this.month;
        
        // Returns a year, not a week number. A January date whose week of year is above 50 belongs
        // to the previous year's last week, so its year is reduced by one. For example, the first
        // days of January falling in week 52 give the previous year.
        return (calendar.get(Calendar.MONTH) == 0 && calendar.get(Calendar.WEEK_OF_YEAR) > 50) ? calendar.get(Calendar.YEAR) - 1
            : calendar.get(Calendar.YEAR);
    }

    /**
     * 选择一周当中某一天
     */
    public CustomCalendar withDayOfWeek(int dayOfWeek)
    {
        CustomCalendar calendar = new CustomCalendar(this);
        
        // DAY_OF_WEEK takes Calendar.SUNDAY through Calendar.SATURDAY, and the copy's date moves
        // within its current week.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        
        return calendar;
    }

    public CustomCalendar minusDays(final int days)
    {
        CustomCalendar calendar = new CustomCalendar(this);
        calendar.add(Calendar.DATE, -days);
        return calendar;
    }

    public CustomCalendar plusDays(final int days)
    {
        CustomCalendar calendar = new CustomCalendar(this);

        calendar.add(Calendar.DATE, days);

        return calendar;
    }

    public CustomCalendar minusWeeks(final int weeks)
    {
        CustomCalendar calendar = new CustomCalendar(this);

        // A week counts as 7 days on DATE, so minusWeeks(2) moves back 14 days.
        calendar.add(Calendar.DATE, -7 * weeks);

        return calendar;
    }

    public CustomCalendar plusWeeks(final int weeks)
    {
        CustomCalendar calendar = new CustomCalendar(this);

        calendar.add(Calendar.DATE, 7 * weeks);

        return calendar;
    }

    public CustomCalendar plusMonth(final int months)
    {
        CustomCalendar calendar = new CustomCalendar(this);

        // Calendar.add keeps the day of month where it can and clamps it when the target month is
        // shorter. For example, the 31st plus one month into a 30-day month lands on the 30th.
        calendar.add(Calendar.MONTH, 1 * months);

        return calendar;
    }

    public CustomCalendar minusMonth(final int months)
    {
        CustomCalendar calendar = new CustomCalendar(this);

        calendar.add(Calendar.MONTH, -1 * months);

        return calendar;
    }

    public String toString(SimpleDateFormat simpleDateFormat)
    {
        return simpleDateFormat.format(getCalendar().getTime());
    }

    public int getDayOfWeek()
    {
        return get(Calendar.DAY_OF_WEEK);
    }
    
    /**
     * Get年份
     */
    public int getYear()
    {
        return get(Calendar.YEAR);
    }

    public int getMonthOfYear()
    {
        // Zero-based like Calendar.MONTH, so January is 0.
        return get(Calendar.MONTH);
    }

    public int getDayOfMonth()
    {
        return get(Calendar.DATE);
    }

    public CustomCalendar withDayOfMonth(int month)
    {
        CustomCalendar calendar = new CustomCalendar(this);
        // The parameter is a day of month. With the default lenient Calendar, an out-of-range day
        // rolls into the next month.
        calendar.set(Calendar.DATE, month);
        return calendar;
    }

    /**
     * Get字段的实际最大值
     */
    public int getMaximumValue(int field)
    {
        // Returns the actual maximum for this date. For example, DAY_OF_MONTH in a leap-year
        // February gives 29, where getMaximum would give 31.
        return getCalendar().getActualMaximum(field);
    }

    @Override
    public String toString()
    {
        return "[" + buildDateString(this) + "]";
    }

    public String buildDateString(CustomCalendar calendar)
    {
        return calendar.buildDateString();
    }

    /**
     * buildDateString，构造 数字格式的日期
     */
    public String buildDateString()
    {
        return TimePickerUtils.getDate(getCalendar());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int arg1)
    {
        // Writes the Calendar, then the zone ID, then the millis. The Parcel constructor reads
        // them in the same order, so the two must change together.
        arg0.writeSerializable(this.getCalendar());
        arg0.writeString(getCalendar().getTimeZone().getID());
        arg0.writeLong(getCalendar().getTimeInMillis());
    }

    protected CustomCalendar(Parcel in)
    {
        month = (Calendar) in.readSerializable();
        // The zone is applied before the millis, so the restored fields are computed in the zone
        // that was written.
        getCalendar().setTimeZone(TimeZone.getTimeZone(in.readString()));
        getCalendar().setTimeInMillis(in.readLong());
    }

    public static final Parcelable.Creator<CustomCalendar> CREATOR = new Parcelable.Creator<CustomCalendar>()
    {
        @Override
        public CustomCalendar createFromParcel(Parcel source)
        {
            return new CustomCalendar(source);
        }

        @Override
        public CustomCalendar[] newArray(int size)
        {
            return new CustomCalendar[size];
        }
    };
}
