/*
 * Runs the app's heartbeat on each delivery of this broadcast. It first re-arms the timer through
 * Utils.setAlarmTimer, then sends a heartbeat only when SDK init succeeded, the network is
 * available and the login status is 0. The native heartbeat call is queued on ThreadUtil's single
 * executor. A partial wake lock, held for one second, then keeps the CPU awake briefly.
 */
package com.talletia.softda.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.talletia.softda.MainService;
import com.talletia.softda.SDKInitManager;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.Utils;

import java.util.Calendar;
import java.util.Date;

public class HeartBeatReceiver extends BroadcastReceiver
{
    private final static String TAG = "HeartBeatReceiver";
    
    /**
     * Replaced by a new lock on each heartbeat that gets past the checks.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        UcsLog.d(TAG, "HeartBeatReceiver.java onReceive(context=" + context + ", intent=" + intent + ")");
        // Re-armed before any check, so the next heartbeat is scheduled even when this one is
        // skipped.
        reStartHeartBeat();
        if (!SDKInitManager.isInitSuccess())
        {
            UcsLog.i(TAG, "Because moa is not init, so do not send heart beat.");
            return;// moa没有初始化，就不发送心跳
        }

        if (!NetWorkReceiver.isNetWorkAvailable())
        {
            UcsLog.i(TAG, "Because network is not available, so do not send heart beat.");
            return;// 无网络也不发送心跳
        }

        // 0 表示登录成功
        if (LoginManager.getInstance().getLoginStatus() != 0)
        {
            UcsLog.i(TAG, "Because loginStatus is not STATUS_LOGIN_SUCCESS, so do not send heart beat.");
            return;// 没有登录成功也不发送心跳
        }

        // 发送心跳
        ThreadUtil.executeSingle(() -> JniNative.jniCheckOsTimer());

        // 唤醒CPU
        UcsLog.d(TAG, "HeartBeatReceiver onReceive() aquire wakeLock for 1 seconds.");
        // Relies on MainService.context being set before the broadcast arrives; the lock is tagged
        // with this class's TAG.
        wakeLock = ((PowerManager)MainService.context.getSystemService(MainService.POWER_SERVICE)).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, TAG);
        // A timed acquire releases itself after 1000 ms, so no release call is needed.
        wakeLock.acquire(1000);// 1秒
    }

    private void reStartHeartBeat()
    {
        Utils.setAlarmTimer(MainService.context);
    }
    
    private boolean isNight()
    {
        Long timeLong = Calendar.getInstance().getTime().getTime();
        String morning = "07:00";
        
        Date mor = DateFormatUtil.formatHourAndMinute(morning);
        
        // True when the current instant is at or before the Date that DateFormatUtil builds from
        // "07:00"; which day that Date falls on is decided by that utility.
        return timeLong <= mor.getTime();
    }
}
