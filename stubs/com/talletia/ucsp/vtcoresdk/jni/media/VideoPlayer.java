package com.talletia.ucsp.vtcoresdk.jni.media;

import android.view.Surface;

/**
 * Stand-in for the native video-conference engine (vtcoresdk), which can't be had: it
 * starts no media and reaches no conference server. No remote video arrives to be drawn on the surface.
 */
public class VideoPlayer
{
    public static void setSurface(Surface surface) { }
}
