package cn.com.talletia.zmail.lib.calendar.base.enums;

/**
 * End of an event's repeat as stored in T_CAL_EventInfo.RepeatEnd; Default ("0") never ends.
 */
public enum RepeatEnd {
    Default("0");

    private final String value;

    RepeatEnd(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
