/*
 * Wraps one ContactNotifyResult, stored as passed. A null result is accepted, is returned as null
 * by getResult and is printed as result=null.
 */
package com.talletia.softda.sdk_psmodule.event;

import com.talletia.softda.sdk.ps.bean.ContactNotifyResult;

public class AddSingleContactNotifyEvent {

    ContactNotifyResult result;

    public AddSingleContactNotifyEvent(ContactNotifyResult result){
        this.result = result;
    }

    public ContactNotifyResult getResult() {
        return this.result;
    }

    @Override
    public String toString() {
        return "AddSingleContactNotifyEvent{" +
                "result=" + result +
                '}';
    }

}
