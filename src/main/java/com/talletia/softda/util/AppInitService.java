/*
 * Starts the app's SDK setup in the main process and turns the server's module configuration into
 * a set of UI switches. initMoa records a start time and marks the app as initialized. In any
 * process whose name differs from the package name it returns at once; otherwise it sets up Realm
 * and the database, clears decrypted files, queues background tasks with SDKInitManager and starts
 * its asynchronous init, whose listener decides how to log in once init completes. The queued
 * tasks connect observers to the SDK managers, set up the public-account core, start a
 * once-a-minute log timer and a system broadcast receiver, and track whether the app is in the
 * foreground. parseUiConfig reads AppConfig details into a UiConfig and stores it only when the
 * message or contact module is shown.
 */
package com.talletia.softda.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.app.AppConfig;
import cn.com.talletia.app.AppConfigApiUtils;
import cn.com.talletia.framework.data.utils.TraceUtil;
import cn.com.talletia.router.message.bean.MessageLoginType;

import com.talletia.jos.tech.android.ChatApplication;
import com.talletia.jos.tech.android.IChatCore;
import com.talletia.softda.MainService;
import com.talletia.softda.SDKInitManager;
import com.talletia.softda.appservice.bean.UiConfig;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.monitor.BlockDetectByPrinter;
import com.talletia.softda.call.VoipModuleController;
import com.talletia.softda.emotion.imp.EmotionObserverImp;
import com.talletia.softda.modules.message.MsgObserverImpl;
import com.talletia.softda.modules.message.ResourceObserverImpl;
import com.talletia.softda.sdk.call.CallManager;
import com.talletia.softda.sdk.emotion.EmotionManager;
import com.talletia.softda.sdk.group.GroupManager;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk.resource.ResourceManager;
import com.talletia.softda.sdk.ucsp.UcspCallManager;
import com.talletia.softda.sdk_groupmodule.GroupModuleController;
import com.talletia.softda.sdk_login.LoginObserverImpl;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_ucsp.UcspModuleController;
import com.talletia.softda.receiver.SysBroadcastReceiver;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_monitor.other.AppLifecycleObserver;
import com.talletia.softda.secure.encrypt.Md5Encrypt;
import com.talletia.softda.service.WorkerThreadFactory;

import io.realm.Realm;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppInitService {
    private static final String TAG = "AppInitService";

    /**
     * Codes compared with each detail's modelCode and parentCode in parseUiConfig; "search" is
     * used twice, and the parent code ("message" or "addressBook") decides which flag it sets.
     */
    private static final String CONFIG_MSG_CODE = "message";
    private static final String CONFIG_MSG_START_CHAT_CODE = "startChat";
    private static final String CONFIG_MSG_SCAN_CODE = "scan";
    private static final String CONFIG_MSG_FEEDBACK_CODE = "feedback";
    private static final String CONFIG_MSG_SEARCH_CODE = "search";
    private static final String CONFIG_CONTACT_CODE = "addressBook";
    private static final String CONFIG_CONTACT_ADD_CONTACT_CODE = "addContact";
    private static final String CONFIG_CONTACT_GROUP_CHAT_CODE = "groupChat";
    private static final String CONFIG_CONTACT_PUBLIC_ACCOUNT_CODE = "publicAccount";
    private static final String CONFIG_CONTACT_CONTACT_CODE = "contact";
    private static final String CONFIG_CONTACT_SEARCH_CODE = "search";

    /**
     * 外部方法，统一入口，
     * 调用方需要自行适配isNeedLogin和loginType
     */
    public static void initMoa(final boolean isNeedLogin, final MessageLoginType msgLoginType) {
        // Default listener: errors and progress are only logged, and on completion the saved login
        // flag, not msgLoginType, chooses between re-login and a manual login.
        initMoa(isNeedLogin, msgLoginType, new SDKInitManager.Listener() {

            @Override
            public void onError(int step, Exception e) {
                UcsLog.e(TAG, "SDKInitManager.init failed, step=" + step + ", msg=" + e.getMessage());
            }

            @Override
            public void onProgress(int progress, int max) {
                UcsLog.i(TAG, "SDKInitManager.init progress, currStep=" + progress + ", totalStep=" + max);
            }

            @Override
            public void onComplete() {
                // The duration is measured from MainService.startTime, which the three-argument
                // initMoa sets before anything else.
                UcsLog.i(TAG, "SDKInitManager.init onComplete: isInitSuccess= " + SDKInitManager.isInitSuccess()
                        + ",duration = " + (System.currentTimeMillis() - MainService.startTime));
                if (isNeedLogin) {
                    if (PreferenceUtil.getLoginDone()) {
                        LoginUtil.checkAndReLogin(false);
                    } else {
                        // Passing MESSAGE_LOGIN_MANUAL sends login() down its checkAndLogin(1, 0)
                        // branch.
                        login(MessageLoginType.MESSAGE_LOGIN_MANUAL);
                    }
                }
            }

        });
    }

    public static void initMoa(final boolean isNeedLogin, final MessageLoginType msgLoginType,
            SDKInitManager.Listener listener) {
        Application app = MoaGlobalVarManager.getApplication();
        // Set before the process check, so it is also written in processes that return early
        // below.
        MainService.startTime = System.currentTimeMillis();
        UcsLog.d(TAG, "initMoa() 1 isNeedLogin=" + isNeedLogin);
        // Marked as initialized even in a process that returns at the next check.
        MoaGlobalVarManager.setAPPInit(true);
        // In a non-main process nothing below runs: no Realm, no database, no SDK init, and the
        // listener is never called, so no login starts from that process.
        if (isServiceProcess(app)) {
            return;
        }
        Realm.init(app);
        // The message database, which MOADataContentProvider answers other apps from.
        DatabaseService.init(app);
        MoaEnAndDecryptFileUtil.deleteDecryptFile(); // 尽早Clean
        // The custom tasks are registered here, before SDKInitManager.init is called two lines
        // below.
        addcustomerInitTask(); // 添加定制化任务
        UcsLog.d(TAG, "initMoa() 2 isNeedLogin=" + isNeedLogin);
        SDKInitManager.init(app, listener); // 注意此处是异步有回调的方式
        // Registered right after init is started, without waiting for the listener, so activity
        // callbacks can arrive before init completes.
        app.registerActivityLifecycleCallbacks(new AppLifecycleObserver());
    }

    /**
     * 登录
     */
    public static void login(MessageLoginType msgLoginType) {
        UcsLog.i(TAG, "login msgLoginType:" + msgLoginType);
        // Only MESSAGE_LOGIN_AUTO re-logs in; every other value, null included, since == is used,
        // goes to checkAndLogin(1, 0).
        if (msgLoginType == MessageLoginType.MESSAGE_LOGIN_AUTO) {
            LoginUtil.checkAndReLogin(false);
        } else {
            LoginUtil.checkAndLogin(1, 0);
        }
    }

    /**
     * 判断__当前是否是后台服务进程
     */
    private static boolean isServiceProcess(Application application) {
        // Finds the name of the process with this pid among the running processes and compares it
        // with the package name; for package "pkg", process "pkg" gives false and "pkg:remote"
        // gives true.
        int myPid = android.os.Process.myPid();
        String pakName = application.getPackageName();

        String processName = null;
        // getRunningAppProcesses can return null, which is checked; if the pid is not found,
        // processName stays null.
        ActivityManager am = (ActivityManager)application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        if (procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                if (procInfo != null && procInfo.pid == myPid) {
                    processName = procInfo.processName;
                    break;
                }
            }
        }

        Log.e(TAG, "========> myPid=" + myPid + ", pakName=" + pakName + ", processName=" + processName);

        // A process name that could not be found counts as the main process, so full init still
        // runs; the comparison ignores case.
        if (processName == null || processName.equalsIgnoreCase(pakName)) {
            Log.e(TAG, "======================MOA main process=====================");
            return false;
        } else {
            Log.e(TAG, "======================MOA service process=====================");
            return true;
        }
    }

    /**
     * 添加BackgroundTask定制化初始化任务
     */
    private static void addcustomerInitTask() {
        SDKInitManager.addBackgroundInitTask(new SDKInitManager.Runnable() {

            @Override
            public void run() {
                // The SDK's managers hand their results to these observers.
                LoginManager.getInstance().setLoginObserver(new LoginObserverImpl());
                MsgManager.getInstance().setObserver(new MsgObserverImpl());
                ResourceManager.getInstance().setObserver(new ResourceObserverImpl());
                PSManager.getInstance().setPSObserver(PsModuleController.getInstance());
                // the group controller's context, which its results read, comes first
                GroupModuleController.init(MoaGlobalVarManager.getApplication());
                GroupManager.getInstance().setObserver(GroupModuleController.getInstance());
                CallManager.getInstance().setObserver(VoipModuleController.getInstance());
                UcspCallManager.getInstance().setObserver(UcspModuleController.getInstance());
                EmotionManager.getInstance().setObserver(new EmotionObserverImp());
            }
        });
        // Second task: registers the IChatCore implementation with ChatApplication through
        // initPubAccount.
        SDKInitManager.addBackgroundInitTask(new SDKInitManager.Runnable() {

            @Override
            public void run() {
                initPubAccount();
            }
        });
        SDKInitManager.addBackgroundInitTask(new SDKInitManager.Runnable() {

            @Override
            public void run() {
                // The null check means only one executor is created, however many times this task
                // runs.
                if (punchExec == null) {
                    punchExec = new ScheduledThreadPoolExecutor(1, new WorkerThreadFactory(TAG));
                    // A single worker thread logs PUNCH_THE_CLOCK at once and then every minute.
                    punchExec.scheduleAtFixedRate(new Runnable() {

                        @Override
                        public void run() {
                            LogUtil.i(TAG, "PUNCH_THE_CLOCK");
                        }
                    }, 0, 1, TimeUnit.MINUTES);
                }

                IntentFilter filter = new IntentFilter();
                // ACTION_DEVICE_IDLE_MODE_CHANGED exists only from API 23, so on older devices it
                // is left out.
                if (Build.VERSION.SDK_INT >= 23) {
                    filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
                }
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_SHUTDOWN);
                // An app-defined wake-up action, delivered to the same SysBroadcastReceiver as the
                // system screen, shutdown and connectivity actions.
                filter.addAction("com.talletia.softda.action_WAKEUP");
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                SysBroadcastReceiver mSysReceiver = new SysBroadcastReceiver();
                MoaGlobalVarManager.getApplication().registerReceiver(mSysReceiver, filter);
            }
        });

        SDKInitManager.addBackgroundInitTask(new SDKInitManager.Runnable() {

            @Override
            public void run() {
                // init runs first because dealForegroundCallbackListener gets the instance with
                // ForegroundCallbacks.get().
                ForegroundCallbacks.init(MoaGlobalVarManager.getApplication());
                dealForegroundCallbackListener();
            }
        });

        // Unlike the tasks above, this runs at once on the thread calling initMoa, not as a
        // background init task.
        BlockDetectByPrinter.start();

    }

    /**
     * Keeps MoaGlobalVarManager's foreground flag in step with the foreground and background
     * callbacks.
     */
    private static void dealForegroundCallbackListener() {
        ForegroundCallbacks foregroundCallbacks = ForegroundCallbacks.get();

        ForegroundCallbacks.Listener listener = new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                LogUtil.d(TAG, "dealForegroundCallbackListener onBecameForeground.");
                MoaGlobalVarManager.setAppForeGround(true);
            }

            @Override
            public void onBecameBackground() {
                LogUtil.d(TAG, "dealForegroundCallbackListener onBecameBackground.");
                MoaGlobalVarManager.setAppForeGround(false);
            }
        };
        foregroundCallbacks.addListener(listener);
    }

    /**
     * Shared by the whole class and created lazily by the third background task in
     * addcustomerInitTask.
     */
    private static ScheduledExecutorService punchExec;

    private static void initPubAccount() {
        // Core handed to ChatApplication: it always reports storage as usable and the user as
        // logged in, and puts directories under a hash of the current account.
        ChatApplication.setRealApp(MoaGlobalVarManager.getApplication(), new IChatCore() {
            @Override
            public boolean isAccountStoragePathOK() {
                return true;
            }

            @Override
            public boolean isLogined() {
                return true;
            }

            @Override
            public String queryContactUserName(String accountId) {
                return "";
            }

            @SuppressWarnings("ResultOfMethodCallIgnored")
            @Override
            public String getAvatarDir() {
                // Builds RESOURCE_PATH + "/msg_pubAcc/" + MD5 of the account + "/", creating it if
                // absent; returns null when the account is empty or mkdirs fails.
                String userAccount = MainService.getCurrentAccount();
                String filePath;
                if (!TextUtils.isEmpty(userAccount)) {
                    String dir = MD5.getInstance().stringToMD5(userAccount);
                    filePath = SystemUtil.RESOURCE_PATH + "/msg_pubAcc/" + dir + "/";
                    if (!new File(filePath).exists()) {
                        if (new File(filePath).mkdirs()) {
                            return filePath;
                        } else {
                            LogUtil.e(TAG, "new File(filePath).mkdirs() failed!");
                            return null;
                        }
                    } else {
                        return filePath;
                    }
                } else {
                    LogUtil.e(TAG, "getAvatarDir userAccount is empty");
                    return null;
                }
            }

            @Override
            public String getAvatarUrlByUserId(String userId) {
                // Returns the user id unchanged, so callers use the id itself as the avatar URL.
                LogUtil.d("app uri---", userId);
                return userId;
            }

            @Override
            public String getAccountImageDir() {
                // Same pattern as getAvatarDir, but under SystemUtil.getPublicAccountPath() and
                // hashed with Md5Encrypt.getHashMd5ByStr instead of the MD5 helper.
                String userAccount = MainService.getCurrentAccount();
                if (!TextUtils.isEmpty(userAccount)) {
                    String dir = Md5Encrypt.getHashMd5ByStr(userAccount);
                    String filePath = SystemUtil.getPublicAccountPath() + dir + "/";
                    File tmp = new File(filePath);
                    if (!tmp.exists()) {
                        if (tmp.mkdirs()) {
                            return filePath;
                        } else {
                            LogUtil.e(TAG, "new File(filePath).mkdirs() failed!");
                            return null;
                        }
                    } else {
                        return filePath;
                    }
                } else {
                    LogUtil.e(TAG, "getAccountImageDir userAccount is empty");
                    return null;
                }
            }
        });
    }

    /**
     * Instance method; if the lookup throws or yields null, it returns an empty PackageInfo, so
     * the result is never null.
     */
    public PackageInfo getPackageInfo() {
        PackageInfo packageinfo = null;
        try {
            packageinfo = MoaGlobalVarManager.getApplication().getPackageManager().
                    getPackageInfo(MoaGlobalVarManager.getApplication().getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            packageinfo = new PackageInfo();
        }
        return packageinfo;
    }


    /**
     * 返回信息模块AppConfig配置对象
     * @return 模块UI配置项
     */
    public static UiConfig parseUiConfig(){
        UcsLog.i("KotlinServiceUtils","parseUiConfig start..."+ TraceUtil.INSTANCE.of(10));
        // Fetches the current AppConfig and sends it through the parsing overload below, which
        // also stores the result.
        AppConfig appConfig = AppConfigApiUtils.getAppConfig(true);
        return parseUiConfig(appConfig);
    }

    /**
     * 解析AppConfig，获取业务依赖产品的配置数据
     * @param appConfig 应用配置对象
     * @return UI配置项
     */
    public static UiConfig parseUiConfig(AppConfig appConfig) {
        // A null config or a null detail list returns null and stores nothing.
        if (appConfig == null) {
            UcsLog.i(TAG,"parseUiConfig appConfig is null...");
            return null;
        }
        List<AppConfig.Detail> detailList = appConfig.getDetails();
        if (detailList == null) {
            UcsLog.i(TAG,"parseUiConfig details is null...");
            return null;
        }

        // Flags that no detail matches keep the values UiConfig gives them.
        UiConfig config = new UiConfig();
        for (AppConfig.Detail detail : detailList) {
            // Top-level modelCodes are checked before parentCodes; a value is shown only when
            // isShow() is exactly 1, and if codes repeat, the last detail wins.
            if (CONFIG_MSG_CODE.equals(detail.getModelCode())) {
                //msg
                config.isShowMsgSession = detail.isShow() == 1;
            } else if (CONFIG_CONTACT_CODE.equals(detail.getModelCode())) {
                //contact
                config.isShowContactSession = detail.isShow() == 1;
            } else if (CONFIG_MSG_CODE.equals(detail.getParentCode())) {
                // Under parent "message", scan is always hidden whatever isShow() says; under
                // "addressBook", a "search" modelCode sets isShowContactSearch rather than
                // isShowMsgSearch.
                if (CONFIG_MSG_START_CHAT_CODE.equals(detail.getModelCode())) {
                    //开始chat
                    config.isShowMsgStartChat = detail.isShow() == 1;
                } else if (CONFIG_MSG_SCAN_CODE.equals(detail.getModelCode())) {
                    //scan暂不实现
                    config.isShowMsgScan = false;
                } else if (CONFIG_MSG_FEEDBACK_CODE.equals(detail.getModelCode())) {
                    //意见反馈
                    config.isShowMsgFeedBack = detail.isShow() == 1;
                } else if (CONFIG_MSG_SEARCH_CODE.equals(detail.getModelCode())) {
                    //搜索空间
                    config.isShowMsgSearch = detail.isShow() == 1;
                }
            } else if (CONFIG_CONTACT_CODE.equals(detail.getParentCode())) {
                //contact
                if (CONFIG_CONTACT_ADD_CONTACT_CODE.equals(detail.getModelCode())) {
                    //添加联系人
                    config.isShowAddContact = detail.isShow() == 1;
                } else if (CONFIG_CONTACT_GROUP_CHAT_CODE.equals(detail.getModelCode())) {
                    //群组
                    config.isShowGroupChat = detail.isShow() == 1;
                } else if (CONFIG_CONTACT_PUBLIC_ACCOUNT_CODE.equals(detail.getModelCode())) {
                    //公众号
                    config.isShowPubAcc = detail.isShow() == 1;
                } else if (CONFIG_CONTACT_CONTACT_CODE.equals(detail.getModelCode())) {
                    //联系人
                    config.isShowContact = detail.isShow() == 1;
                } else if (CONFIG_CONTACT_SEARCH_CODE.equals(detail.getModelCode())) {
                    //联系人搜索
                    config.isShowContactSearch = detail.isShow() == 1;
                }
            }
        }
        UcsLog.i(TAG,"parseUiConfig config="+config);
        // Stored only when either top-level module is shown; with both hidden, the config is still
        // returned, but KotlinServiceUtils and the preference keep their old values.
        if (config.isShowMsgSession || config.isShowContactSession) {
            UcsLog.i(TAG,"parseUiConfig config.isShowMsgSession=" + config.isShowMsgSession + "--- parseUiConfig config.isShowContactSession=" + config.isShowContactSession);
            KotlinServiceUtils.setUiConfig(config);
            // Only ever set to true here; this method never clears it.
            PreferenceUtil.setIsShowMessageModel(true);
        }
        return config;
    }
}
