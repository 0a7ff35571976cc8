package cn.com.talletia.zmail.lib.calendar.base.enums;

/**
 * Unit of a reminder time as stored in T_CAL_RemindInfo (RBeforeType, intervalType): its type code
 * and its length in minutes. The column default "0" is minutes.
 */
public enum IntervalUnit {
    I_MIN("0", 1),
    I_HOUR("1", 60),
    I_DAY("2", 24 * 60);

    private final String type;
    private final int minutes;

    IntervalUnit(String type, int minutes) {
        this.type = type;
        this.minutes = minutes;
    }

    public String type() {
        return type;
    }

    /** Minutes in one unit. */
    public int value() {
        return minutes;
    }

    /** The count of this unit in {@code minute} minutes, or -1 when they don't divide evenly. */
    public int parseMinute(int minute) {
        return minute % minutes == 0 ? minute / minutes : -1;
    }

    /** The unit of a stored type code; an empty or unknown code is minutes. */
    public static IntervalUnit fromString(String type) {
        for (IntervalUnit unit : values()) {
            if (unit.type.equals(type)) {
                return unit;
            }
        }
        return I_MIN;
    }
}
