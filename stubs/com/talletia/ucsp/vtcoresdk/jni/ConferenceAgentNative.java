package com.talletia.ucsp.vtcoresdk.jni;

import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import java.util.List;

/**
 * Stand-in for the native video-conference engine (vtcoresdk), which can't be had: it
 * starts no media and reaches no conference server. There is no conference, so no participant list (null).
 */
public class ConferenceAgentNative
{
    public static void createConference(String callList, int mediaType, String password, String confName, String myName, String callId, String chatRoomUri) { }
    public static void endConference(String callId) { }
    public static void addMember(String uri, String name) { }
    public static void deleteParticipant(String callId) { }
    public static void muteParticipant(String callId) { }
    public static void cancelMuteParticipant(String callId) { }
    public static void muteAllParticipant() { }
    public static void cancelMuteAllParticipant() { }
    public static List<ParticipantStatusBase> getTerminalList() { return null; }
}
