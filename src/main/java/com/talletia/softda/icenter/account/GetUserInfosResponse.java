/*
 * Reply to the batch user query: the inherited code and message, plus the list of users in bo.
 */
package com.talletia.softda.icenter.account;

import java.util.List;

public class GetUserInfosResponse extends AppReturnData{

    private List<UserInfo> bo;

    public List<UserInfo> getBo() {
        return bo;
    }

    public void setBo(List<UserInfo> bo) {
        this.bo = bo;
    }
}
