package cn.com.talletia.ztesearch.old.entity;

import cn.com.talletia.account.AccountApiUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Pins contacts to the top of the current user's contact list; the contact side of
 * ElectionSetGroupTopReq, with the same field names as the search module's request.
 */
public class ElectionSetContactTopReq implements Serializable {

    private String employeeShortId;
    private List<String> contactsShortId;

    public ElectionSetContactTopReq(List<String> contactsShortId) {
        this.employeeShortId = AccountApiUtils.getCurrUserNo(false);
        this.contactsShortId = contactsShortId;
    }

    public String getEmployeeShortId() {
        return employeeShortId;
    }

    public List<String> getContactsShortId() {
        return contactsShortId;
    }
}
