package cn.com.talletia.lib.zm.commonutils.enums;

/**
 * EnabledFlag column values: "Y" in use, "N" disabled.
 */
public enum enumEnabledFlag {
    ENABLED("Y"),
    NOT_ENABLE("N");

    private final String value;

    enumEnabledFlag(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
