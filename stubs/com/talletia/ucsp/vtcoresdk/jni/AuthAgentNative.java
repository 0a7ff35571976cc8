package com.talletia.ucsp.vtcoresdk.jni;

/**
 * Stand-in for the native video-conference engine (vtcoresdk), which can't be had: it
 * starts no media and reaches no conference server. Sign-in requests are accepted and never answered.
 */
public class AuthAgentNative
{
    public static void login(String user, String password, boolean autoLogin) { }
    public static void loginSSO(String user, String password, boolean autoLogin, int type, String token) { }
    public static void logout(boolean notify) { }
}
