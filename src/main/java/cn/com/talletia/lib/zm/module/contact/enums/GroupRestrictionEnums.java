package cn.com.talletia.lib.zm.module.contact.enums;

/**
 * EnableType of a group restriction: everyone may send to the group.
 */
public enum GroupRestrictionEnums {
    ALL_PERMISSION("0");

    private final String value;

    GroupRestrictionEnums(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
