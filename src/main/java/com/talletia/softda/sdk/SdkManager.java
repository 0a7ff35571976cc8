/*
 * Singleton entry point to the native SDK. initSdk checks the context and four paths, keeps the
 * first context it sees, loads the native libraries in a fixed order and initialises the native
 * side. It then passes in settings and reports system and network trace records through
 * MonitorManager before marking itself initialised. The remaining methods check their arguments
 * and forward to JniNative. The SettingInfo stored by settingInfo decides the app name in reports.
 */
package com.talletia.softda.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.login.bean.InitParam;
import com.talletia.softda.sdk.login.bean.SettingInfo;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.monitor.bean.EnvCheckInfo;
import com.talletia.softda.sdk.monitor.bean.SystemInfo;
import com.talletia.softda.sdk.monitor.bean.TraceInfo;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.SystemUtil;
import com.talletia.softda.sdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class SdkManager
{
    private static final String TAG = "SdkManager";

    private static final String APP_NAME_ICENTER = "icenter";

    private static final String APP_NAME_UNKNOW = "unknow";

    /**
     * Becomes true only after every step of initSdk succeeds; an exception at any step leaves it
     * false.
     */
    private boolean isSdkFinishInit = false;
    
    private Context appContext;

    private SettingInfo mInfo;

    /**
     * volatile supports the double-checked locking in getInstance.
     */
    private volatile static SdkManager instance;

    private SdkManager()
    {

    }

    /**
     * Overwrites unconditionally, whereas initSdk sets the context only when none is stored yet.
     */
    public void setAppContext(Context appContext)
    {
        SdkLog.i(TAG, "setAppContext appContext[" + appContext + "]");

        this.appContext = appContext;
    }

    public Context getAppContext()
    {
        return this.appContext;
    }

    public static SdkManager getInstance()
    {
        if (instance == null)
        {
            synchronized (SdkManager.class)
            {
                if (instance == null)
                {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public void initSdk(Context appContext, InitParam initParam, SettingInfo settingInfo) throws Exception
    {
        SdkLog.i(TAG, "initSdk appContext[" + appContext + "] initParam[" + initParam + "]");

        // The checks run in this order, so only the first missing argument is reported.
        if (appContext == null)
        {
            throw new Exception("app context is null");
        }

        if (initParam == null)
        {
            throw new Exception("init param is null");
        }

        if (StringUtils.isEmpty(initParam.appFilesPath))
        {
            throw new Exception("app files path is null");
        }

        if (StringUtils.isEmpty(initParam.workPath))
        {
            throw new Exception("app work path is null");
        }

        if (StringUtils.isEmpty(initParam.logPath))
        {
            throw new Exception("log path is null");
        }

        if (StringUtils.isEmpty(initParam.dbPath))
        {
            throw new Exception("app db path is null");
        }

        // An already stored context wins; the argument is used only when none was set.
        if (this.appContext == null)
        {
            SdkLog.i(TAG, "initSdk appContext[" + appContext + "]");

            this.appContext = appContext;
        }

        // The libraries must be loaded before the first JniNative call on the next line.
        loadSdkLib();

        JniNative.jniInitSdk(initParam);

        // Must come before setSystemInfo, which reads mInfo through getAppName. A null settingInfo
        // throws here, after native init has already run.
        settingInfo(settingInfo);

        setSystemInfo();
        setNetInfo();

        isSdkFinishInit = true;
        
        SdkLog.i(TAG,"init sdk finish");
    }

    public boolean isSdkFinishInit()
    {
        SdkLog.i(TAG,"isSdkFinishInit["+isSdkFinishInit+"]");
        return isSdkFinishInit;
    }

    public void crashTest()
    {
        JniNative.jniTestCrash();
    }

    /**
     * Libraries load in list order. A failing System.loadLibrary throws UnsatisfiedLinkError,
     * which ends the loop and propagates out of initSdk.
     */
    private void loadSdkLib()
    {
        SdkLog.i(TAG, "load sdk lib...");

        List<String> libNames = new ArrayList<String>();

        libNames.add("CommonUtilitiesLib");
        libNames.add("RTCPLib");
        libNames.add("RTPPackerLib");
        libNames.add("RTPParser");
        libNames.add("yuv_static");
        libNames.add("SRTPLib");
        libNames.add("zteH264DecARMv7Android");
        libNames.add("zteH264EncARMv7Android");
        libNames.add("zteH265DecARMv7Android");
        libNames.add("zteH265EncARMv7Android");
        libNames.add("ZIMEClientSDKAndroid");
        // android 5.0 及以上
        if (Build.VERSION.SDK_INT >= 21)
        {
            libNames.add("gnustl_shared");
            libNames.add("DLFramework");
            libNames.add("TinyXPath");
            libNames.add("yuv");
            libNames.add("UCSCore");
            libNames.add("VTCoreSDK");
            libNames.add("VTCoreSDK_JNI");
            libNames.add("CrashHunter");
        }
        libNames.add("Sqlite5_AD");
        libNames.add("rcscontroller");
        libNames.add("ADUSSDK");

        int total = libNames.size();

        for (int i = 0; i < total; i++)
        {
            System.loadLibrary(libNames.get(i));
            // Logs 1-based progress, for example "3/22" for the third library on API 21 or later.
            SdkLog.i(TAG, "==> load ocx library " + libNames.get(i) + " success, progress: " + (i + 1) + "/" + total);
        }
    }

    private void settingInfo(SettingInfo info) throws SdkException
    {
        if (info == null)
            throw new SdkException("SettingInfo is null");

        SdkLog.i(TAG, "settingInfo  info[" + info + "]");

        mInfo = info;

        JniNative.jniSettingInfo(info);
    }

    public String getAppName()
    {
        String appName = APP_NAME_UNKNOW;

        // Only appType 1 gives "icenter"; any other value, or a call before settingInfo has stored
        // mInfo, gives "unknow".
        if (mInfo != null && 1 == mInfo.appType)
        {
            appName = APP_NAME_ICENTER;
        }
        return appName;
    }

    /**
     * 上报客户端系统信息
     */
    private void setSystemInfo()
    {
        TraceInfo traceInfo = new TraceInfo();
        // System-info records use traceType 1, while setNetInfo uses 3; each record gets a fresh
        // request id and a GMT0 timestamp.
        traceInfo.traceType = 1;
        traceInfo.operateTime = TimeUtil.getGMT0();
        traceInfo.reqId = StringUtils.getUniqueStrId();

        SystemInfo systemInfo = new SystemInfo();
        systemInfo.appType = getAppName();
        systemInfo.terminateVersion = SystemUtil.getDeviceType();
        systemInfo.terminateOSVersion = SystemUtil.getDeviceOSVersion();

        // Without a context or the READ_PHONE_STATE grant, the five phone identifiers are sent as
        // empty strings instead of being read.
        if (this.appContext != null && ContextCompat.checkSelfPermission(this.appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
        {
            systemInfo.deviceID = SystemUtil.getDeviceId();
            systemInfo.imsi = SystemUtil.getIMSI();
            systemInfo.simSeries = SystemUtil.getSimSerialNumber();
            systemInfo.seriesNumber = SystemUtil.getSeriaNumber();
            systemInfo.imei = SystemUtil.getIMEI();
        }
        else
        {
            systemInfo.deviceID = "";
            systemInfo.imsi = "";
            systemInfo.simSeries = "";
            systemInfo.seriesNumber = "";
            systemInfo.imei = "";
        }

        systemInfo.appVersion = SystemUtil.getAppVersionName();
        systemInfo.macAddress = SystemUtil.getMacAddress();
        systemInfo.androidId = SystemUtil.getAndroidId();
        systemInfo.uuid = SystemUtil.getUUID();

        try
        {
            // A failed trace is only printed, so initSdk still completes.
            MonitorManager.getInstance().trace(traceInfo, systemInfo);
        }
        catch (SdkException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 上报客户端网络信息
     */
    public void setNetInfo()
    {
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.traceType = 3;
        traceInfo.operateTime = TimeUtil.getGMT0();
        traceInfo.reqId = StringUtils.getUniqueStrId();

        EnvCheckInfo envInfo = new EnvCheckInfo();
        envInfo.localIp = SystemUtil.getLocalIp();
        envInfo.networkType = SystemUtil.getNetworkType();

        try
        {
            MonitorManager.getInstance().trace(traceInfo, envInfo);
        }
        catch (SdkException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Repeats initSdk's path checks and also requires userUri, but does not check a context or
     * load libraries.
     */
    public void debugCopyDB(InitParam initParam) throws Exception
    {
        SdkLog.i(TAG, "debugCopyDB  initParam[" + initParam + "]");

        if (initParam == null)
        {
            throw new Exception("init param is null");
        }

        if (StringUtils.isEmpty(initParam.appFilesPath))
        {
            throw new Exception("app files path is null");
        }

        if (StringUtils.isEmpty(initParam.workPath))
        {
            throw new Exception("app work path is null");
        }

        if (StringUtils.isEmpty(initParam.logPath))
        {
            throw new Exception("log path is null");
        }

        if (StringUtils.isEmpty(initParam.dbPath))
        {
            throw new Exception("app db path is null");
        }

        if (StringUtils.isEmpty(initParam.userUri))
        {
            throw new Exception("db userUri is null");
        }

        JniNative.jniDebugCopyDB(initParam);
    }

    public void removeSDKCache()
    {
        JniNative.jniRemoveCache();
    }

    /**
     * <p>
     * Description:往某个会话插入多条消息
     * </p>
     * @param uri
     * @param content
     * @param msgNum
     */
    public void insertTextMsg(String uri, String content, int msgNum) throws Exception
    {
        if (StringUtils.isEmpty(uri))
        {
            throw new Exception("uri param is empty");
        }

        if (StringUtils.isEmpty(content))
        {
            throw new Exception("content param is empty");
        }

        // Zero passes this check and is forwarded to the native call unchanged; only negative
        // counts are rejected.
        if (msgNum < 0)
        {
            throw new Exception("msgNum param lower than 0");
        }

        SdkLog.i(TAG, "insertTextMsg uri[" + uri + "] content[" + content + "] msgNum[" + msgNum + "]");

        JniNative.jniInsertTextMsg(uri, content, msgNum);
    }
}
