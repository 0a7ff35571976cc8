/*
 * Holds the strings SD and ED, a transaction id and a contact list, plus ID, edit, LUD and CD. It
 * is normally built through create, which starts it with an empty contact list and edit set to
 * false.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.dto;

import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class ManagerNoInterruptDO {
    public String SD;
    public String ED;
    public String transId;
    public List<T_ZM_ContactInfo> contacts;

    public String ID;
    public boolean edit;
    public String LUD;
    public String CD;

    /**
     * ID, LUD and CD are left null here, and the contact list is a fresh mutable ArrayList that
     * callers add to.
     */
    public static ManagerNoInterruptDO create(String tranId, String sd, String ed) {
        ManagerNoInterruptDO mnido = new ManagerNoInterruptDO();
        mnido.contacts = new ArrayList<>();
        mnido.SD = sd;
        mnido.ED = ed;
        mnido.transId = tranId;
        mnido.edit = false;
        return mnido;
    }
}
