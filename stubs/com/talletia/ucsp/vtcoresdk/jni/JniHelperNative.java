package com.talletia.ucsp.vtcoresdk.jni;

import android.content.Context;

/**
 * Stand-in for the native video-conference engine (vtcoresdk), which can't be had: it
 * starts no media and reaches no conference server.
 */
public class JniHelperNative
{
    public static void setClassLoader(Context context) { }
}
