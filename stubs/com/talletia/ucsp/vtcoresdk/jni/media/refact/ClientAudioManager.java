package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.content.Context;
import android.media.AudioManager;

/**
 * Stand-in for the native video-conference engine (vtcoresdk), which can't be had.
 * The conference's audio path: with no engine there is nothing to record or play; the speaker
 * choice is set on the device's AudioManager.
 */
public class ClientAudioManager
{
    private static ClientAudioManager instance;

    private final AudioManager audioManager;

    private ClientAudioManager(Context context)
    {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized ClientAudioManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ClientAudioManager(context);
        }
        return instance;
    }

    public void setScreenModeAndSpeakerType(boolean screenOn, int speakerType)
    {
        if (audioManager != null)
        {
            audioManager.setSpeakerphoneOn(speakerType != 0);
        }
    }

    public void startRecordAndPlayer() { }
    public void stopRecordAndPlayer() { }
    public void releaseAll(boolean release) { }
}
