package cn.com.talletia.lib.zm.module.contact.enums;

/**
 * F (kind) of a contact: a registered name.
 */
public enum enumContactType {
    REG_NAME("0");

    private final String value;

    enumContactType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
