/*
 * Follows every activity of the process and reacts to account, language and memory events. The
 * lifecycle callbacks keep weak references in activityList and keep the canonical name of the last
 * resumed or specially created activity in currentActivity. They also run the SSO check on start
 * and, for three flavors, count started activities to send foreground and background tracking
 * events. Login success notifies the modules and starts tracking and, outside four flavors, the
 * watermark. Logout, a language change or a reload request finishes tracked activities except
 * those held, then opens login or home, while the screen still showing is named in
 * actRecordToFinishWhenPause and finished on its next pause.
 */
package com.talletia.softda

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND
import android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE
import android.content.ComponentCallbacks2.TRIM_MEMORY_MODERATE
import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
import android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.annotation.RequiresApi

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.account.AccountEvent
import cn.com.talletia.account.AccountStatus
import cn.com.talletia.account.LoginReason
import cn.com.talletia.account.LoginStatus
import cn.com.talletia.account.repository.AccountRepository
import cn.com.talletia.account.ui.BindingPhoneNumberActivity
import cn.com.talletia.account.ui.LoginActivity
import cn.com.talletia.account.ui.LoginPrivacyActivity
import cn.com.talletia.account.ui.RegisterActivity
import cn.com.talletia.account.ui.RegisterImproveActivity
import cn.com.talletia.account.ui.ResetPasswordActivity
import cn.com.talletia.account.ui.ResetPwdVerifyIdentityActivity
import cn.com.talletia.account.ui.VerifyCodeLoginActivity
import cn.com.talletia.android.sign.view.SignHistoryDetailActivity
import cn.com.talletia.android.track.TrackAgent
import cn.com.talletia.android.util.AppUtils
import cn.com.talletia.android.util.DateUtil
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.app.base.data.eventbus.LanguageEvent
import cn.com.talletia.app.base.logger.device.DeviceInfoCollect
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.base.ui.delegate.ApplicationDelegate
import cn.com.talletia.framework.base.SimpeNavigationCallback
import cn.com.talletia.framework.base.context
import cn.com.talletia.framework.base.getPackageName
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.account.AccountInterface
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.uac.UacInterface
import cn.com.talletia.zmail.lib.calendar.ui.PolytechnicActivity

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.talletia.softda.moa.StartActivity
import com.talletia.softda.ui.HomeActivity
import com.talletia.softda.sdk.SdkManager
import com.talletia.softda.util.AppLogger
import com.talletia.softda.util.MoaGlobalVarManager
import com.talletia.softda.util.watermarkInit

import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.WeakReference

private const val TAG = "ICenterAppDelegate"

class ICenterAppDelegate : ApplicationDelegate() {

    private var compositeDisposable: CompositeDisposable? = null
    /*当前Activity*/
    private var currentActivity: String? = null

    /**
     * Set by the AccountEvent observer: true on a Success status, false on Cancel. A Cancel runs
     * onLogout only while it is true, and onActivityStarted refreshes person data only while it is
     * true.
     */
    var hasAccountLogin = false//是否已经登录

    /** The sign-out whose login screen onLogout opened: the status observer opens none for it. */
    private var loggedOutStatus: AccountStatus? = null

    /**
     * Weak references, so tracking never keeps an activity alive. An entry whose activity has been
     * collected is skipped by every loop except finishAndExit, which removes all entries.
     */
    private val activityList = ArrayList<WeakReference<Activity>>()
    /*保存需要在pause时进行结束的界面*/
    val actRecordToFinishWhenPause = ArrayList<String>()

    init {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
    }

    override fun onCreate(base: Application) {
        // the message module's application and context, which its preferences and init read, and the SDK's context,
        // which its managers read (the emotion pictures' folder)
        MoaGlobalVarManager.setApplication(base)
        MoaGlobalVarManager.setAppContext(base)
        SdkManager.getInstance().setAppContext(base)
        super.onCreate(base)
        // For this flavor the multi-device confirm screen, stored by simple name, skips the SSO
        // check, counts for the account-status observer, and is tracked at creation without the
        // special-scene check.
        if (BuildConfig.FLAVOR == IEPMS_APPFLAVOR) {
            actNoSSOCheck.add(MULTI_DEV_LOGIN_CONFIRM_ACT)
            actNoAccountStatusCheck.add(MULTI_DEV_LOGIN_CONFIRM_ACT)
            actRelaunchCheck.add(MULTI_DEV_LOGIN_CONFIRM_ACT)
        }
        //语言
        Languages.setLocalLanType("1")
        Languages.switchLanguage(base)
        /*关于活动跳转问题*/
        registerActivityLifecycleListener(base)
        /*登录状态管理*/
        AccountApiUtils.getServer().liveAccountStatus().observeForever {
            // This observer is never removed, so it runs for the life of the process; hasLogin
            // only feeds the log line.
            val hasLogin = it.status is LoginStatus.Success
            AppLogger.i(TAG, "handleLoginResult---hasLogin->" + hasLogin + ", " + it.status + ", " + currentActivity)
            // Acts only while the current screen is in actNoAccountStatusCheck, matched by
            // canonical name, or is the multi-device confirm screen, matched by the text after the
            // last dot. For example, a current name a.b.MultiDeviceLoginConfirmActivity yields
            // MultiDeviceLoginConfirmActivity.
            if (actNoAccountStatusCheck.contains(currentActivity)
                || (actNoAccountStatusCheck.contains(MULTI_DEV_LOGIN_CONFIRM_ACT) && currentActivity?.substringAfterLast('.') == MULTI_DEV_LOGIN_CONFIRM_ACT)) {
                // !== compares identity, so only the exact object onLogout already acted on is
                // skipped. Any other Cancel status on these screens clears the flag and reloads
                // login.
                if (it.status is LoginStatus.Cancel && it !== loggedOutStatus) {
                    hasAccountLogin = false
                    reloadLogin(context())
                }
            }
        }

        /*多语言变更*/
        LiveEventBus.get(LanguageEvent::class.java).observeForever { event ->
            AppLogger.d("account", "LanguageEvent changed: " + event.language)
            // Modules update first. The walk then runs under the list's lock, and reloadHomeWith
            // follows it, so home opens over the screens that were kept.
            appModules.forEach {
                it.onChangeLanguage(base)
            }
            // The only name held is the current screen's. It may be null, and then no activity is
            // held by name.
            val filterActs = arrayOf(currentActivity)
            AppLogger.d(TAG, "finishActivityWithOut[" + filterActs + "], " + TraceUtil.of(2))
            synchronized(activityList) {
                val iterator = activityList.iterator()
                while (iterator.hasNext()) {
                    val ref = iterator.next()
                    var act = ref.get()
                    if (act != null) {
                        if (act is Languages.LanguageChangeHandler) {
                            act.onLanguageChanged()
                        }
                        // An activity is finished unless it handles language changes itself or is
                        // the current screen. With A handling changes, B current and C neither, A
                        // is refreshed and kept, B is kept, and C is finished.
                        val isNotHoldAct = ((act is Languages.LanguageChangeHandler).not()).and(filterActs.contains(act.javaClass.canonicalName).not())
                        AppLogger.d(TAG, "activity[" + AccountApiUtils + "] itName: " + act.javaClass.canonicalName + ", isNotHoldAct: " + isNotHoldAct + ")")
                        act = act.takeIf { isNotHoldAct }
                        if (act != null) {
                            AppLogger.d(TAG, "activity[" + act + "] finish: size(" + activityList.size + ").")
                            act.finish()
                            ref.clear()
                            iterator.remove()
                        }
                    }
                }
            }
            //重新进入首页
            reloadHomeWith(context())
        }
        //登录状态变化通知
        LiveEventBus.get(AccountEvent::class.java).observeForever { event ->
            val status = event.accountStatus
            AppLogger.d(TAG, "Account changed: " + status.status + ", " + status.data)
            //登录成功通知，登录成功必须处理的事件
            when (status.status) {
                is LoginStatus.Success -> {
                    // Modules get onUserLogin before tracking starts. trackInit then reads the
                    // current account's user id, falling back to the user number.
                    AppLogger.d(TAG, "[Start] AccountEvent onUserLogin")
                    hasAccountLogin = true
                    onUserLogin(base)
                    AppLogger.d(TAG, "[Start] AccountEvent onUserLogin watermarkInit")
                    // The watermark is set up for every flavor except the four compared here.
                    if (BuildConfig.FLAVOR != CTYUN_APPFLAVOR && BuildConfig.FLAVOR != CHANNEL_APPFLAVOR && BuildConfig.FLAVOR != BAOSTEEL_APPFLAVOR && BuildConfig.FLAVOR != BINJIANG_APPFLAVOR) {
                        //水印初始化
                        watermarkInit()
                    }

                    AppLogger.d(TAG, "[Start] AccountEvent onUserLogin trackInit")
                    trackInit()
                    AppLogger.d(TAG, "[Start] AccountEvent onUserLogin Completed")
                }

                is LoginStatus.Cancel -> {
                    AppLogger.d(TAG, "AccountEvent onLogout, hasAccountLogin=" + hasAccountLogin)
                    // A Cancel without an earlier Success does nothing. Otherwise the status is
                    // stored in loggedOutStatus before onLogout, so the status observer can
                    // recognise it.
                    if (hasAccountLogin) {
                        hasAccountLogin = false
                        loggedOutStatus = status
                        onLogout(base)
                    }
                }
                else -> {}
            }
        }
    }

    override fun onUserLogin(base: Application) {
        // Modules are told in the order appModules lists them.
        for (appModule in appModules) {
            appModule.onUserLogin(base)
        }
    }

    override fun onLogout(base: Application) {
        for (appModule in appModules) {
            appModule.onLogout(base)
        }
        // The message module, which no manifest lifecycle holds, signs its engine out too, and the UAC
        // drops the account's seed of its dynamic code.
        (ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation() as IMessageInterface?)?.messageLogout()
        (ARouter.getInstance().build("/cn_com_talletia_uac/uacService").navigation() as UacInterface?)?.deleteAuthFile()
        // reloadLogin runs last, after every module and both routed services have been told.
        reloadLogin(context())
    }

    override fun onTerminate(base: Application) {
        super.onTerminate(base)
        // The isDisposed check makes a second onTerminate do nothing.
        if (null != compositeDisposable) {
            if (!compositeDisposable!!.isDisposed) {
                compositeDisposable!!.dispose()
            }
        }
    }


    @RequiresApi(Build.VERSION_CODES.M)
    override fun onTrimMemory(base: Application, level: Int) {
        super.onTrimMemory(base, level)
        AppLogger.d(TAG, "onTrimMemory ," + "内存使用情况打印==" + DeviceInfoCollect.getRunningMemory(base.getApplicationContext()))
        // Levels are matched exactly, and only TRIM_MEMORY_BACKGROUND (40) acts. Higher levels
        // such as TRIM_MEMORY_MODERATE (60) and TRIM_MEMORY_COMPLETE (80), and the unlisted
        // TRIM_MEMORY_RUNNING_MODERATE (5), are only logged.
        when (level) {
            TRIM_MEMORY_RUNNING_LOW -> AppLogger.d(TAG, "onTrimMemory TRIM_MEMORY_RUNNING_LOW,处于前台，当前内存很低了")
            TRIM_MEMORY_RUNNING_CRITICAL -> AppLogger.d(TAG, "onTrimMemory TRIM_MEMORY_RUNNING_CRITICAL,处于前台，大多数后台程序已经被杀死")
            TRIM_MEMORY_UI_HIDDEN -> AppLogger.d(TAG, "onTrimMemory TRIM_MEMORY_UI_HIDDEN,该进程的UI已经不可见了")
            TRIM_MEMORY_BACKGROUND -> {
                AppLogger.d(TAG, "onTrimMemory TRIM_MEMORY_BACKGROUND,This is a good opportunity to clean up resources ,内存不足，并且该进程是后台进程")

                // Keeps the current screen and every HomeActivity instance by canonical name, and
                // finishes every other tracked activity.
                finishActivityWithOut(currentActivity, HomeActivity::class.java.canonicalName)
            }
            TRIM_MEMORY_MODERATE -> AppLogger.d(TAG, "onTrimMemory TRIM_MEMORY_MODERATE,内存非常低了")
            TRIM_MEMORY_COMPLETE -> AppLogger.d(TAG, "onTrimMemory TRIM_MEMORY_COMPLETE,内存严重不足")
            else -> AppLogger.d(TAG, "onTrimMemory level = $level")
        }
    }


    /**
     * Returns false when this very instance is already tracked; otherwise appends it at the end
     * and returns true. onActivityCreated inserts at index 0 instead, so the list is not in
     * creation order. isResume makes the activity current before the lookup.
     */
    private fun checkToAddActivityList(activity: Activity, isResume: Boolean = false): Boolean {
        if (isResume) {
            currentActivity = activity.javaClass.canonicalName
        }
        activityList.forEach {
            val act = it.get()
            if (act != null) {
                AppLogger.d(TAG, "checkToAddActivityList[${activity.javaClass.canonicalName} : ${act.javaClass.canonicalName}], " + TraceUtil.of(2))
                if (activity == act) {
                    // return inside the inline forEach leaves checkToAddActivityList itself, not
                    // just the lambda.
                    return false
                }
            }
        }
        AppLogger.e(TAG, "checkToAddActivityList[${activity.javaClass.canonicalName}] not exists, " + TraceUtil.of(2))
        activityList.add(WeakReference(activity))
        return true
    }

    /**
     * Holds are canonical names and may include null. Every live tracked activity whose class name
     * is not held is finished and its entry removed, and a held name keeps every instance of that
     * class. With holds (a.Home) and entries a.Home, a.Detail, a.Detail, both Detail screens are
     * finished and one entry remains.
     */
    private fun finishActivityWithOut(vararg holdCanonicalActs: String?) {
        AppLogger.d(TAG, "finishActivityWithOut[" + holdCanonicalActs + "], " + TraceUtil.of(2))
        synchronized(activityList) {
            val iterator = activityList.iterator()
            while (iterator.hasNext()) {
                val ref = iterator.next()
                var act = ref.get()
                if (act != null) {
                    val isNotHoldAct = holdCanonicalActs.contains(act.javaClass.canonicalName).not()
                    AppLogger.d(TAG, "activity[" + AccountApiUtils + "] itName: " + act.javaClass.canonicalName + ", isNotHoldAct: " + isNotHoldAct + ")")
                    act = act.takeIf { isNotHoldAct }
                    if (act != null) {
                        AppLogger.d(TAG, "activity[" + act + "] finish: size(" + activityList.size + ").")
                        act.finish()
                        ref.clear()
                        iterator.remove()
                    }
                }
            }
        }
    }

    private fun isAppForeground(): Boolean {
        // True when the foreground process name equals this app's package name.
        return getPackageName() == AppUtils.foregroundProcessName(context())
    }

    /**
     * In the background the current screen is forgotten, and only the held names survive. In the
     * foreground the current screen is also kept, and later it is recorded to finish on pause.
     */
    override fun reloadLogin(context: Context, vararg holdCanonicalActs: String) {
        AppLogger.w(TAG, "reloadLogin onInterrupt(${activityList.size}), ${isAppForeground()}, ${currentActivity}. ${TraceUtil.of(6)}")
        /*app在前台时，保留当前页面*/
        if (!isAppForeground()) {
            currentActivity = null
            finishActivityWithOut(*holdCanonicalActs)
        } else {
            finishActivityWithOut(currentActivity, *holdCanonicalActs)
        }
        // When the login screen is already current, nothing navigates; only LoginReason.NORMAL's
        // ordinal is stored under the kick-out key.
        if (currentActivity != null && currentActivity == LoginActivity::class.java.canonicalName) {
            MmkvUtils.put("cn.com.talletia.kick.out.notify", LoginReason.NORMAL.ordinal, "loginTips")
            return
        }
        /*跳转前不关闭当前页面，记录下来在pause时再结束*/
        if (currentActivity != null) {
            AppLogger.w(TAG, "actRecordToFinishWhenPause($currentActivity), ${actRecordToFinishWhenPause.size}")
            actRecordToFinishWhenPause.add(currentActivity!!)
        }
        // One flavor starts LoginActivity directly. The others go through the account router, and
        // if that navigation is interrupted, StartActivity opens instead.
        if (BuildConfig.FLAVOR == IEPMS_APPFLAVOR) {
            val mContext = context()
            val intent = Intent(mContext, LoginActivity::class.java)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (mContext !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            mContext.startActivity(intent)
        } else {
            AccountApiUtils.navigate2Login(callback = object : SimpeNavigationCallback() {
                override fun onInterrupt(postcard: Postcard?) {
                    AppLogger.w(TAG, "reloadLogin onInterrupt(${activityList.size}).")
                    val mContext = context()
                    val intent = Intent(mContext, StartActivity::class.java)
                    if (mContext !is Activity) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    mContext.startActivity(intent)
                }

                override fun onArrival(postcard: Postcard?) {
                    AppLogger.w(TAG, "reloadLogin onArrival(${activityList.size}).")
                }
            })
        }
    }

    /**
     * Prunes the same way reloadLogin does, then runs the shared home navigation. Unlike
     * reloadLogin, it does not stop when the login screen is current.
     */
    override fun reloadHome(context: Context, vararg holdCanonicalActs: String) {
        AppLogger.w(TAG, "reloadHome(" + activityList.size + "), ${isAppForeground()}, $currentActivity. ${TraceUtil.of(6)}")
        /*app在前台时，保留当前页面*/
        if (!isAppForeground()) {
            currentActivity = null
            finishActivityWithOut(*holdCanonicalActs)
        } else {
            finishActivityWithOut(currentActivity, *holdCanonicalActs)
        }
        reloadHomeWith(context)
    }

    /**
     * currentIsLoginAct is evaluated once and captured by the callback, so a later change to
     * currentActivity does not change what onInterrupt does.
     */
    private fun reloadHomeWith(context: Context) {
        /*跳转前不关闭当前页面，记录下来在pause时再结束*/
        val currentIsLoginAct = currentActivity != null && currentActivity == LoginActivity::class.java.canonicalName
        if (!currentIsLoginAct) {
            AppLogger.w(TAG, "actRecordToFinishWhenPause($currentActivity), ${actRecordToFinishWhenPause.size}")
            currentActivity?.let { actRecordToFinishWhenPause.add(it) }
        }
        AccountApiUtils.navigate2Home(context, object : SimpeNavigationCallback() {
            override fun onInterrupt(postcard: Postcard?) {
                AppLogger.w(TAG, "reloadHome($currentIsLoginAct) onInterrupt(" + activityList.size + ", ${postcard?.tag},currentActivity is -- ${currentActivity})")
                // If home navigation is interrupted, the router opens login, unless the screen
                // left showing is already the login screen.
                if (!currentIsLoginAct) {
                    AccountApiUtils.navigate2Login()
                }
            }

            override fun onArrival(postcard: Postcard?) {
                AppLogger.w(TAG, "reloadHome($currentIsLoginAct) onArrival(" + activityList.size + ").")
            }
        })
    }

    /**
     * Finds a live HomeActivity among the tracked activities and switches its page to modeCode.
     * Without one, home opens through the account repository, and an interrupted navigation falls
     * back to login.
     */
    override fun reloadHomeForMessage(context: Context, modeCode: String?) {
        AppLogger.w(TAG, "reloadHomeForMessage() modeCode: ($modeCode).activityList= $activityList, ${TraceUtil.of()}")
        // The list's lock is held for both the search and the navigation call.
        synchronized(activityList) {
            var isLaunchHome = false
            var act: Activity? = null
            val iterator = activityList.iterator()
            while (iterator.hasNext()) {
                val ref = iterator.next()
                val tmp = ref.get()
                if (tmp != null) {
                    if (tmp is HomeActivity) {
                        isLaunchHome = true
                        act = tmp
                    }
                }
                // Stops at the first HomeActivity found, so if several are tracked, only the
                // earliest entry is used.
                if (isLaunchHome) {
                    break
                }
            }
            AppLogger.w(TAG, "reloadHomeForMessage(isLaunchHome: $isLaunchHome) modeCode: (" + modeCode + "). " + act)
            if (isLaunchHome) {
                val layout = act as HomeActivity
                layout.selectPageForModelCode(modeCode)
            } else if (!isLaunchHome) {
                AccountRepository.navigate2Home(context, object : NavigationCallback {
                    override fun onLost(postcard: Postcard?) {
                        AppLogger.w(TAG, "initialModules onLost: ")
                    }

                    override fun onFound(postcard: Postcard?) {
                        AppLogger.w(TAG, "initialModules onFound:")
                    }

                    override fun onInterrupt(postcard: Postcard?) {
                        AppLogger.w(TAG, "initialModules onInterrupt:")
                        AccountApiUtils.navigate2Login()
                    }

                    override fun onArrival(postcard: Postcard?) {
                        AppLogger.w(TAG, "initialModules onArrival:")
                    }
                })
            }
        }
    }

    /**
     * Finishes each tracked activity together with its task and empties the list, including
     * entries whose activity is gone. With killProcess, the process kills itself and then exits;
     * the exception is reached only if System.exit returns.
     */
    fun finishAndExit(killProcess: Boolean) {
        synchronized(activityList) {
            val iterator = activityList.iterator()
            while (iterator.hasNext()) {
                val ref = iterator.next()
                val act = ref.get()
                AppLogger.d(TAG, "activity[" + act + "] finished.")
                act?.finishAndRemoveTask()
                ref.clear()
                iterator.remove()
            }
            if (killProcess) {
                android.os.Process.killProcess(android.os.Process.myPid())
                System.exit(0)
                throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
            }
        }
    }


    /**
     * The fields of this callback object are shared by all its callbacks, so the foreground count
     * and the timestamp persist across activities.
     */
    private fun registerActivityLifecycleListener(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Set from isChangingConfigurations at each stop. A start that follows a configuration
            // change does not count as a return to the foreground, and that start then clears the
            // flag.
            var isConfigChanged = false//是否为系统配置影响

            // The count below changes only for the three flavors checked in onActivityStarted and
            // onActivityStopped. This timestamp begins the interval reported as app_livetime when
            // the count falls back to zero.
            var lastForegroundTime: Long = 0//最后一次位于前台时的时间
            /*跟踪有多少个启动的Activity*/
            var foregroundActivities = 0

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                AppLogger.d(TAG, "${activity.javaClass.simpleName} registerActivityLifecycleListener onActivityCreated, add to activity list.")
                AppLogger.d(TAG, "ExecutionOrder--" + activity.javaClass.simpleName + " Created Time Is, " + DateUtil.dateStr)
                AppLogger.d(TAG, "task trace is --" + TraceUtil.of() + ",lastActivity is " + activity.callingActivity)
                // Screens in actRelaunchCheck, matched by simple name, become current and go to
                // the front of the list without the account check in handleSpecialScenes.
                if (actRelaunchCheck.contains(activity.javaClass.simpleName)) {
                    currentActivity = activity.javaClass.canonicalName
                    activityList.add(0, WeakReference(activity))
                    return
                }
                // Read only for the log line below.
                val hasLanuched = MmkvUtils.getBoolean("isLanucher", false)
                AppLogger.d(TAG, "current activity name is" + activity.javaClass.simpleName + ".had lanuched:" + hasLanuched)

                /*特殊情形处理*/
                if (handleSpecialScenes(activity)) {
                    // handleSpecialScenes returns false only when there is no user number, after
                    // it has finished or redirected the new activity, which is then not tracked
                    // here.
                    currentActivity = activity.javaClass.canonicalName
                    activityList.add(0, WeakReference(activity))
                    val name = activity.javaClass.canonicalName
                    if (name != null && actRecordToFinishWhenPause.contains(name)) {
                        AppLogger.w(TAG, "onActivityCreated activity contains destory: $name. actRecordToFinishWhenPause:$hasLanuched")
                        // A new HomeActivity drops the pending record for its class, so that
                        // record cannot finish the new home screen on its first pause.
                        if (activity is HomeActivity) {
                            actRecordToFinishWhenPause.remove(name)

                        }
                    }
                    if (activity is HomeActivity) {
                        // Each time a home screen is created, the message service, if its route
                        // resolves, is told to update its UI config.
                        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation() ?: null
                        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
                        (service as IMessageInterface?)?.updateUIConfig()
                    }
                }
            }

            override fun onActivityStarted(activity: Activity?) { //活动启动中的标志+1
                // 位于前台时记录到建立app位于前台计时0位置
                if ((BuildConfig.FLAVOR == SUPPLIER_APPFLAVOR) || (BuildConfig.FLAVOR == CHANNEL_APPFLAVOR)
                    || (BuildConfig.FLAVOR == BAOSTEEL_APPFLAVOR)) {
                    // The first started activity marks a return to the foreground, unless it
                    // follows a configuration change.
                    foregroundActivities++
                    if (foregroundActivities == 1 && !isConfigChanged) {
                        if (hasAccountLogin) {
                            // While logged in, person data are cleared and queried again for the
                            // current user. The !! on userId throws if no current account is
                            // found.
                            var client = ARouter.getInstance().build("/cn_com_talletia_app_account/accountService").navigation() ?: null
                            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_account/accountService = ${client?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
                            val personInfoService = client as AccountInterface
                            personInfoService.clearPersons()
                            personInfoService.queryAndSaveZtePersons(AccountApiUtils.getCurrAccount(true)?.userId!!)
                            personInfoService.queryNewMycolleagues(AccountApiUtils.getCurrAccount(true)?.userId!!)
                        }
                        //埋点部分
                        val StreamPath = when (BuildConfig.FLAVOR) {
                            CHANNEL_APPFLAVOR -> "/iPartner/Other"
                            SUPPLIER_APPFLAVOR -> "/iCenter/Other"
                            BAOSTEEL_APPFLAVOR -> "/iCenter/Other"
                            else -> "/iCenter/Other"
                        }
                        TrackAgentManager.getInstance()?.trackCommonAgentWithNoJsonData(
                            "app_appear", BaseApp.instance.getString(R.string.app_front), StreamPath)
                        lastForegroundTime = System.currentTimeMillis()
                    }
                    isConfigChanged = false
                }
                printActivityList("onActivityStarted")
                // Screens in actNoSSOCheck, matched by simple name, skip both the SSO check and
                // tracking here; onActivityResumed still adds them.
                if (actNoSSOCheck.contains(activity?.javaClass?.simpleName)) {
                    return
                }
                AppLogger.d("IcenterApp", "sso-check for ${activity?.javaClass?.simpleName}")
                AccountApiUtils.getServer().check(activity!!)
                checkToAddActivityList(activity)
            }

            override fun onActivityResumed(activity: Activity?) {
                AppLogger.d("IcenterApp", "${activity?.javaClass?.simpleName} onActivityResumed")
                // Every resume makes this activity current and adds it if missing, so
                // currentActivity follows the last resumed screen.
                checkToAddActivityList(activity!!, true)
            }

            // 活动销毁后开始销毁后作业
            override fun onActivityDestroyed(activity: Activity) {
                // Entries are matched by identity, so only the destroyed instance is removed.
                val iterator = activityList.iterator()
                while (iterator.hasNext()) {
                    val ref = iterator.next()
                    val act = ref.get()
                    if (act != null && act === activity) {
                        ref.clear()
                        iterator.remove()
                        AppLogger.d(TAG, "${activity.javaClass.simpleName} onActivityDestroyed, add remove from activity list.")
                        AppLogger.d(TAG, "ExecutionOrder--" + activity.javaClass.simpleName + " CreatedTimeIs, " + DateUtil.dateStr)
                    }
                }
                printActivityList("onActivityDestroyed")
            }


            override fun onActivityPaused(activity: Activity?) {
                AppLogger.d("IcenterApp", "${activity?.javaClass?.canonicalName} onActivityPaused(${activity!!.javaClass.canonicalName})" + " = " + activityList.size)
                val canonicalName = activity.javaClass.canonicalName
                if (null != canonicalName) {
                    // Example: reloadLogin while on a.Settings records a.Settings. When the login
                    // screen covers it, Settings pauses, the record is removed, and Settings
                    // finishes.
                    val mRemove = actRecordToFinishWhenPause.contains(canonicalName)
                    AppLogger.d("IcenterApp", "$canonicalName actRecordToFinishWhenPause contains: $mRemove")
                    if (mRemove) {
                        AppLogger.d("IcenterApp", "$canonicalName 记录为要finish的， 则在pause时进行finish ")
                        actRecordToFinishWhenPause.remove(canonicalName)
                        if (!activity.isDestroyed) {
                            activity.finish()
                        }
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }

            override fun onActivityStopped(activity: Activity?) {
                if ((BuildConfig.FLAVOR == SUPPLIER_APPFLAVOR)
                    || (BuildConfig.FLAVOR == CHANNEL_APPFLAVOR)
                    || (BuildConfig.FLAVOR == BAOSTEEL_APPFLAVOR)) {
                    // When the count reaches zero, app_disappear is sent. app_livetime then
                    // reports the milliseconds since lastForegroundTime together with the employee
                    // id, or an empty string when the account has none.
                    foregroundActivities--
                    if (foregroundActivities == 0) {
                        val StreamPath = when (BuildConfig.FLAVOR) {
                            CHANNEL_APPFLAVOR -> "/iPartner/Other"
                            SUPPLIER_APPFLAVOR -> "/iCenter/Other"
                            BAOSTEEL_APPFLAVOR -> "/iCenter/Other"
                            else -> "/iCenter/Other"
                        }
                        TrackAgentManager.getInstance()?.trackCommonAgentWithNoJsonData(
                            "app_disappear", BaseApp.instance.getString(R.string.app_back), StreamPath)
                        val liveTIme = (System.currentTimeMillis() - lastForegroundTime)
                        val ID = if (AccountApiUtils.getCurrAccount()?.employeeId.isNullOrEmpty()) {
                            ""
                        } else {
                            AccountApiUtils.getCurrAccount()?.employeeId
                        }
                        val jsonObject = JsonObject()
                        jsonObject.addProperty("interval", liveTIme)
                        jsonObject.addProperty("employeeID", ID)
                        TrackAgentManager.getInstance()
                            ?.addCustomTrackAgent("app_livetime",
                                BaseApp.instance.getString(R.string.app_live), StreamPath, "", jsonObject)
                    }
                    // The flag is set after the count check. So when the only started activity is
                    // rotated, the stop still reports disappearance, while the following start
                    // sends no app_appear and keeps the old lastForegroundTime.
                    isConfigChanged = if (activity != null) activity.isChangingConfigurations else false
                }
            }
        })
    }

    /**
     * Logs each tracked reference's activity on one line, tagged with the lifecycle event that
     * triggered it.
     */
    private fun printActivityList(flag: String) {
        val tstr = StringBuffer()
        tstr.append("the task has activities are :--->\n")
        val iterator = activityList.iterator()
        while (iterator.hasNext()) {
            tstr.append(iterator.next().get().toString() + " --")
        }
        AppLogger.i(TAG, "when activity $flag ,then show the task activity message:$tstr")
    }

    /*特殊情况处理*/
    private fun handleSpecialScenes(newAct: Activity): Boolean {
        // Without a user number, the new activity is never tracked by the caller. Over the login
        // screen it is finished; elsewhere it becomes the only tracked screen, starts
        // StartActivity and finishes itself. In both cases false is returned. With a user number,
        // or when the lookup throws, true is returned.
        try {
            val currUserNo = AccountApiUtils.getCurrUserNo()
            AppLogger.i(TAG, "The Account Information Obtained Is" + currUserNo)
            if (currUserNo.isNullOrEmpty()) {
                // currentActivity still names the previous screen here, because the new activity
                // becomes current only in the branch below.
                val lastIsLoginAct = LoginActivity::class.java.canonicalName == currentActivity
                AppLogger.w(TAG, "---【no Account】---lastActName: $currentActivity => ${newAct.javaClass.canonicalName}, lastIsLoginAct: $lastIsLoginAct =${newAct.callingActivity}")
                if (lastIsLoginAct) {
                    newAct.finish()
                } else {
                    AppConfigApiUtils.getAppConfig()
                    currentActivity = newAct.javaClass.canonicalName
                    activityList.add(0, WeakReference(newAct))
                    // The new activity is already current and first in the list, so it survives
                    // while every other tracked activity is finished.
                    finishActivityWithOut(currentActivity)
                    if (currentActivity != null) {
                        AppLogger.w(TAG, "actRecordToFinishWhenPause($currentActivity), ${actRecordToFinishWhenPause.size}")
                        actRecordToFinishWhenPause.add(currentActivity!!)
                    }
                    val intent = Intent(newAct, StartActivity::class.java)
                    if (newAct !is Activity) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    newAct.startActivity(intent)
                    newAct.finish()
                    // Finishing during creation skips the pause, so the record is dropped here.
                    currentActivity?.let { actRecordToFinishWhenPause.remove(it) }
                }
                return false
            }
        } catch (e: Exception) {
            AppLogger.i(TAG, "the Exception Information Is" + e.message)
        }
        return true
    }

    /**
     * [trackInit]初始化埋点
     */
    private fun trackInit() {
        //埋点部分
        val host = when (BuildConfig.FLAVOR) {
            SUPPLIER_APPFLAVOR -> SUPPLIER_TRACK_URL
            CTYUN_APPFLAVOR -> getCTYunTrackUrl()
            CHANNEL_APPFLAVOR -> ICENTER_TRACK_URL
            SUBCONTRACTOR_APPFLAVOR -> SUBCONTRACTOR_TRACK_URL
            BAOSTEEL_APPFLAVOR -> BAOSTEEL_TRACK_URL
            BINJIANG_APPFLAVOR -> BINJIANG_TRACK_URL
            else -> ICENTER_TRACK_URL
        }
        val appKey = when (BuildConfig.FLAVOR) {
            CHANNEL_APPFLAVOR -> "YOUR_CHANNEL_TRACK_APP_KEY"
            else -> "YOUR_TRACK_APP_KEY"
        }
        val productId = when (BuildConfig.FLAVOR) {
            SUPPLIER_APPFLAVOR -> "YOUR_SUPPLIER_TRACK_PRODUCT_ID"
            CHANNEL_APPFLAVOR -> "YOUR_TRACK_PRODUCT_ID"
            else -> "YOUR_TRACK_PRODUCT_ID"
        }
        val appName = when (BuildConfig.FLAVOR) {
            CHANNEL_APPFLAVOR -> "YOUR_TRACK_APP_NAME"
            SUPPLIER_APPFLAVOR -> "YOUR_SUPPLIER_TRACK_APP_NAME"
            else -> "YOUR_TRACK_APP_NAME"
        }
        // Host, app key, product id and app name above are each chosen by flavor, with the else
        // branches as fallback. The user id is the current account's userId or else the user
        // number, and the !! throws if both are null.
        TrackAgent.init(
            BaseApp.instance,
            "YOUR_TRACK_APP_ID",
            host,
            AccountApiUtils.getCurrAccount()?.userId
                ?: AccountApiUtils.getCurrUserNo()!!,
            productId, appKey, appName
        )
        // The second argument is true for one flavor only.
        TrackAgentManager.getInstance()?.initTrack(true,
            (BuildConfig.FLAVOR == CTYUN_APPFLAVOR)
        )
    }

    /**
     * Returns the non-test tracking address.
     */
    fun getCTYunTrackUrl(): String {
        return CTYUN_TRACK_URL
    }


    companion object {
        private val CHANNEL_KEY = "channel"
        private val CHANNEL_ZTE = "MFChannelTypeZTE"
        private val CHANNEL_CT_YUN = "MFChannelTypeCTYUN"

        const val FOREGROUND_ACTIVITY_NUM = 1  //界面处于前台活跃的activity数量

        const val BACKGROUND_ACTIVITY_NUM = 0  //界面处于后台活跃的activity数量

        const val ICENTER_TRACK_URL = "https://tracking.example/itpdcs/"

        const val CTYUN_TRACK_URL = "https://cloud-tracking.example/itpdcs/"
        const val CTYUN_TRACK_URL_TEST = "http://cloud-tracking-test.example/itpdcs/"

        const val SUPPLIER_TRACK_URL = "https://tracking.example/itpdcs/"

        const val SUBCONTRACTOR_TRACK_URL = "https://tracking.example/itpdcs/"

        val BAOSTEEL_TRACK_URL = "https://tracking.example/itpdcs/"

        /**
         * Only code inside this companion may reassign it.
         */
        var BINJIANG_TRACK_URL = "https://tracking.example/itpdcs/"
            private set

        const val ICENTER_APPFLAVOR = "icenter"

        const val CHANNEL_APPFLAVOR = "channel"

        const val CTYUN_APPFLAVOR = "ctyun"

        const val SUPPLIER_APPFLAVOR = "supplier"

        const val SUBCONTRACTOR_APPFLAVOR = "subcontractor"

        const val BAOSTEEL_APPFLAVOR = "baosteel"

        const val BINJIANG_APPFLAVOR = "binjiang"

        private const val IEPMS_APPFLAVOR = "iepms"

        const val BridgeActivityName = "BridgeActivity"

        const val FaceLoginActivityName = "CaptureActivity"

        private const val MULTI_DEV_LOGIN_CONFIRM_ACT = "MultiDeviceLoginConfirmActivity"

        /**
         * Simple names checked in onActivityStarted; these screens skip the SSO check and are not
         * added to activityList when they start.
         */
        private val actNoSSOCheck = arrayListOf(
                StartActivity::class.java.simpleName,
                LoginActivity::class.java.simpleName,
                LoginPrivacyActivity::class.java.simpleName,
                SignHistoryDetailActivity::class.java.simpleName,
                BridgeActivityName,
                PolytechnicActivity::class.java.simpleName,
                FaceLoginActivityName,
                "DeviceUpdateWebActivity",
                RegisterActivity::class.java.simpleName,
                RegisterImproveActivity::class.java.simpleName ,
                ResetPwdVerifyIdentityActivity::class.java.simpleName,
                VerifyCodeLoginActivity::class.java.simpleName,
                BindingPhoneNumberActivity::class.java.simpleName,
                ResetPasswordActivity::class.java.simpleName
        )

        /**
         * Names compared with currentActivity by the account-status observer, which reloads login
         * on a Cancel status while one of these screens is current.
         */
        private val actNoAccountStatusCheck = arrayListOf(
                StartActivity::class.java.canonicalName,
                LoginPrivacyActivity::class.java.canonicalName,
                RegisterActivity::class.java.canonicalName,
                RegisterImproveActivity::class.java.canonicalName,
                ResetPwdVerifyIdentityActivity::class.java.canonicalName,
                VerifyCodeLoginActivity::class.java.canonicalName,
                BindingPhoneNumberActivity::class.java.canonicalName,
                ResetPasswordActivity::class.java.canonicalName,
                LoginPrivacyActivity::class.java.simpleName,
                SignHistoryDetailActivity::class.java.canonicalName
        )
        /**
         * Simple names checked in onActivityCreated; these screens become current and go first in
         * activityList without the special-scene check.
         */
        private val actRelaunchCheck = arrayListOf(
                StartActivity::class.java.simpleName,
                LoginActivity::class.java.simpleName,
                LoginPrivacyActivity::class.java.simpleName,
                SignHistoryDetailActivity::class.java.simpleName,
                BridgeActivityName,
                FaceLoginActivityName,
                "ChatActivity",
                "PubAccMsgActivity",
                "UcspConferenceActivity",
                "WorkNotifyListActivity",
                "DeviceUpdateWebActivity",
                RegisterActivity::class.java.simpleName,
                RegisterImproveActivity::class.java.simpleName,
                "WXEntryActivity",
                ResetPwdVerifyIdentityActivity::class.java.simpleName,
                VerifyCodeLoginActivity::class.java.simpleName,
                BindingPhoneNumberActivity::class.java.simpleName,
                ResetPasswordActivity::class.java.simpleName
        )
        private const val TAG = "ICenterAppDelegate"
    }
}
