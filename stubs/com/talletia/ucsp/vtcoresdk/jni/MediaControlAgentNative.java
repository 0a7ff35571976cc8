package com.talletia.ucsp.vtcoresdk.jni;

/**
 * Stand-in for the native video-conference engine (vtcoresdk), which can't be had: it
 * starts no media and reaches no conference server. Media settings are kept; nothing is sent or received (0 packets, requests refused).
 */
public class MediaControlAgentNative
{
    private static volatile boolean micEnabled = true;
    private static volatile boolean speakerEnabled;

    public static void setConfigSrtp(boolean enable) { }
    public static void setEnablePCM(boolean enable) { }
    public static void setMicEnabled(boolean enable) { micEnabled = enable; }
    public static void setSpeakerEnabled(boolean enable) { speakerEnabled = enable; }
    public static void setVideoChannelDirection(int channelId, int direction) { }
    public static void setVoicesymbolInfo(String yuvPath, int width, int height) { }
    public static void setIsTerninalNameOverlay(int channel, boolean overlay) { }
    public static void sendVCURequest() { }
    public static long getAudiopacketReceiveTimes() { return 0; }
    public static int applyDBFlowVideo() { return -1; }
    public static boolean releaseDBFlowVideo() { return false; }
}
