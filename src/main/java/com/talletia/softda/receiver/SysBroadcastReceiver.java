/*
 * Reacts to system broadcasts by handing each one to a worker thread through ThreadUtil.execute.
 * Idle-mode changes, screen-on and the custom WAKEUP action each run the native OS timer check and
 * then a login-status check. Time ticks run only the timer check, on every other tick. Shutdown
 * clears the relogin flag and reports device info, and screen on and off times are passed to
 * SnapChatScheduledService. The static tick counter is shared by every receiver instance and every
 * broadcast.
 */
package com.talletia.softda.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.talletia.softda.MainService;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.service.SnapChatScheduledService;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

public class SysBroadcastReceiver extends BroadcastReceiver
{
    private final static String TAG = "SysBroadcastReceiver";

    /**
     * Counts ACTION_TIME_TICK broadcasts across all instances. Even values trigger the timer
     * check, so with one tick per minute the check runs on ticks 0, 2, 4 and so on.
     */
    private static long time = 0;

    @Override
    public void onReceive(Context context, final Intent intent)
    {
        // The action is read on the receiving thread so that the worker runnable can capture it as
        // a final local.
        final String action = intent.getAction();

        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                UcsLog.i(TAG, "onReceive action[" + action + "]");
                if (PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED.equals(action)
                        || Intent.ACTION_SCREEN_ON.equals(action))
                {
                    // Idle-mode changes pass check type 6 to LoginUtil.checkLoginStatus and
                    // screen-on passes 7.
                    int checkType;
                    if (PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED.equals(action))
                    {
                        checkType = 6;
                    }
                    else
                    {
                        checkType = 7;
                    }
                    // Exceptions from either check are caught and printed, so the branch still
                    // goes on to record the screen-on time.
                    try
                    {
                        JniNative.jniCheckOsTimer();
                        LoginUtil.checkLoginStatus(checkType);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    if (Intent.ACTION_SCREEN_ON.equals(action))
                    {
                        SnapChatScheduledService.setLockScreenOnTime(System.currentTimeMillis());
                    }
                }
                else if ("com.talletia.softda.action_WAKEUP".equals(action))
                {
                    // The WAKEUP action uses the same check type as screen-on but records no
                    // screen time.
                    int checkType = 7;
                    try
                    {
                        JniNative.jniCheckOsTimer();
                        LoginUtil.checkLoginStatus(checkType);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else if (Intent.ACTION_TIME_TICK.equals(action))
                {
                    // 每两分钟检查一次定时器
                    if (time % 2 == 0)
                    {
                        try
                        {
                            JniNative.jniCheckOsTimer();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // Incremented on every tick, whether or not the check ran or threw.
                    time++;
                }
                else if (Intent.ACTION_SHUTDOWN.equals(action))
                {
                    UcsLog.i(TAG, "receive Intent.ACTION_SHUTDOWN");
                    // Clears the relogin flag before sending the device-info report with state "3"
                    // for the current user.
                    MainService.isNeedReLogin = false;
                    SystemUtil.sendDeviceInfo(LoginUtil.getLoginUserId(),0,"3");
                }
                else if (Intent.ACTION_SCREEN_OFF.equals(action))
                {
                    // Only the off time is recorded here; the on time is set in the screen-on
                    // branch above.
                    SnapChatScheduledService.setLockScreenOffTime(System.currentTimeMillis());
                }
            }
        });
    }
}
