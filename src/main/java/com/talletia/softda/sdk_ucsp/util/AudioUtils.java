/*
 * Static helpers that route call audio to the speaker, Bluetooth SCO or the earpiece, check which
 * outputs are present, and undo the routing afterwards. Each method fetches the AudioManager from
 * the SDK's app context and does nothing, or returns false, when that context is null. The routing
 * methods set MODE_IN_COMMUNICATION, and release turns SCO off and can put the mode back to
 * normal.
 */
package com.talletia.softda.sdk_ucsp.util;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.talletia.softda.sdk.SdkManager;

public class AudioUtils {

    /**
     * Intent action string for a change of the active Bluetooth headset device. Nothing in this
     * file uses it.
     */
    public static final String BLUETOOTH_HEADSET_ACTION_ACTIVE_DEVICE_CHANGED =
            "android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED";

    private static final String TAG = "AudioUtils";

    public static void changeToSpeaker() {
        Context context = SdkManager.getInstance().getAppContext();
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            ConfLog.d(TAG, "changeToSpeaker oldMode:" + audioManager.getMode() + " oldIsSpeakerphoneOn:" + audioManager.isSpeakerphoneOn());
            // Sets communication mode, then stops SCO and switches the speakerphone on, so any
            // earlier Bluetooth route is dropped in favour of the speaker.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
            audioManager.setSpeakerphoneOn(true);
        }
    }

    public static void changeToBluetoothSco() {
        Context context = SdkManager.getInstance().getAppContext();
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            ConfLog.d(TAG, "changeToBluetoothSco oldMode:" + audioManager.getMode() + " oldIsSpeakerphoneOn:" + audioManager.isSpeakerphoneOn());
            // Turns the speaker off before starting SCO, so audio is not left on the speaker, and
            // sets the mode last.
            audioManager.setSpeakerphoneOn(false);
            audioManager.setBluetoothScoOn(true);
            audioManager.startBluetoothSco();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    public static void changeToReceiver() {
        Context context = SdkManager.getInstance().getAppContext();
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            ConfLog.d(TAG, "changeToReceiver oldMode:" + audioManager.getMode() + " oldIsSpeakerphoneOn:" + audioManager.isSpeakerphoneOn());
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            audioManager.setSpeakerphoneOn(false);
            // MODE_IN_COMMUNICATION exists only from API 11, so older systems fall back to
            // MODE_IN_CALL.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }
    }

    public static boolean isWiredHeadsetOn() {
        Context context = SdkManager.getInstance().getAppContext();
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // getDevices exists only from API 23, so older systems use the deprecated AudioManager
            // query.
            if (android.os.Build.VERSION.SDK_INT < 23) {
                return audioManager.isWiredHeadsetOn();
            } else {
                // Returns true as soon as any wired headset or headphones device is listed,
                // whether or not audio is routed to it.
                AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
                for (int i = 0; i < audioDevices.length; i++) {
                    int deviceType = audioDevices[i].getType();
                    if (deviceType == AudioDeviceInfo.TYPE_WIRED_HEADSET || deviceType == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isBluetoothScoOn() {
        Context context = SdkManager.getInstance().getAppContext();
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // On systems older than API 23, this reports the A2DP state rather than SCO.
            if (android.os.Build.VERSION.SDK_INT < 23) {
                return audioManager.isBluetoothA2dpOn();
            } else {
                AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
                for (int i = 0; i < audioDevices.length; i++) {
                    int deviceType = audioDevices[i].getType();
                    if (deviceType == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isSpeakerphoneOn() {
        Context context = SdkManager.getInstance().getAppContext();
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.isSpeakerphoneOn();
        }
        return false;
    }

    public static void release(boolean needSetModeNormal) {
        Context context = SdkManager.getInstance().getAppContext();
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // SCO is stopped only when it is currently on. Setting the mode back to normal is left
            // to the caller's flag.
            if (audioManager.isBluetoothScoOn()) {
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }
            if (needSetModeNormal) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
            audioManager.unloadSoundEffects();
        }
    }

}
