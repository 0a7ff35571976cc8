package cn.com.talletia.lib.zm.commonutils.enums;

/**
 * Kinds of local calendar changes that are committed to the server, in commit order.
 */
public enum enumSyncSrvCommitCalendarDataType {
    ADD_EVENT("AddEvent"),
    EDIT_EVENT("EditEvent"),
    DELETE_EVENT("DeleteEvent"),
    ADD_EVENT_TYPE("AddEventType"),
    EDIT_EVENT_TYPE("EditEventType");

    private final String value;

    enumSyncSrvCommitCalendarDataType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
