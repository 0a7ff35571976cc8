/*
 * Turns connectivity broadcasts into app-level reactions. Broadcasts arrive by the manifest path
 * (onReceive, then onReceiveFromStaticReg) or by a runtime-registered path
 * (onReceiveFromDynamicReg), and both drop them until SDK init succeeds. Both handlers compare the
 * connection state and local IP with static last-seen values. A difference, or unchanged state
 * older than 3000 ms, counts as a change, which updates SDK net info, notifies UCSP once per
 * process and posts login and network events on EventBus. After the first static delivery, dynamic
 * deliveries run on the caller's thread through dealOnReceiveNetChange, which skips the login
 * calls the other handler makes.
 */
package com.talletia.softda.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talletia.softda.MainService;
import com.talletia.softda.SDKInitManager;
import com.talletia.softda.modules.message.event.LoginStatusEvent;
import com.talletia.softda.modules.message.event.NetWorkChangeEvent;
import com.talletia.softda.sdk.SdkManager;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NetWorkReceiver extends BroadcastReceiver
{
    public static final String TAG = "NetWorkReceiver";

    /**
     * Per-instance result of the latest change check, rewritten at the start of each handler run.
     */
    private boolean isNetChange = false;

    /**
     * Connection state at the last recorded change; starting false makes the first connected
     * broadcast count as a change.
     */
    private static volatile boolean lastNetConnectStatus = false;

    /**
     * Millisecond time of the last accepted event; starting at -1 makes the first same-state
     * comparison exceed the 3000 ms window.
     */
    private static volatile long lastDealTime = -1;

    /**
     * Updated only while connected, so after a disconnect it still holds the last connected
     * address.
     */
    private static volatile String lastNetIp = "0.0.0.0";

    /**
     * Set on the first static-path delivery and never reset, so from then on the dynamic path
     * handles broadcasts directly.
     */
    private static boolean isStaticRegOk = false;
    
    // SDK 注册上网络通知
    private static volatile boolean isInitSDKNetworkChangedNotify = false;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Broadcasts before SDK init are dropped, not queued.
        if (SDKInitManager.isInitSuccess())
        {
            onReceiveFromStaticReg(context, intent);
        }
    }
    
    public void onReceiveFromStaticReg(Context context, Intent intent)
    {
        // Set before the worker runs, so a dynamic broadcast arriving meanwhile already takes the
        // direct path.
        isStaticRegOk = true;
        // Work leaves the broadcast thread; dealOnReceive is synchronized, so queued runs on this
        // instance go one at a time.
        ThreadUtil.execute(new Runnable()
        {

            @Override
            public void run()
            {
                dealOnReceive(context, intent, "staticReg");

            }
        });
    }
    
    public void onReceiveFromDynamicReg(Context context, Intent intent)
    {
        if (!SDKInitManager.isInitSuccess())
        {
            return;
        }
        
        UcsLog.d(TAG, "onReceiveFromDynamicReg isStaticRegOk=" + isStaticRegOk);
        if(isStaticRegOk)
        {
            // Runs on the caller's thread, holding this instance's lock that dealOnReceive also
            // uses.
            dealOnReceiveNetChange(context, intent);
        }
        else
        {
            ThreadUtil.execute(new Runnable()
            {

                @Override
                public void run()
                {
                    dealOnReceive(context, intent, "dynamicReg");

                }
            });
        }
    }

    public synchronized void dealOnReceive(Context context, Intent intent, String regType)
    {
        UcsLog.d(TAG, TAG + " Enter into onReceive(...)... ");
        boolean isConnected = MoaGlobalVarManager.isNetworkConnected(true);
        UcsLog.i(TAG, TAG + " dealOnReceive(context=" + context + ", intent=" + intent + ", regType=" + regType +", isConnected=" + isConnected);

        // 取得当前连接的网络IP地址
        String localIpAddress = SystemUtil.getLocalIpAddress();

        UcsLog.d(TAG, "localIpAddress = " + localIpAddress + ",lastNetIp = " + lastNetIp + ",lastNetConnectStatus = "
                + lastNetConnectStatus + ",isConnected = " + isConnected + ",lastDealTime = " + lastDealTime
                + ",currentTime = " + System.currentTimeMillis());

        // 如果不是网络变化或者是同一个网络切换相当于没有变化，则不触发任何上报
        String lastIP = lastNetIp;
        if (lastNetConnectStatus == isConnected
                && lastNetIp != null && lastNetIp.equals(localIpAddress))
        {
            long current = System.currentTimeMillis();
            if ((current - lastDealTime) > NetWorkConstant.RELOGIN)
            {
                isNetChange = true;
                lastDealTime = current;
            }
            else
            {
                isNetChange = false;
            }
        }
        else
        {
            // A state or IP difference is always a change; on a disconnect only the state is
            // stored, and the IP and time are kept.
            isNetChange = true;
            lastNetConnectStatus = isConnected;
            if (isConnected)
            {
                lastNetIp = localIpAddress;
                lastDealTime = System.currentTimeMillis();
            }
        }
        
        UcsLog.i(TAG, "isNetChange:" + isNetChange);
        // With no change, only the checkNetWorkAvailable call below runs.
        if (!isNetChange)
        {
            
        }
        else
        {
            SdkManager.getInstance().setNetInfo();
            
            // SDK 注册上网络通知
            if (!isInitSDKNetworkChangedNotify)
            {
                isInitSDKNetworkChangedNotify = true;
                UcsLog.d(TAG, "dealOnReceive onNetworkChangedNotify");
                // Runs only at the first detected change in the process, with an empty first
                // argument.
                UcspManager.getInstance().onNetworkChangedNotify("", isConnected, localIpAddress);
            }

            if (isConnected)// 异网 ->同网
            {
                UcsLog.i(TAG, "receive system broadcast, network become avaible. local ip: "
                        + SystemUtil.getLocalIpAddress());
                // 检测登录状态
                LoginUtil.checkLoginStatus(1);
                //触发登录事件
                LoginStatusEvent loginStatusEvent = new LoginStatusEvent(200201);
                EventBus.getDefault().post(loginStatusEvent);
                
                //触发网络变化事件
                NetWorkChangeEvent netWorkChangeEvent = new NetWorkChangeEvent(200201);
                netWorkChangeEvent.setLastIp(lastIP);
                netWorkChangeEvent.setCurrentIp(localIpAddress);
                EventBus.getDefault().post(netWorkChangeEvent);
            }
            else if (!isConnected)// 同网-> 异网
            {
                UcsLog.i(TAG, "receive system broadcast, network become not avaible.");
                
                //触发未登录事件
                LoginStatusEvent loginStatusEvent = new LoginStatusEvent(200202);
                EventBus.getDefault().post(loginStatusEvent);
                
                //触发网络变化事件
                NetWorkChangeEvent netWorkChangeEvent = new NetWorkChangeEvent(200202);
                EventBus.getDefault().post(netWorkChangeEvent);
                
            }
        }
        
        
        // Runs on every broadcast, change or not, so login code hears the current state even on
        // duplicates.
        LoginUtil.checkNetWorkAvailable(isConnected);
        
        

        UcsLog.d(TAG, TAG + " Method onReceive(...) end.");
    }
    
    /**
     * Same detection and events as dealOnReceive, sharing its static state, so a change consumed
     * by one handler is not seen again by the other.
     */
    public synchronized void dealOnReceiveNetChange(Context context, Intent intent)
    {
        UcsLog.d(TAG, TAG + "dealOnReceiveNetChange Enter into onReceive(...)... ");
        boolean isConnected = MoaGlobalVarManager.isNetworkConnected(true);
        UcsLog.i(TAG, TAG + " dealOnReceiveNetChange(context=" + context + ", intent=" + intent +", isConnected=" + isConnected);

        // 取得当前连接的网络IP地址
        String localIpAddress = SystemUtil.getLocalIpAddress();

        UcsLog.d(TAG, "dealOnReceiveNetChange localIpAddress = " + localIpAddress + ",lastNetIp = " + lastNetIp + ",lastNetConnectStatus = "
                + lastNetConnectStatus + ",isConnected = " + isConnected + ",lastDealTime = " + lastDealTime
                + ",currentTime = " + System.currentTimeMillis());

        // 如果不是网络变化或者是同一个网络切换相当于没有变化，则不触发任何上报
        String lastIP = lastNetIp;
        // Same check as in dealOnReceive: unchanged state and IP count as a change only once the
        // 3000 ms window has passed.
        if (lastNetConnectStatus == isConnected
                && lastNetIp != null && lastNetIp.equals(localIpAddress))
        {
            long current = System.currentTimeMillis();
            if ((current - lastDealTime) > NetWorkConstant.RELOGIN)
            {
                isNetChange = true;
                lastDealTime = current;
            }
            else
            {
                isNetChange = false;
            }
        }
        else
        {
            isNetChange = true;
            lastNetConnectStatus = isConnected;
            if (isConnected)
            {
                lastNetIp = localIpAddress;
                lastDealTime = System.currentTimeMillis();
            }
        }
        
        UcsLog.i(TAG, "dealOnReceiveNetChange isNetChange:" + isNetChange);
        if (!isNetChange)
        {
            
        }
        else
        {
            SdkManager.getInstance().setNetInfo();
            
            // SDK 注册上网络通知
            if (!isInitSDKNetworkChangedNotify)
            {
                isInitSDKNetworkChangedNotify = true;
                UcsLog.d(TAG, "dealOnReceiveNetChange onNetworkChangedNotify");
                UcspManager.getInstance().onNetworkChangedNotify("", isConnected, localIpAddress);
            }

            if (isConnected)// 异网 ->同网
            {
                UcsLog.i(TAG, "dealOnReceiveNetChange receive system broadcast, network become avaible. local ip: "
                        + SystemUtil.getLocalIpAddress());
                //触发登录事件
                LoginStatusEvent loginStatusEvent = new LoginStatusEvent(200201);
                EventBus.getDefault().post(loginStatusEvent);
                
                //触发网络变化事件
                NetWorkChangeEvent netWorkChangeEvent = new NetWorkChangeEvent(200201);
                netWorkChangeEvent.setLastIp(lastIP);
                netWorkChangeEvent.setCurrentIp(localIpAddress);
                EventBus.getDefault().post(netWorkChangeEvent);
            }
            else if (!isConnected)// 同网-> 异网
            {
                UcsLog.i(TAG, "dealOnReceiveNetChange receive system broadcast, network become not avaible.");
                
                //触发未登录事件
                LoginStatusEvent loginStatusEvent = new LoginStatusEvent(200202);
                EventBus.getDefault().post(loginStatusEvent);
                
                //触发网络变化事件
                NetWorkChangeEvent netWorkChangeEvent = new NetWorkChangeEvent(200202);
                EventBus.getDefault().post(netWorkChangeEvent);
                
            }
        }
        

        UcsLog.d(TAG, TAG + " dealOnReceiveNetChange Method onReceive(...) end.");
    }
    
    

    /**
     * Walks interfaces and their addresses in the order the platform gives and returns the first
     * non-loopback address, which may be IPv6. It returns null when none exists or on any
     * exception.
     */
    public String getMobileIpAddress(Context ctx)
    {
        try
        {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
            {
                NetworkInterface interf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = interf.getInetAddresses(); enumIpAddr.hasMoreElements();)
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress())
                    {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    private String intToIp(int i)
    {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    public static boolean isNetWorkAvailable()
    {
        // Depends on MainService.context, though the called method ignores its argument.
        return hasInternetConnected(MainService.context);
    }

    public static boolean hasInternetConnected(Context context)
    {
        return MoaGlobalVarManager.isNetworkConnected();
    }

    private static boolean isCurrentApnXXNet(Context context)
    {
        Cursor cursor = null;
        try
        {
            cursor = context.getContentResolver().query(NetWorkConstant.PREFERRED_APN_URI, null, null, null, null);
            if ((cursor != null) && (cursor.moveToNext()))
            {
                // A null apn makes toLowerCase throw; the catch turns that into false.
                String apn = cursor.getString(cursor.getColumnIndex("apn")).toLowerCase();
                if (apn.endsWith("net"))
                {
                    cursor.close();
                    return true;
                }
                else
                {
                    cursor.close();
                    return false;
                }
            }
            else
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                return false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean isCurrentApnXXWap(Context context)
    {
        Cursor cursor = null;
        try
        {
            cursor = context.getContentResolver().query(NetWorkConstant.PREFERRED_APN_URI, null, null, null, null);
            if ((cursor != null) && (cursor.moveToNext()))
            {
                String apn = cursor.getString(cursor.getColumnIndex("apn"));
                // Case-insensitive match against four APN names; a null apn matches none and gives
                // false.
                if ("ctwap".equalsIgnoreCase(apn) || "cmwap".equalsIgnoreCase(apn)
                        || "uniwap".equalsIgnoreCase(apn) || "3gwap".equalsIgnoreCase(apn))
                {
                    cursor.close();
                    return true;
                }
                else
                {
                    cursor.close();
                    return false;
                }
            }
            else
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                return false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    private String getTopActivityName()
    {
        ActivityManager manager = (ActivityManager)MainService.context.getSystemService(MainService.ACTIVITY_SERVICE);
        // Asks for at most one task, the top one; an empty list gives "".
        List<ActivityManager.RunningTaskInfo> info = manager.getRunningTasks(1);
        if (!info.isEmpty())
        {
            return info.get(0).topActivity.getClassName();
        }
        else
        {
            return "";
        }
    }

    private int isRuningBackground()
    {
        ActivityManager manager = (ActivityManager)MainService.context.getSystemService(MainService.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> info = manager.getRunningTasks(1);
        // Foreground only when the top activity's class name starts with this app's package name.
        if (!info.isEmpty()
                && info.get(0).topActivity.getClassName().startsWith(MainService.context.getPackageName()))
        {
            return NetWorkConstant.FOREGROUND;
        }
        return NetWorkConstant.BACKGROUND;
    }

    public static int getNetworkType()
    {
        UcsLog.d(TAG, TAG + " Enter into getNetworkType()... ");
        ConnectivityManager connectivityManager = (ConnectivityManager)MainService.context
                .getSystemService(MainService.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
        {
            // No ConnectivityManager or no active network gives NETTYPE_NONE.
            return NetWorkConstant.NETTYPE_NONE;
        }

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null)
        {
            return NetWorkConstant.NETTYPE_NONE;
        }
        int nType = info.getType();
        // 0 equals NETTYPE_NONE, so mobile with empty extra info and every type other than mobile
        // or Wi-Fi report none.
        int netType = 0;
        if (nType == ConnectivityManager.TYPE_MOBILE)
        {
            String str = info.getExtraInfo();
            if (!SystemUtil.isEmpty(str))
            {
                // Extra info "CMNET" lowercases to "cmnet" and gives NETTYPE_CMNET (3); any other
                // non-empty value gives NETTYPE_CMWAP (2).
                if (str.toLowerCase().endsWith("cmnet"))
                {
                    netType = NetWorkConstant.NETTYPE_CMNET;
                }
                else
                {
                    netType = NetWorkConstant.NETTYPE_CMWAP;
                }
            }
        }
        else if (nType == ConnectivityManager.TYPE_WIFI)
        {
            netType = NetWorkConstant.NETTYPE_WIFI;
        }
        UcsLog.d(TAG, "NetWorkReceiver Method getNetworkType() finish. netType=" + netType);
        return netType;
    }
}
