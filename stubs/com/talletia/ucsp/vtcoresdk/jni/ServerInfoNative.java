package com.talletia.ucsp.vtcoresdk.jni;

/**
 * Stand-in for the native video-conference engine (vtcoresdk), which can't be had: it
 * starts no media and reaches no conference server. The server settings are only kept.
 */
public class ServerInfoNative
{
    private static volatile String sipServerAddress = "";

    public static void setLicenseServerAddress(String address) { }
    public static void setLicenseServerPort(int port) { }
    public static void setSipTransferMode(int mode) { }
    public static void setSipServerAddress(String address) { sipServerAddress = address; }
    public static void setSipServerPort(int port) { }
    public static void setSipServerDomain(String domain) { }
    public static void setSipEncryptEnable(boolean enable) { }
}
