package cn.com.talletia.zmail.lib.calendar.base.enums;

import android.content.Context;

import cn.com.talletia.zmail.lib.calendar.R;

/**
 * How often a reminder repeats, in minutes (R.array.interval_time_value lists the choices);
 * INoInterval: it does not repeat.
 */
public enum IntervalType {
    INoInterval(0, R.string.cal_interval_none),
    I5Min(5, R.string.cal_interval_5_min),
    I10Min(10, R.string.cal_interval_10_min),
    I15Min(15, R.string.cal_interval_15_min),
    I30Min(30, R.string.cal_interval_30_min);

    public final int value;
    private final int textRes;

    IntervalType(int value, int textRes) {
        this.value = value;
        this.textRes = textRes;
    }

    public String getText(Context context) {
        return context.getString(textRes);
    }

    /** The type of {@code value} counts of {@code unit}; a time between two takes the shorter one. */
    public static IntervalType getIntervalTypeByvalue(int value, IntervalUnit unit) {
        int minute = value * unit.value();
        IntervalType result = INoInterval;
        for (IntervalType type : values()) {
            if (type.value <= minute) {
                result = type;
            }
        }
        return result;
    }
}
