/*
 * Carries an int result code with the id string of a PubAccount. The constructor takes the result
 * first and the id second.
 */
package com.talletia.softda.sdk_psmodule.event;

public class DeletePubAccountNotifyEvent {
    private String pubAccountId;
    private int result;

    public DeletePubAccountNotifyEvent(int result, String pubAccountId) {
        this.pubAccountId = pubAccountId;
        this.result = result;
    }

    public String getPubAccountId() {
        return pubAccountId;
    }

    public int getResult() {
        return this.result;
    }
}
