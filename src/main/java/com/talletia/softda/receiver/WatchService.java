/*
 * Runs a started-only background service that keeps app-wide hooks alive: it registers one shared
 * handler with MainService and ImUiCallbackInterfaceImpl, schedules the heartbeat alarm and
 * listens for system call-state changes. Each call state is stored in MoaGlobalVarManager and then
 * fanned out to MainService, EventBus and VoipModuleController. onStartCommand either drops or
 * shows a foreground notification, based on the "foregroundFlag" extra, and registers the
 * connectivity receiver once. onDestroy tears down the handler registrations, the heartbeat alarm,
 * the phone listener and the network receiver.
 */
package com.talletia.softda.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.call.VoipModuleController;
import com.talletia.softda.modules.message.event.PhoneStatusChangeEvent;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.UcspConferenceActivity;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.MoaVoipManager;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class WatchService extends Service
{
    public static final String TAG = "WatchService";
    /**
     * Only ever holds the WatchHandler singleton, so every registration call hands the same object
     * to both registries.
     */
    private Handler handler = null;

    /**
     * Values of the "fromView" extra. Only FROM_VIEW_CONF changes behaviour here, by giving the
     * notification a tap target.
     */
    public static final int FROM_VIEW_CALL = 1;

    public static final int FROM_VIEW_CONF = 2;

    private PhoneStateListener phoneStateListener;
    private Notification notification;

    private NetworkChangeBroReceiver networkChangeBroReceiver;
    /**
     * Guards onStartCommand against registering a second network receiver on repeated starts.
     */
    private boolean isRegNetworkReceiverOk;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        UcsLog.d(TAG, "WatchService onCreate start ...");
        registerHandler();
        UcsLog.i(TAG, "WatchService this=" + this + ", WatchHandler=" + handler);
        registerHeartBeat();
        registerPhoneStatusListener();

        // If the calling activity is already finished when the service is created, foreground
        // status and its notification are removed at once.
        if (MoaVoipManager.getInstance().isCallingActAlreadyFinished())
        {
            stopForeground(true);
        }
    }

    @Override
    public void onDestroy()
    {
        UcsLog.i(TAG, "WatchService onDestroy()");
        // Unregisters by TAG, which must match the key passed in registerHandler.
        MainService.unregisterHandler(TAG);
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        UcsLog.d(TAG, "onDestroy unregisterHandler finished");
        unregisterHeartBeat();

        unregisterPhoneStatusListener();
        unregNetworkChangeBroReceive();
        super.onDestroy();
    }

    private void registerHandler()
    {
        // Called from onCreate and again on every accepted start. The singleton is fetched once,
        // and later calls re-register the same handler under the same TAG key.
        handler = (handler == null) ? WatchHandler.getInstance() : handler;

        MainService.registerHandler(TAG, handler);

        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        UcsLog.i(TAG, "************WatchService pid=" + android.os.Process.myPid() + ", this=" + this + ", onStartCommand(flags="
                + flags + ", startId=" + startId + ")*****************************");
        // A null intent or an uninitialised global state skips handler, notification and receiver
        // work. The returned 0 is the value of START_STICKY_COMPATIBILITY.
        if (null == intent)
        {
            return 0;
        }

        if (!MoaGlobalVarManager.isInited())
        {
            return 0;
        }

        registerHandler();

        // Only "0" and "1" act; a missing or other flag leaves the current foreground state
        // unchanged.
        String foregroundFlag = intent.getStringExtra("foregroundFlag");
        int sourceView = intent.getIntExtra("fromView", 0);
        boolean isConfActivityFinishing = UcspManager.getInstance().isConfActivityFinishing();
        UcsLog.i(TAG, "foregroundFlag=" + foregroundFlag + ", isConfActivityFinishing=" + isConfActivityFinishing);
        if ("0".equals(foregroundFlag))
        {
            stopForeground(true);
        }
        else if ("1".equals(foregroundFlag))
        {

            Intent testIntent = null;
            // 仅当来自会议界面且会议界面未在结束时，通知点击后回到会议界面
            if (sourceView == FROM_VIEW_CONF && !isConfActivityFinishing)
            {
                testIntent = new Intent(this, UcspConferenceActivity.class);
            }
            // Stays null unless the start came from the conference view while it is not finishing,
            // so tapping the notification opens nothing in those cases.
            PendingIntent contentIntent = null;
            if (testIntent != null)
            {
                contentIntent = PendingIntent.getActivity(this, 0, testIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            notification = new Notification.Builder(getApplicationContext()).setSmallIcon(R.drawable.voip_send_call)
                    .setTicker(intent.getStringExtra("chatTime")).setWhen(System.currentTimeMillis())
                    .setContentTitle(intent.getStringExtra("callingName"))
                    .setContentText(intent.getStringExtra("chatTime")).setContentIntent(contentIntent).build();

            // Assigning replaces any flags the builder set with exactly auto-cancel plus ongoing.
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
            // The id is fixed, so each later "1" start replaces the same foreground notification
            // instead of adding one.
            startForeground(273, notification);
        }

        // isRegNetworkReceiverOk becomes true once registerReceiver returns without throwing, so
        // later starts do not register another receiver.
        if (!isRegNetworkReceiverOk)
        {
            regNetworkChangeBroReceive();
        }

        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY tells the system not to recreate the service after it is killed unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    /**
     * 注册心跳
     */
    private void registerHeartBeat()
    {
        // The alarm is created in Utils.setAlarmTimer. unregisterHeartBeat can cancel it only if
        // its PendingIntent matches the one built there.
        Utils.setAlarmTimer(this);
    }

    /**
     * 注册系统来电电话监听器
     */
    private void registerPhoneStatusListener()
    {
        phoneStateListener = new PhoneStateListener()
        {
            @Override
            public void onCallStateChanged(int state, String incomingNumber)
            {
                UcsLog.i(TAG, "Enter into onCallStateChanged(state=" + state + ", currLoginStatus=" + LoginManager.getInstance().getLoginStatus());
                UcsLog.d(TAG, "incomingNumber="  + incomingNumber);

                // The state is stored globally before any message or event is sent, so receivers
                // that read MoaGlobalVarManager already see the new value.
                MoaGlobalVarManager.setSimPhoneStatus(state);
                
                Message msg = Message.obtain();
                msg.what = ConstMsgType.MSG_SIM_PHONE_STATUS_CHANGE;
                msg.arg1 = state;
                MainService.sendAllMessage(msg);
                EventBus.getDefault().post(new PhoneStatusChangeEvent(state));
                // Ringing and off-hook both mark external status slot 1 as busy and set the
                // no-data flag. Idle clears both; any other state only gets the notifications
                // above.
                if (TelephonyManager.CALL_STATE_OFFHOOK == state || TelephonyManager.CALL_STATE_RINGING == state)
                {
                    VoipModuleController.getInstance().setExternalRelateStatus(1, true);
                    MainService.isPhoneCallMakeNoDataFlow = true; //电话内无数据
                }
                else if (state == TelephonyManager.CALL_STATE_IDLE)
                {
                    VoipModuleController.getInstance().setExternalRelateStatus(1, false);
                    MainService.isPhoneCallMakeNoDataFlow = false; //有数据
                    UcsLog.i(TAG, "phone status back to CALL_STATE_IDLE, exec autoLogin method.");
                }

                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager telManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // Subscribes only to call-state changes. The listener stays registered until LISTEN_NONE
        // is sent in onDestroy.
        telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * 取消系统电话监听器
     */
    private void unregisterPhoneStatusListener()
    {
        if (null != phoneStateListener)
        {
            TelephonyManager telManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
            telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

    }

    /**
     * 取消心跳
     */
    private void unregisterHeartBeat()
    {
        final AlarmManager am = (AlarmManager)getSystemService(Service.ALARM_SERVICE);
        final String BROADCAST_HEARTBEAT = "com.talletia.softda.receiver.HeartBeatReceiver";
        // Builds a broadcast PendingIntent with the heartbeat action, request code 0 and no flags;
        // AlarmManager.cancel removes alarms whose intent matches it.
        final PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(BROADCAST_HEARTBEAT), 0);
        am.cancel(pi);
        UcsLog.d(TAG, "onDestroy cancel AlarmManager finished");
    }

    /**
     * 注册网络变更广播接收器
     */
    private void regNetworkChangeBroReceive()
    {
        try
        {
            IntentFilter netFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            networkChangeBroReceiver = new NetworkChangeBroReceiver();
            // registerReceiver returns the last sticky broadcast for the filter, or null when none
            // is stored. A null result is therefore not a failure, and the flag is already set on
            // the line below.
            Intent regResultIntent = this.registerReceiver(networkChangeBroReceiver, netFilter);
            isRegNetworkReceiverOk = true;
            UcsLog.i(TAG, "reg network broadcast receiver, result intent=" + regResultIntent);
            if (null != regResultIntent)
            {
                isRegNetworkReceiverOk = true;
            }
        }
        catch (Exception e)
        {
            // On an exception the flag stays false, so the next onStartCommand tries the
            // registration again.
            e.printStackTrace();
            UcsLog.e(TAG, e.getMessage());
        }
    }

    private void unregNetworkChangeBroReceive()
    {
        try
        {
            if (null != networkChangeBroReceiver)
            {
                // Unregistering a receiver that was never registered throws, and that exception is
                // caught and logged below.
                this.unregisterReceiver(networkChangeBroReceiver);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Sends every broadcast to the base class's onReceiveFromDynamicReg rather than its normal
     * onReceive path.
     */
    private class NetworkChangeBroReceiver extends NetWorkReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            super.onReceiveFromDynamicReg(context, intent);
        }
    }

}
