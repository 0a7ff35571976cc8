package cn.com.talletia.lib.zm.commonutils.enums;

/**
 * IsDefault column value of the default account ("1"; others "0").
 */
public enum enumIsDefault {
    DEFAULT("1"),
    NOT_DEFAULT("0");

    private final String value;

    enumIsDefault(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
