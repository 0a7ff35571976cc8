package cn.com.talletia.lib.zm.commonutils.enums;

/**
 * IsSubmit column values: "Y" sent to the server, "N" still to send.
 */
public enum enumIsSubmit {
    HAS_SUBMIT("Y"),
    NOT_SUBMIT("N");

    private final String value;

    enumIsSubmit(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
