package cn.com.talletia.lib.zm.commonutils.enums;

/**
 * isPubMail value of a public mailbox ("1").
 */
public enum enumIsPublicMail {
    PUBLICMAIL("1"),
    NOT_PUBLICMAIL("0");

    private final String value;

    enumIsPublicMail(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
