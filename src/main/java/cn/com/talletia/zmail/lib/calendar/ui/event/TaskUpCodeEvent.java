/*
 * Value object pairing an account number and a create flag with a ResponseInfo; the constructor
 * sets all three, and only the flag has a setter afterwards.
 */
package cn.com.talletia.zmail.lib.calendar.ui.event;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;

public class TaskUpCodeEvent {

    private boolean isCreate;
    /**
     * Public, so callers can reassign it directly despite the getter.
     */
    public String accountNo;
    private ResponseInfo info;

    public ResponseInfo getInfo() {
        return info;
    }

    public TaskUpCodeEvent(String accountNo, boolean isCreate, ResponseInfo info) {
        this.isCreate = isCreate;
        this.info = info;
        this.accountNo = accountNo;
    }

    public boolean isCreate() {
        return isCreate;
    }

    public void setCreate(boolean create) {
        isCreate = create;
    }

    public String getAccountNo() {
        return accountNo;
    }
}
