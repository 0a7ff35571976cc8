package cn.com.talletia.zmail.lib.calendar.commonutils.enums;

/**
 * Kinds of calendar data whose last update time is kept in T_CAL_LastUpdateTime (column DTType).
 */
public enum enumCalendarDataType {
    GROUP("GROUP");

    private final String value;

    enumCalendarDataType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
