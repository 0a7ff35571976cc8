/*
 * Carries only an int result code, set once in the constructor.
 */
package com.talletia.softda.sdk_psmodule.event;

public class QRNotifyEvent {

    private int result;

    public QRNotifyEvent(int result){
        this.result = result;
    }

    public int getResult() {
        return this.result;
    }

}
