package com.talletia.softda.ai.event;

/**
 * Asks the chat screen to offer a call to the hot line number that a robot message shows.
 */
public class CallHotLineEvent {

    private String number;

    public CallHotLineEvent(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return "CallHotLineEvent{" +
                "number='" + number + '\'' +
                '}';
    }
}
