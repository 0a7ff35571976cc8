/*
 * Pairs a success flag with an APServerResult; the constructor sets both fields and the getters
 * only read them.
 */
package com.talletia.softda.sdk_login.event;

import com.talletia.softda.sdk_login.bean.APServerResult;

public class APCheckResultEvent {
    boolean success;
    APServerResult result;

    public APCheckResultEvent(boolean success, APServerResult result){
        this.success = success;
        this.result = result;
    }

    public boolean getSuccess() {
        return success;
    }

    public APServerResult getResult() {
        return result;
    }
}
