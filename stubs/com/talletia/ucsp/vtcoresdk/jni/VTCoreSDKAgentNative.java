package com.talletia.ucsp.vtcoresdk.jni;

/**
 * Stand-in for the native video-conference engine (vtcoresdk), which can't be had: it
 * starts no media and reaches no conference server.
 */
public class VTCoreSDKAgentNative
{
    public static void init(String logPath) { }
    public static void start(String config) { }
    public static void setLicenseServerPort(int port) { }
}
