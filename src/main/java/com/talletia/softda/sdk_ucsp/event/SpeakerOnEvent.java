/*
 * Immutable value object carrying audio-route state: whether a wired headset and a Bluetooth
 * device are each connected and switched on, plus an integer what code. Every field is set once in
 * the constructor and only read back through getters.
 */
package com.talletia.softda.sdk_ucsp.event;

public class SpeakerOnEvent {
    private boolean isWiredHeadsetConnected;
    private boolean isWiredHeadsetOn;
    private boolean isBluetoothConnected;
    private boolean isBluetoothOn;
    /**
     * Stored unchanged and returned by getWhat; nothing in this class interprets it.
     */
    private int what;

    public SpeakerOnEvent(int what, boolean wiredHeadsetConnected, boolean wiredHeadsetOn, boolean bluetoothConnected, boolean bluetoothOn) {
        this.what = what;
        isWiredHeadsetConnected = wiredHeadsetConnected;
        isWiredHeadsetOn = wiredHeadsetOn;
        isBluetoothConnected = bluetoothConnected;
        isBluetoothOn = bluetoothOn;
    }

    public boolean isWiredHeadsetConnected() {
        return isWiredHeadsetConnected;
    }

    public boolean isWiredHeadsetOn() {
        return isWiredHeadsetOn;
    }

    public boolean isBluetoothConnected() {
        return isBluetoothConnected;
    }

    public boolean isBluetoothOn() {
        return isBluetoothOn;
    }

    public int getWhat() {
        return what;
    }

    @Override
    public String toString() {
        // Prints the four route flags but leaves out what, so two events differing only in that
        // code print the same.
        return "SpeakerOnEvent{" +
                "isWiredHeadsetConnected=" + isWiredHeadsetConnected +
                ",isWiredHeadsetOn=" + isWiredHeadsetOn +
                ", isBluetoothConnected=" + isBluetoothConnected +
                ",isBluetoothOn=" + isBluetoothOn +
                '}';
    }
}
