/*
 * Bound service that callers reach through the IWakeUp interface; each wakeUp call logs its
 * arguments and sends a com.talletia.softda.action_WAKEUP broadcast.
 */
package com.talletia.softda.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talletia.softda.aidl.IWakeUp;
import com.talletia.softda.util.UcsLog;

/**
 * desc: 拉活服务
 */
public class LstnService extends Service
{
    private static final String TAG = "LstnService";
    
    /**
     * Returns 0 for every call; moduleType and jsonStr are only logged and never affect what is
     * sent.
     */
    private final IWakeUp.Stub mBinder = new IWakeUp.Stub()
    {
        @Override
        public int wakeUp(int moduleType, String jsonStr)
        {
            UcsLog.i(TAG, "wakeUp type["+moduleType+"] jsonData["+jsonStr+"]");
            wake();
            return 0;
        }
    };
    
    @Override
    public void onCreate()
    {
        UcsLog.i(TAG, "onCreate");
        super.onCreate();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        UcsLog.i(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public IBinder onBind(Intent intent)
    {
        UcsLog.i(TAG, "onBind");
        return mBinder;
    }
    
    @Override
    public void onDestroy()
    {
        UcsLog.i(TAG, "onDestroy");
        super.onDestroy();
    }
    
    private void wake()
    {
        // Broadcast with no extras; receivers registered for this action decide what to start.
        Intent intent = new Intent("com.talletia.softda.action_WAKEUP");
        sendBroadcast(intent);
    }
}
