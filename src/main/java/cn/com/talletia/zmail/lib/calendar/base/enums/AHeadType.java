package cn.com.talletia.zmail.lib.calendar.base.enums;

import android.content.Context;

import cn.com.talletia.zmail.lib.calendar.R;

/**
 * How long before an event its reminder fires, in minutes (R.array.ahead_time_value lists the
 * choices). BNoRemind: no reminder; BHappen: when the event starts.
 */
public enum AHeadType {
    BNoRemind(-1, R.string.cal_ahead_no_remind),
    BHappen(0, R.string.cal_ahead_happen),
    B5Min(5, R.string.cal_ahead_5_min),
    B15Min(15, R.string.cal_ahead_15_min),
    B30Min(30, R.string.cal_ahead_30_min),
    B1Hour(60, R.string.cal_ahead_1_hour),
    B1Day(24 * 60, R.string.cal_ahead_1_day);

    public final int value;
    private final int textRes;

    AHeadType(int value, int textRes) {
        this.value = value;
        this.textRes = textRes;
    }

    public int value() {
        return value;
    }

    public String getText(Context context) {
        return context.getString(textRes);
    }

    /**
     * The type of {@code value} counts of {@code unit}; a time between two choices takes the next
     * shorter one, a negative time is no reminder.
     */
    public static AHeadType getAHeadTypeByvalue(int value, IntervalUnit unit) {
        int minute = value * unit.value();
        AHeadType result = BNoRemind;
        for (AHeadType type : values()) {
            if (type.value <= minute) {
                result = type;
            }
        }
        return result;
    }
}
