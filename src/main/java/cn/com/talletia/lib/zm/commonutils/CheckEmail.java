package cn.com.talletia.lib.zm.commonutils;

import android.text.TextUtils;

import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Kinds of mail addresses and contacts: valid addresses, the system (public) mailboxes of
 * ConfigList.sysEmailSuffixs, the e-meeting mailbox and groups.
 */
public class CheckEmail {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+'-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");
    private static final String EMEETING = "emeeting";

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /** A system mailbox, listed in ConfigList.sysEmailSuffixs. */
    public static boolean isPublicEmail(String email) {
        return isValidEmail(email)
                && (";" + ConfigList.sysEmailSuffixs + ";").contains(";" + email.trim().toLowerCase(Locale.US) + ";");
    }

    public static boolean isEmeetingEmail(String email) {
        return isValidEmail(email) && email.trim().toLowerCase(Locale.US).startsWith(EMEETING + "@");
    }

    /** A group by its display name: one that ends with 群, 群组 or "group". */
    public static boolean isGroupEmail(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String n = name.trim().toLowerCase(Locale.US);
        return n.endsWith("群") || n.endsWith("群组") || n.endsWith("group");
    }

    /** A contact that stands for a group: it has a group ID. */
    public static boolean isGroupEmail(T_ZM_ContactInfo contactInfo) {
        return contactInfo != null && !TextUtils.isEmpty(contactInfo.getGroupID());
    }

    /** A group of this domain: a named account whose ID is neither a mail address nor a user number. */
    public static boolean isMyGroup(String name, String id) {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(id) && !isValidEmail(id) && !isNumeric(id);
    }
}
