/*
 * Wraps one ContactNotifyResult, in the same shape as the add-contact notify event. The object is
 * kept as passed and is printed through its own toString.
 */
package com.talletia.softda.sdk_psmodule.event;

import com.talletia.softda.sdk.ps.bean.ContactNotifyResult;

public class RemoveSingleContactNotifyEvent {

    ContactNotifyResult result;

    public RemoveSingleContactNotifyEvent(ContactNotifyResult result){
        this.result = result;
    }

    public ContactNotifyResult getResult() {
        return this.result;
    }

    @Override
    public String toString() {
        return "RemoveSingleContactNotifyEvent{" +
                "result=" + result +
                '}';
    }
}
