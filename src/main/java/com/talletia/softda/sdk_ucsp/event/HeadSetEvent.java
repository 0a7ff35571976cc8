/*
 * Captures a snapshot of audio output routing: the wired headset and Bluetooth are each reported
 * as connected and as on, plus the speaker. All five flags are fixed at construction and exposed
 * only through getters.
 */
package com.talletia.softda.sdk_ucsp.event;

public class HeadSetEvent {

    private boolean isWiredHeadsetConnected;
    private boolean isWiredHeadsetOn;
    private boolean isBluetoothConnected;
    private boolean isBluetoothOn;
    private boolean isSpeakerOn;

    /**
     * Callers must pass arguments in this order: wired connected, wired on, Bluetooth connected,
     * Bluetooth on, speaker on. The assignments run in a different order, but each goes to its
     * matching field.
     */
    public HeadSetEvent(boolean isWiredHeadsetConnected, boolean isWiredHeadsetOn, boolean isBluetoothConnected, boolean isBluetoothOn, boolean isSpeakerOn) {
        this.isWiredHeadsetConnected = isWiredHeadsetConnected;
        this.isWiredHeadsetOn = isWiredHeadsetOn;
        this.isSpeakerOn = isSpeakerOn;
        this.isBluetoothConnected = isBluetoothConnected;
        this.isBluetoothOn = isBluetoothOn;
    }

    public boolean isWiredHeadsetConnected() {
        return isWiredHeadsetConnected;
    }

    public boolean isWiredHeadsetOn(){
        return isWiredHeadsetOn;
    }

    public boolean isSpeakerOn() {
        return isSpeakerOn;
    }

    public boolean isBluetoothConnected(){
        return isBluetoothConnected;
    }

    public boolean isBluetoothOn(){
        return isBluetoothOn;
    }


    @Override
    public String toString() {
        return "HeadSetEvent{" +
                "isWiredHeadsetConnected=" + isWiredHeadsetConnected +
                ",isWiredHeadsetOn" + isWiredHeadsetOn +
                ", isBluetoothConnected=" + isBluetoothConnected +
                ",isBluetoothOn=" + isBluetoothOn +
                ", isSpeakerOn=" + isSpeakerOn +
                '}';
    }

}
