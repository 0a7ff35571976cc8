package com.talletia.ucsp.vtcoresdk.jni.terminalInsight;

import android.content.Context;

/**
 * Stand-in for the native video-conference engine (vtcoresdk), which can't be had: it
 * starts no media and reaches no conference server.
 */
public class TerminalInsightImpl
{
    private static final TerminalInsightImpl INSTANCE = new TerminalInsightImpl();

    public static TerminalInsightImpl shareInstance(Context context) { return INSTANCE; }
}
