package cn.com.talletia.lib.zm.module.contact.utils;

import android.text.TextUtils;

import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

import java.util.List;

/**
 * Adds chosen contacts to a recipient list.
 */
public class ContactUtil {

    /**
     * Appends each contact that has a mail address not yet in the list (same address, exactly);
     * contacts without an address are left out. A null list is returned as it is.
     */
    public List<T_ZM_ContactInfo> addContactsInfoAndRemoveSame(List<T_ZM_ContactInfo> list, List<T_ZM_ContactInfo> contacts) {
        if (list == null || contacts == null) {
            return list;
        }
        for (T_ZM_ContactInfo contact : contacts) {
            if (contact == null || TextUtils.isEmpty(contact.getEmail())) {
                continue;
            }
            boolean contained = false;
            for (T_ZM_ContactInfo item : list) {
                if (contact.getEmail().equals(item.getEmail())) {
                    contained = true;
                    break;
                }
            }
            if (!contained) {
                list.add(contact);
            }
        }
        return list;
    }
}
