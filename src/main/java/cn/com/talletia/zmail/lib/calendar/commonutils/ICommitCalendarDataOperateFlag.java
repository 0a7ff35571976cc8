package cn.com.talletia.zmail.lib.calendar.commonutils;

import cn.com.talletia.lib.zm.commonutils.enums.enumSyncSrvCommitCalendarDataType;

/**
 * Done flags of one commit of local calendar changes to the server, one flag for each kind of
 * change ({@link enumSyncSrvCommitCalendarDataType}), keyed by the kind's value.
 */
public class ICommitCalendarDataOperateFlag extends BaseCommitDataOperateFlag {

    public enumSyncSrvCommitCalendarDataType[] values() {
        return enumSyncSrvCommitCalendarDataType.values();
    }

    /**
     * Marks the kind whose value is {@code value} as done or not; an unknown value changes nothing.
     */
    public void put(String value, boolean done) {
        for (enumSyncSrvCommitCalendarDataType type : values()) {
            if (type.getValue().equals(value)) {
                put(type.ordinal(), done);
                return;
            }
        }
    }

    @Override
    public void init() {
        clear();
        for (enumSyncSrvCommitCalendarDataType type : values()) {
            put(type.ordinal(), false);
        }
    }

    @Override
    public boolean isAllDone() {
        for (enumSyncSrvCommitCalendarDataType type : values()) {
            if (!get(type.ordinal())) {
                return false;
            }
        }
        return true;
    }
}
