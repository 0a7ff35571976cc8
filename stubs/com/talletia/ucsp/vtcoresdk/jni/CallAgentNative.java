package com.talletia.ucsp.vtcoresdk.jni;

/**
 * Stand-in for the native video-conference engine (vtcoresdk), which can't be had: it
 * starts no media and reaches no conference server. Call requests are accepted and go nowhere.
 */
public class CallAgentNative
{
    public static void createCall(int confType, int confMode, String uri, String password, String myName, String callId) { }
    public static void acceptCall(String callId, int callType) { }
    public static void rejectCall(String callId) { }
    public static void hangupAllCall() { }
    public static void video2Audio() { }
    public static void convertAudioToVideo() { }
}
