package com.talletia.ucsp.vtcoresdk.jni.conference;

/**
 * Stand-in for the native video-conference engine (vtcoresdk), which can't be had: it
 * starts no media and reaches no conference server. One participant's state as the engine reports it.
 */
public class ParticipantStatusBase
{
    private String terminalNumber;
    private boolean participantIsMute;
    private int participantStatus;

    public String getTerminalNumber() { return terminalNumber; }
    public boolean getParticipantIsMute() { return participantIsMute; }
    public int getParticipantStatus() { return participantStatus; }
}
