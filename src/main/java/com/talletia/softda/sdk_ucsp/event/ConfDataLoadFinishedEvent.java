/*
 * Holds a ConfMemberItem list and a search string, both package-private, null until set, and
 * stored by reference without copying.
 */
package com.talletia.softda.sdk_ucsp.event;

import com.talletia.softda.sdk_ucsp.bean.ConfMemberItem;

import java.util.List;

public class ConfDataLoadFinishedEvent {
    List<ConfMemberItem> confMemberItemList;
    String searchStr;

    public List<ConfMemberItem> getConfMemberItemList() {
        return confMemberItemList;
    }

    public void setConfMemberItemList(List<ConfMemberItem> confMemberItemList) {
        this.confMemberItemList = confMemberItemList;
    }

    public String getSearchStr() {
        return searchStr;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }
}
