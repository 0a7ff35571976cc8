package cn.com.talletia.lib.zm.commonutils.enums;

/**
 * Kinds of uploaded log files.
 */
public enum enumLogType {
    CRASH_LOG("CRASH_LOG"),
    WARN_LOG("WARN_LOG");

    private final String value;

    enumLogType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
