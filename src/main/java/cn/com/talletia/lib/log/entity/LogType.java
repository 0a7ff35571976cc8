package cn.com.talletia.lib.log.entity;

import android.util.Log;

/**
 * Log levels, each with its android.util.Log priority. CRASH and USER_ACTION rank above ERROR.
 */
public enum LogType {
    VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR),
    CRASH(Log.ASSERT), USER_ACTION(Log.ASSERT + 1);

    private final int priority;

    LogType(int priority) {
        this.priority = priority;
    }

    public int priority() {
        return priority;
    }

    /** The type of a priority; an unknown one is VERBOSE below DEBUG, else the highest at or under it. */
    public static LogType of(int priority) {
        LogType result = VERBOSE;
        for (LogType type : values()) {
            if (type.priority <= priority) {
                result = type;
            }
        }
        return result;
    }
}
