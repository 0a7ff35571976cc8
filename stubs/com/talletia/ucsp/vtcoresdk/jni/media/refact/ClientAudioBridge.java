package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.content.Context;

/**
 * Stand-in for the native video-conference engine (vtcoresdk), which can't be had.
 */
public class ClientAudioBridge
{
    public static void initContext(Context context) { }
}
