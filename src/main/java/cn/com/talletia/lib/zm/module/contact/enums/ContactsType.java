package cn.com.talletia.lib.zm.module.contact.enums;

/**
 * Recipient lists of a mail: to (inbox), cc (copy) and bcc (secret); the keys of the lists in a bundle.
 */
public enum ContactsType {
    INBOX("inbox"),
    COPY("copy"),
    SECRET("secret");

    private final String value;

    ContactsType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
