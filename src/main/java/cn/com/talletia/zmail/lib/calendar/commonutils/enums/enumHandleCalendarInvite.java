package cn.com.talletia.zmail.lib.calendar.commonutils.enums;

/**
 * Handling state of an invite, as stored in the invite table's invite_status column: "0" not
 * handled, "1" agreed, "2" refused.
 */
public enum enumHandleCalendarInvite {
    NO_HANDLE("0"),
    AGREE("1"),
    REFUSE("2");

    private final String value;

    enumHandleCalendarInvite(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
