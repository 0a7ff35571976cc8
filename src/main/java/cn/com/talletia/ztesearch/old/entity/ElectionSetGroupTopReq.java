/*
 * Request body for pinning groups, pairing a list of group ids with the current user's short id.
 */
package cn.com.talletia.ztesearch.old.entity;

import cn.com.talletia.account.AccountApiUtils;

import java.io.Serializable;
import java.util.List;

public class ElectionSetGroupTopReq implements Serializable {

    private String employeeShortId;
    private List<String> groupIds;

    public ElectionSetGroupTopReq(List<String> groupIds) {
        // The user id is read once at construction; it only changes afterwards through
        // setEmployeeShortId.
        this.employeeShortId = AccountApiUtils.getCurrUserNo(false);
        this.groupIds = groupIds;
    }

    public String getEmployeeShortId() {
        return employeeShortId;
    }

    public void setEmployeeShortId(String employeeShortId) {
        this.employeeShortId = employeeShortId;
    }

    public List<String> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }
}
