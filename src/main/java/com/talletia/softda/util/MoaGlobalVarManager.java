/*
 * Holds process-wide state in static fields: the application context and Application, call and
 * video busy flags, the VoIP bundle, login timing and sequence values, the foreground flag and the
 * current Activity. setAppContext must run first, because isScreenLightOn, isNetworkConnected,
 * getCurrMoaVersion, setSpeakerphoneOn and getFileDir reach system services or package data
 * through that context. Alongside plain getters and setters, it offers device checks for screen,
 * network and manufacturer. Resource lookups are passed straight on to MoaCompatTool.
 */
package com.talletia.softda.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;

import com.talletia.softda.MainService;
import com.talletia.softda.call.VoipBundleBean;
import com.talletia.softda.call.VoipModuleController;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.receiver.NetWorkReceiver;

import java.lang.ref.WeakReference;

public class MoaGlobalVarManager
{
    /**
     * Also copied into MainService.context by setAppContext; the two stay in step only while that
     * setter is used to change it.
     */
    private static Context appContext;
    private static Application app;
    /**
     * Starts true; only a getter reads it here.
     */
    private static boolean isOnlyPlayUnreadAudioMsg = true;
    private static String deviceId;
    private static String currMoaVersion;

    /**
     * -1 until setSimPhoneStatus is first called.
     */
    private static int simPhoneStatus = -1;
    private static VoipBundleBean voipBundleBean;
    private static boolean isSoftphoneBusy;
    private static boolean isVideoBusy;
    private static String scanLoginSeq;
    /**
     * Empty string rather than null before the first set.
     */
    private static String eachLoginStepsDuration = "";
    private static String voipTest;
    private static long loginUseMillTime;
    public static boolean isInited;
    /**
     * Boxed and null until updateMoaBackgroundTime runs, which also writes the value to
     * ConfigXmlManager under "app_background_time".
     */
    private static Long lastBackgroundTime;
    public static boolean isDoubleVibrate;
    private static boolean isUserConfirmVoipInGSM;
    /**
     * A weak reference, so holding the current Activity here does not stop it from being garbage
     * collected.
     */
    public static WeakReference<Activity> sCurrentActivityWeakRef = null;
    private static boolean isAppForeGround = false;

    //VOIP模块相关状态枚举
    public static final int RET_CALL_SUCCESS = 0;
    /**
     * Failure codes run one after another from 3100 to 3112, while success is 0.
     */
    public static final int RET_CALL_UNKNOWN = 3100;
    public static final int RET_CALL_SOFTPHONE_BIND_FAIL = 3101;
    public static final int RET_CALL_SOFTPHONE_REG_FAIL = 3102;
    public static final int RET_CALL_DEVICE_ERROR = 3103;
    public static final int RET_CALL_BUSY = 3104;
    public static final int RET_CALL_SIM_BUSY = 3105;
    public static final int RET_CALL_CALLEE_NOLOGON = 3106;
    public static final int RET_CALL_RELOGON = 3107;
    public static final int RET_CALL_RELOGON_IN_CALLING = 3108;
    public static final int RET_CALL_CALLEE_418_ERR = 3109;
    public static final int RET_CALL_CALLEE_408_ERR = 3110;
    public static final int RET_CALL_REJECT = 3111;
    public static final int RET_CALL_SS_DOMAIN_IS_IPV6 = 3112;


    public static final String TAG = "MoaGlobalVarManager";

    public static Context getAppContext()
    {
        return appContext;
    }

    public static void setAPPInit(boolean isInit)
    {
        isInited = isInit;
    }

    public static boolean isInited()
    {
        return isInited;
    }

    /**
     * Writes both this field and MainService.context, so code reading either one sees the same
     * context.
     */
    public static void setAppContext(Context appContext)
    {
        MoaGlobalVarManager.appContext = appContext;
        MainService.context = appContext;

        LogUtil.f(TAG, "Method setAppContext(appContext=" + appContext + ") end.");
    }

    public static Application getApplication()
    {
        return app;
    }

    public static void setApplication(Application app)
    {
        MoaGlobalVarManager.app = app;

        LogUtil.f(TAG, "Method setApplication(app=" + app + ") end.");
    }

    public static boolean isOnlyPlayUnreadAudioMsg()
    {
        return isOnlyPlayUnreadAudioMsg;
    }

    public static String getDeviceId()
    {
        LogUtil.i(TAG, "Enter into getDeviceId(), deviceId=" + deviceId);
        try
        {
            // Queries the SDK on every call and stores the result. If the query throws, the value
            // stored before (null on the very first call) is returned.
            deviceId = com.talletia.softda.sdk.util.SystemUtil.getDeviceId();
        } catch (Exception e)
        {
            LogUtil.e(TAG, "Method getDeviceId() occurred Exception: " + e.getMessage());
            e.printStackTrace();
        }
        LogUtil.i(TAG, "Method getDeviceId() end. deviceId=" + deviceId);
        return deviceId;
    }

    public static String reportDeviceId()
    {
        // Assigns the value that getDeviceId has already stored, so the result is the same as
        // calling getDeviceId.
        return deviceId = getDeviceId();
    }

    public static boolean isScreenLightOn()
    {
        PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        boolean result = false;
        // API 20 and up use isInteractive, levels 7 to 19 use isScreenOn, and older levels report
        // false.
        if (Build.VERSION.SDK_INT >= 20)
        {
            result = pm.isInteractive();
        } else if (Build.VERSION.SDK_INT >= 7)
        {
            result = pm.isScreenOn();
        }
        return result;
    }

    public static boolean isNetworkConnected()
    {
        return isNetworkConnected(false);
    }

    public static boolean isNetworkConnected(boolean isEnableLogDetail)
    {
        boolean isAvailable = false;
        //1.获取ConnectivityManager
        ConnectivityManager conn = (ConnectivityManager) MoaGlobalVarManager.getAppContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        //2.获取网络状态
        Integer networkType = null;
        boolean isConnected = false;
        boolean isConnectedOrConnecting = false;
        NetworkInfo localNetworkInfo = conn.getActiveNetworkInfo();
        // No active network leaves both flags false, so the method returns false.
        if (localNetworkInfo != null)
        {
            isAvailable = localNetworkInfo.isAvailable();
            isConnected = localNetworkInfo.isConnected();
            if (isEnableLogDetail)
            {
                // The type and connecting state are read only to fill the detail log line.
                networkType = localNetworkInfo.getType();
                isConnectedOrConnecting = localNetworkInfo.isConnectedOrConnecting();
            }
        }
        if (isEnableLogDetail)
        {
            UcsLog.d(TAG, "MoaGlobalVarManager Method isNetworkConnected() result: networkType=" + networkType + ", isAvailable=" + isAvailable + ", isConnectedOrConnecting="
                    + isConnectedOrConnecting + ", isConnected=" + isConnected);
        }
        // Huawei devices are answered with isConnected; all others with isAvailable.
        if (isHuaWeiPhone())
        {
            return isConnected;
        }
        return isAvailable;
    }

    public static boolean isWifi()
    {
        //1表示WIFI网络
        if (1 == NetWorkReceiver.getNetworkType())
        {
            return true;
        }
        return false;
    }

    public static void setVoipBundleBean(VoipBundleBean voipBundleBean)
    {
        UcsLog.d(TAG, "MoaGlobalVarManager setVoipBundleBean(voipBundleBean=" + voipBundleBean + "), oldBean=" + MoaGlobalVarManager.voipBundleBean);
        MoaGlobalVarManager.voipBundleBean = voipBundleBean;
    }

    public static VoipBundleBean getVoipBundleBean()
    {
        return voipBundleBean;
    }


    public static boolean isXiaoMiPhone()
    {
        // The manufacturer is lowercased first, so "Xiaomi" and "XIAOMI" both match.
        return "xiaomi".equals(Build.MANUFACTURER.toLowerCase());
    }

    public static boolean isHuaWeiPhone()
    {
        return "huawei".equals(Build.MANUFACTURER.toLowerCase());
    }

    public static String getCurrMoaVersion()
    {
        // The version name is read from the package manager once and cached. If the lookup throws,
        // the field stays null and the next call tries again.
        if (currMoaVersion == null)
        {
            try
            {
                currMoaVersion = MoaGlobalVarManager.getAppContext().getPackageManager()
                        .getPackageInfo(MoaGlobalVarManager.getAppContext().getPackageName(), 0).versionName;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return currMoaVersion;
    }

    public static int getSimPhoneStatus()
    {
        return simPhoneStatus;
    }

    public static void setSimPhoneStatus(int simPhoneStatus)
    {


        LogUtil.f(TAG, "Enter into setSimPhoneStatus(simPhoneStatus=" + simPhoneStatus + "), lastStatus=" + MoaGlobalVarManager.simPhoneStatus);
        MoaGlobalVarManager.simPhoneStatus = simPhoneStatus;
    }

    public static boolean isUserConfirmVoipInGSM()
    {
        return isUserConfirmVoipInGSM;
    }

    public static void userConfirmVoipInGSM()
    {
        LogUtil.d(TAG, "Enter into userConfirmVoipInGSM(), set isUserConfirmVoipInGSM to true.");
        // Sets the flag to true; this method cannot clear it.
        isUserConfirmVoipInGSM = true;
    }

    /**
     * 为了全局框架适用Android不同版本 Resources 获取资源
     * <P>
     * 功能: 获取字符串资源
     * </P>
     *
     * @return String
     * @params resourceId
     */
    @SuppressWarnings("deprecation")
    public static String getString(int resourceId)
    {
        return MoaCompatTool.getString(resourceId);
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int resourceId)
    {
        return MoaCompatTool.getColor(resourceId);

    }

    public static Drawable getDrawable(int resourceId)
    {
        return MoaCompatTool.getDrawable(resourceId);
    }

    public static void updateMoaBackgroundTime()
    {
        lastBackgroundTime = System.currentTimeMillis();
        ConfigXmlManager.getInstance().setValueByName("app_background_time", "" + lastBackgroundTime);
    }

    public static boolean isSoftphoneBusy()
    {
        return isSoftphoneBusy;
    }

    public static void setSoftphoneBusy(boolean isSoftphoneBusy)
    {


        LogUtil.f(TAG, "[VOIP] Enter into setSoftphoneBusy(isSoftphoneBusy=" + isSoftphoneBusy + ")... ");
        MoaGlobalVarManager.isSoftphoneBusy = isSoftphoneBusy;
    }

    public static long getLoginUseMillTime()
    {
        return loginUseMillTime;
    }

    public static void setLoginUseMillTime(long loginUseMillTime)
    {
        MoaGlobalVarManager.loginUseMillTime = loginUseMillTime;
    }

    public static void setSpeakerphoneOn(boolean isOpen)
    {
        LogUtil.i("MoaGlobalVarManager", "setSpeakerphoneOn isOpen=" + isOpen);
        AudioManager audioManager = (AudioManager) MoaGlobalVarManager.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // Acts on the shared AudioManager, so the speaker state is not recorded in any field here.
        audioManager.setSpeakerphoneOn(isOpen);
    }

    public static String getFileDir()
    {
        // The absolute files directory plus a trailing slash, so callers can append a file name
        // directly.
        return MoaGlobalVarManager.getAppContext().getFilesDir().getAbsoluteFile() + "/";
    }

    public static boolean getVideoStatus()
    {
        return isVideoBusy;
    }

    public static void setVideoStatus(boolean videoStatus)
    {
        // Stores the flag and passes the same value to VoipModuleController, keeping the two in
        // step.
        isVideoBusy = videoStatus;
        //3表示视频通话占用状态
        if (videoStatus)
        {
            VoipModuleController.getInstance().setExternalRelateStatus(3, true);
        } else
        {
            VoipModuleController.getInstance().setExternalRelateStatus(3, false);
        }
    }

    public static void setVoipTest(String voipTestStr)
    {
        voipTest = voipTestStr;
    }

    public static String getVoipTest()
    {
        return voipTest;
    }

    public static String createScanLoginSeq()
    {
        // Each call makes a new sequence from DateFormatUtil.getDateSeq and replaces the stored
        // one.
        scanLoginSeq = "QR_LOGIN_" + DateFormatUtil.getDateSeq();
        LogUtil.i(TAG, "createScanLoginSeq() scanLoginSeq=" + scanLoginSeq);
        return scanLoginSeq;
    }


    public static String getEachLoginStepsDuration()
    {
        return eachLoginStepsDuration;
    }

    public static void setEachLoginStepsDuration(String duration)
    {
        MoaGlobalVarManager.eachLoginStepsDuration = duration;
    }

    public static boolean isAppForeGround()
    {
        // Every read is logged.
        UcsLog.d(TAG, "isAppForeGround = " + isAppForeGround);
        return isAppForeGround;
    }

    public static void setAppForeGround(boolean appForeGround)
    {
        isAppForeGround = appForeGround;
    }

    public static Activity getCurrentActivity()
    {
        // Null when no Activity was ever set or when the referenced one has been collected.
        if (null != sCurrentActivityWeakRef)
        {
            return sCurrentActivityWeakRef.get();
        }
        return null;
    }

    public static void setCurrentActivity(Activity activity)
    {
        // Replaces the previous reference; passing null gives a reference whose get returns null.
        sCurrentActivityWeakRef = new WeakReference<Activity>(activity);
    }
}
