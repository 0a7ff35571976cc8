/*
 * Picks an audio route from wired-headset and Bluetooth flags supplied by the caller, applies it
 * through UcspManager.openOrCloseLoudSpeaker and announces it on the default EventBus.
 * checkHeadSetOrBlueConnected chooses a priority order and then calls one of three deal methods,
 * and each of these posts a HeadSetEvent with the same four flags. checkedVideoSpeaker only posts
 * a SpeakerOnEvent. getConnectedBluetoothName separately scans bonded Bluetooth devices. No state
 * is kept between calls.
 */
package com.talletia.softda.sdk_ucsp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import com.talletia.softda.sdk_ucsp.event.HeadSetEvent;
import com.talletia.softda.sdk_ucsp.event.SpeakerOnEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 音频输出模式(扬声器/听筒)切换的控制器
 */
public class AudioOutputModeController {

    static String TAG = "AudioOutputModeController";

    /**
     * firstCheckDevice 1 tries the wired headset before Bluetooth, 2 tries them in the reverse
     * order, and 3 goes straight to the Bluetooth route without looking at any flag. Any other
     * value only logs. A device counts only when its connected and available flags are both true.
     * Example: with firstCheckDevice 1, the wired headset connected but unavailable, and Bluetooth
     * connected and available, mode 4 is applied.
     */
    public static void checkHeadSetOrBlueConnected(int firstCheckDevice, boolean defaultOpenSpeaker,
                                                   String source, boolean isWiredHeadsetConnected,
                                                   boolean isWiredHeadsetAvailable, boolean isBluetoothConnected,
                                                   boolean isBluetoothAvailable, Boolean isSpeakerOnBefore) {
        // A null previous speaker state is treated as speaker already on, so the fallback path
        // only posts an event and performs no switch.
        if (isSpeakerOnBefore == null) {
            isSpeakerOnBefore = true;
        }

        ConfLog.d(TAG, "checkHeadSetOrBlueConnected firstCheckDevice:" + firstCheckDevice + "isSpeakerOnBefore" + isSpeakerOnBefore
                + " defaultOpenSpeaker:" + defaultOpenSpeaker + " source:" + source);

        if (firstCheckDevice == 1) {              // 优先检查耳机
            if (isWiredHeadsetConnected && isWiredHeadsetAvailable) {  // 若耳机有效且已连接，则只听耳机
                dealVoiceWhenHeadSetOn( isWiredHeadsetConnected,  isWiredHeadsetAvailable,  isBluetoothConnected,  isBluetoothAvailable);
            } else if (isBluetoothConnected && isBluetoothAvailable) {           // 其次检查蓝牙
                dealVoiceWhenBluetoothOn(isWiredHeadsetConnected,  isWiredHeadsetAvailable,  isBluetoothConnected,  isBluetoothAvailable);
            } else {// 耳机和蓝牙都不可用时的兜底处理
                dealVoiceWhenNothingOn(defaultOpenSpeaker, isSpeakerOnBefore,  isWiredHeadsetConnected,  isWiredHeadsetAvailable,  isBluetoothConnected,  isBluetoothAvailable);
            }
        } else if (firstCheckDevice == 2) {       // 优先检查蓝牙
            if (isBluetoothConnected && isBluetoothAvailable) {
                dealVoiceWhenBluetoothOn(isWiredHeadsetConnected,  isWiredHeadsetAvailable,  isBluetoothConnected,  isBluetoothAvailable);
            } else if (isWiredHeadsetConnected && isWiredHeadsetAvailable) {
                dealVoiceWhenHeadSetOn(isWiredHeadsetConnected, isWiredHeadsetAvailable, isBluetoothConnected, isBluetoothAvailable);
            } else {
                dealVoiceWhenNothingOn(defaultOpenSpeaker, isSpeakerOnBefore,  isWiredHeadsetConnected,  isWiredHeadsetAvailable,  isBluetoothConnected,  isBluetoothAvailable);
            }
        } else if (firstCheckDevice == 3) {         // 直接切到蓝牙
            dealVoiceWhenBluetoothOn(isWiredHeadsetConnected, isWiredHeadsetAvailable, isBluetoothConnected, isBluetoothAvailable);
        }

        ConfLog.d(TAG, "checkHeadSetOrBlueConnected defaultOpenSpeaker:" + defaultOpenSpeaker + " source:" + source + " isWiredHeadsetConnected:" + isWiredHeadsetConnected + " isBluetoothConnected:" + isBluetoothConnected);
    }

    // 当耳机连接时，只听耳机(不管耳机和蓝牙哪个在前)
    public static void dealVoiceWhenHeadSetOn( boolean isWiredHeadsetConnected, boolean isWiredHeadsetAvailable,
                                               boolean isBluetoothConnected, boolean isBluetoothAvailable) {
        // Mode 2 is also what the fallback applies when defaultOpenSpeaker is false. The event's
        // last flag is false here.
        UcspManager.getInstance().openOrCloseLoudSpeaker(2);
        EventBus.getDefault().post(new HeadSetEvent(isWiredHeadsetConnected, isWiredHeadsetAvailable,
                isBluetoothConnected, isBluetoothAvailable, false));
    }

    // 当蓝牙连接时，只听蓝牙(不管耳机和蓝牙哪个在前)
    public static void dealVoiceWhenBluetoothOn( boolean isWiredHeadsetConnected, boolean isWiredHeadsetAvailable,
                                                 boolean isBluetoothConnected, boolean isBluetoothAvailable) {
        // Mode 4 is used only on this path, and the event's last flag is false, as in the wired
        // case.
        UcspManager.getInstance().openOrCloseLoudSpeaker(4);
        EventBus.getDefault().post(new HeadSetEvent(isWiredHeadsetConnected, isWiredHeadsetAvailable,
                isBluetoothConnected, isBluetoothAvailable, false));
    }

    /**
     * This is the fallback when neither device qualifies. The last HeadSetEvent flag is true with
     * no switch when the speaker was already on. Otherwise mode 1 (true) or mode 2 (false) is
     * applied and defaultOpenSpeaker is posted.
     */
    public static void dealVoiceWhenNothingOn(boolean defaultOpenSpeaker, boolean isSpeakerOnBefore,
                                              boolean isWiredHeadsetConnected, boolean isWiredHeadsetAvailable,
                                              boolean isBluetoothConnected, boolean isBluetoothAvailable) {
        if (isSpeakerOnBefore) {  // 若之前已切扬声器，只发事件显示已切，不需再次执行切扬声器
            EventBus.getDefault().post(new HeadSetEvent(isWiredHeadsetConnected, isWiredHeadsetAvailable,
                    isBluetoothConnected, isBluetoothAvailable, isSpeakerOnBefore));
        } else {                   // 之前未切扬声器，要执行切换逻辑
            UcspManager.getInstance().openOrCloseLoudSpeaker(defaultOpenSpeaker ? 1 : 2);
            EventBus.getDefault().post(new HeadSetEvent(isWiredHeadsetConnected, isWiredHeadsetAvailable,
                    isBluetoothConnected, isBluetoothAvailable, defaultOpenSpeaker));
        }
    }

    //视频通话切换
    public static void checkedVideoSpeaker(boolean isOpenSpeaker, boolean isWiredHeadsetConnected, boolean isWiredHeadsetAvailable, boolean isBluetoothConnected, boolean isBluetoothAvailable) {
        // Only posts a SpeakerOnEvent and makes no UcspManager call itself.
        ConfLog.d(TAG, "checkedVideoSpeaker isOpenSpeaker:" + isOpenSpeaker);
        // State 110005 is posted when the speaker is to be on, and 110004 otherwise.
        int state=isOpenSpeaker?110005:110004;

        //开扬声器时，已连接的耳机置为不可用
        if(state==110005){
            // Only the local copy changes. With the speaker on and a usable wired headset,
            // connected true and available true are posted as true and false, and the caller's own
            // variables are untouched.
            if(isWiredHeadsetConnected && isWiredHeadsetAvailable){
                isWiredHeadsetAvailable=false;
            }
        }


        EventBus.getDefault().post(new SpeakerOnEvent(state, isWiredHeadsetConnected, isWiredHeadsetAvailable,
                isBluetoothConnected, isBluetoothAvailable));


    }

    /**
     * Returns the name of the first bonded device that is connected and whose device class is in
     * 1024 to 1096 inclusive. It returns null when there is no adapter, no bonded device or no
     * match.
     */
    public static String getConnectedBluetoothName() {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter == null) {
            return null;
        }
        Set<BluetoothDevice> devices = mAdapter.getBondedDevices();

        if (null != devices && devices.size() > 0) {
            for (BluetoothDevice device : devices) {
                try {
                    // isConnected is reached by reflection. If the lookup or the call fails, the
                    // stack trace is printed and the loop moves on to the next device.
                    Method method = BluetoothDevice.class.getDeclaredMethod("isConnected");
                    method.setAccessible(true);
                    boolean isConnected = (boolean) method.invoke(device);
                    BluetoothClass bluetoothClass = device.getBluetoothClass();
                    boolean isHeadSet = false;
                    // A null BluetoothClass leaves isHeadSet false, so that device is skipped. For
                    // example, class 1028 qualifies and class 1280 does not.
                    if (isConnected && bluetoothClass != null) {
                        int deviceClass = bluetoothClass.getDeviceClass();
                        // 音视频类设备
                        if (deviceClass >= 1024 && deviceClass <= 1096) {
                            isHeadSet = true;
                        }
                    }
                    if (isConnected && isHeadSet) {
                        return device.getName();
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
