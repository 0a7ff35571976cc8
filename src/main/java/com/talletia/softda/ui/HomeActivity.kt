/*
 * Home screen that hosts a React Native channel home, the message module's fragment and a left
 * settings drawer. onCreate handles any pending SSO return to another app, sets MMKV flags and
 * builds the view. Most startup work waits for queueIdle, which runs once when the main thread
 * first idles: sign check, URL transit, IP check, the launch uri, WeChat, the update check and the
 * extension tasks. LiveData from the base service shows or hides the message container, ends the
 * screen on exit, and restarts the loading timeout on RN retry. onStop cancels the sign check, and
 * onDestroy cancels the IP job and drops the idle handler.
 */
package com.talletia.softda.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.securityauth.manager.SSOAuthLoginManager
import cn.com.talletia.android.securityauth.model.SSOAppToAppData
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.http.LogHttpManager
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.rn.ZTEReactFragment
import cn.com.talletia.router.account.AccountInterface
import cn.com.talletia.router.appupdate.AppUpdateInterface
import cn.com.talletia.router.base.IZTEBaseInterface
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.settings.SettingInterface
import cn.com.talletia.router.sign.LanguageType
import cn.com.talletia.router.sign.SignInterface
import cn.com.talletia.router.sign.SignResult
import cn.com.talletia.router.urltransit.UrlTransitInterface
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.wxapi.WeiXinService
import cn.com.talletia.zui.widgets.dialog.CommonDialog
import cn.com.talletia.zui.widgets.view.IDrawer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.talletia.aeow.R
import com.talletia.aeow.databinding.RnHomeViewBinding
import com.talletia.softda.service.AppMainService
import com.talletia.softda.share.ui.ShareFileActivity
import com.talletia.softda.util.AppLogger
import com.talletia.softda.util.BadgeUtil
import com.talletia.softda.util.IpInfo
import com.talletia.ztetransiturl.constant.DataConstant

import io.reactivex.disposables.Disposable

import kotlin.system.exitProcess

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job

private const val INTERVAL_CHECK_UPDATE = 10 * 60 * 1000L

/**
 * Index passed to the settings module when building the drawer fragment.
 */
private const val INDEX_SETTING = 5

/**
 * 主页入口 Activity
 */
@Route(path = "/main/home")
class HomeActivity : BaseActivity(), IWatermark, IDrawer, DefaultHardwareBackBtnHandler {
    companion object {
        /**
         * The same id configures the signature service and the update check.
         */
        private const val APP_APPID = "A00006"
    }

    /**
     * Log Tag
     */
    private val logTag = "HomeActivity"

    /**
     * The service that ARouter has under path, or null where it has none.
     */
    private fun routerService(path: String): Any? = ARouter.getInstance().build(path).navigation()

    /**
     * 主页所需uri
     */
    @Autowired(name = "uri")
    @JvmField
    var mUri: String? = null

    /**
     * APP更新服务
     */
    private val appUpdateService: AppUpdateInterface by
            routerLazy(clsPath = "/cn_com_talletia_app_update/appUpdateService")

    /**
     * 应用签名校验服务
     */
    private val signService: SignInterface by
            routerLazy(clsPath = "/cn_com_talletia_sign/SignService")

    /**
     * 基础服务
     */
    private val baseService: IZTEBaseInterface by
    routerLazy(clsPath = "/cn_com_talletia_base/zteBaseService")

    /**
     * 当前通知分发IdleHandler接口
     */
    override var mMessageQueueIdleHandler: MessageQueue.IdleHandler = MessageQueue.IdleHandler {
        // The handler forwards to queueIdle, whose false return makes the message queue drop it
        // after one run.
        AppLogger.d(localClassName, "queueIdle()")
        queueIdle()
    }

    /**
     * 上次检测更新时间
     */
    private var lastCheckUpdateTime: Long = 0

    /**
     * 异步接收IP检测协程任务
     */
    private var ipJob: Job? = null
    /**
     * 待释放的订阅
     */
    private var disposable: Disposable? = null

    fun initData() {

    }

    /**
     * 主页布局
     */
    private var rnHomeViewBinding: RnHomeViewBinding? = null

    /**
     * 初始化完成
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Dropping the saved fragment state stops the fragment manager from restoring old
        // fragments next to the ones initView loads again.
        savedInstanceState?.remove("android:support:fragments")
        // Runs before super.onCreate; any return to the calling app is posted 2 s later.
        initBackToApp()
        MmkvUtils.put("isLanucher", true)
        // The search permission flag is reset to false each time home is created.
        MmkvUtils.put("user_has_message_search_permission", false, "search")
        super.onCreate(savedInstanceState)
        AppLogger.d(logTag, "[Start] onCreate(Completed)")
        initData()
        initView()
    }

    /**
     * 初始化主页界面
     */
    private fun initView() {

        // The binding is kept so the LiveData observers and timeout can toggle its views later.
        rnHomeViewBinding =
            DataBindingUtil.setContentView(this, R.layout.rn_home_view)
        val appID = if ("release" == "release") {
            "A00005"
        } else {
            "A00165"
        }
        val requestBuilder = Glide.with(this).asGif().load(R.drawable.loading)
        // The !! requires the layout to contain loadingGif.
        requestBuilder.into(rnHomeViewBinding?.loadingGif!!)
        // Clears the launcher badge count to 0.
        BadgeUtil.setBadgeCount(this, 0)

        val messageService = routerService("/cn_com_talletia_message/messageService") as IMessageInterface
        // This container's visibility is later driven by getMsgLiveData.
        loadRootFragment(com.talletia.softda.R.id.fragment_container, messageService.getMessageMainFragment(0))
        // The settings menu fills the left drawer, which the top bar's head opens.
        val settingService = routerService("/cn_com_talletia_settings/settingService") as SettingInterface
        loadRootFragment(R.id.home_drawer_container, settingService.getSettingsFragment(INDEX_SETTING))
        // A share from another app that StartActivity kept: the message module takes it and the
        // share screen asks for the receivers.
        if (DataConstant.ISNEEDSHARE) {
            // With no stored intent, the message module gets nothing, but the share screen still
            // opens.
            DataConstant.SHARE_INTENT?.let { messageService.dealShareContent(it) }
            startActivity(Intent(this, ShareFileActivity::class.java))
        }

        val bundle = Bundle()
        bundle.putString("appId", appID)
        val  rnFragment = ZTEReactFragment.Builder()
            .setComponentName("com.talletia.rn.channelHome")
            .setLaunchOptions(bundle)
            .build(0)
        // Kept so onKeyUp can offer key events to the React Native fragment first.
        currentFragment = rnFragment
        loadRootFragment(
            R.id.rn_container,
            rnFragment
        )
        //动态切换聊天页面和动态页面
        baseService.getMsgLiveData().observe(this, Observer {
            // true shows the message container and false removes it from layout with GONE.
            if (it ) {
                rnHomeViewBinding?.fragmentContainer?.visibility = View.VISIBLE
            } else {
                rnHomeViewBinding?.fragmentContainer?.visibility = View.GONE
            }
        })
        // 退出接收更新处理
        baseService.getHomeLiveData().apply {

            observe(this@HomeActivity, Observer {

                // On false the screen finishes, and removing observers stops further callbacks.
                // Posting true then resets the shared LiveData, so a later HomeActivity that
                // observes it is not handed the stale false and closed at once.
                if (!it) {
                    finish()
                    removeObservers(this@HomeActivity)
                    postValue(true)
                }
            })
        }
        baseService.getRnReTryLiveData().apply {
            observe(this@HomeActivity, Observer {
                // Any emission triggers a retry, whatever its value.
                retry()
            })
        }
        // Starts the loading timeout for the first RN load.
        postDelayView()

    }

    /**
     * 重试
     */
    private fun retry() {
        // A retry shows the loading view again, hides the retry view and starts a fresh timeout.
        rnHomeViewBinding?.loadingView?.visibility = View.VISIBLE
        rnHomeViewBinding?.retryView?.visibility = View.GONE
        postDelayView()

    }

    private fun postDelayView() {
        // Each call posts its own 10 000 ms timer that swaps the loading view for the retry view.
        getHandler().postDelayed({
            rnHomeViewBinding?.loadingView?.visibility = View.GONE
            rnHomeViewBinding?.retryView?.visibility = View.VISIBLE
        }, 10 * 1000L)
    }

    /**
     * 处理未完成的日志上传任务
     */
    private fun salvageTask() {
        // Uploads log files left by an earlier run for the current user, tagged with the app
        // version name. With no user number, nothing is uploaded.
        AppLogger.d(logTag, "[Start] salvageTask()")
        // 启动时上传可能的残留日志
        val currUserNo = AccountApiUtils.getCurrUserNo(false)
        if (null != currUserNo) {
            AppLogger.i(logTag, "[onCreate] salvageTask execute, current user($currUserNo)")
            LogHttpManager.getInstance(MFLog.config).salvageTask(
                currUserNo, packageManager?.getPackageInfo(this.packageName, 0)?.versionName ?: ""
            )
        }
    }

    /**
     * 主线程空闲时执行的初始化逻辑
     * @return 返回false，执行一次后移除。
     */
    override fun queueIdle(): Boolean {
        // Returns false, so this whole chain runs once for each time the handler is registered.
        AppLogger.i(logTag, "[Start] queueIdle()")
        signCheck()
        //初始化外域地址
        initUrlTransit()
        // The job is kept so onDestroy can cancel it.
        ipJob = IpInfo.check()
        AppLogger.i(logTag, "uri地址是$mUri")
        mUri?.let { uri ->
            Handler().post {
                val url =
                    routerService("/cn_com_talletia_url_transit/urltransitService") as UrlTransitInterface
                url.openUrl(this@HomeActivity, uri)
            }
        }
        WeiXinService.initWechatSDK(this)
        doCheckVersionUpdate()
        // 节日活动相关初始化
        checkADChrist()
        initProject()
        initEntranceInfo()
        initAdvertisement()
        return false
    }

    private fun initBackToApp() {
        // Handles any SSO app-to-app record left for this start.
        AppLogger.i("----[otherApp]-【onCreate】---", "-------" + System.currentTimeMillis() + "------------")
        val app2appData = MmkvUtils.getParcelable("SSOAppToAppData", SSOAppToAppData::class.java) as SSOAppToAppData?
        AppLogger.i("---[otherApp]-【onCreate】---app2appData's value is :", "--------" + app2appData + "------------")
        app2appData?.let {
            // After 2000 ms the user is sent back to the calling app. The stored record is then
            // removed, so the same record is replayed only once.
            Handler().postDelayed({
                SSOAuthLoginManager(this@HomeActivity).backToApp(this@HomeActivity, app2appData)
                AppLogger.i("SSOAuthCheckManager", "---------clearSSOAppToAppData----------")
                MmkvUtils.removeValueForKey("SSOAppToAppData")
            }, 2000)
        }
    }

    /**
     * 初始化外域地址
     */
    private fun initUrlTransit() {
        val urlTransitInterface = routerService("/cn_com_talletia_url_transit/urltransitService") as UrlTransitInterface
        urlTransitInterface.getOtherDomain()
    }

    /**
     * 首页广告
     */
    private fun initAdvertisement() {
        val appMainService = routerService("/appMain/appMainService") as AppMainService
        val accountService = routerService("/cn_com_talletia_app_account/accountService") as AccountInterface
        // The account service fetches the home ads for this version id, with this activity as
        // host.
        accountService.getHomeAdvertiseList(this, appMainService.getVersionId())
    }

    /**
     * 应用签名校验
     */
    private fun signCheck() {
        AppLogger.i(logTag, "initSign()")
        signService.config(APP_APPID) {
            // Local language type "2" selects English; any other value, including null, selects
            // Chinese.
            it.languageType = if(Languages.getLocalLanType() == "2")LanguageType.EN else LanguageType.ZH
        }
        val currUser = AccountApiUtils.getCurrAccount(true)?.getUserNo()
        // The check runs only with a non-empty user number. Its LiveData is observed with this
        // activity's lifecycle.
        if (!currUser.isNullOrEmpty()) {
            signService.signCheck(BaseApp.getInstance(), currUser)
                .observe(this, Observer<Any?> { singResult ->
                    singResult?.let {
                        // The cast requires the emitted value to be a SignResult.
                        handleSingleResult(it as SignResult)
                    }
                })
        }
    }

    /**
     * 处理可信签名认证结果
     */
    private fun handleSingleResult(result: SignResult) {
        AppLogger.i(logTag, "sing result = $result")
        when(result) {
            // REJECT ends the whole process at once; every other result is ignored.
            SignResult.REJECT -> {
                android.os.Process.killProcess(android.os.Process.myPid())
                exitProcess(0)
            }
            else -> Unit
        }
    }

    /**
     * onResume()
     */
    override fun onResume() {
        super.onResume()
        AppLogger.d(logTag, "[Start] onResume()")
        // 启动时上传可能的残留日志
        val currUserNo = AccountApiUtils.getCurrUserNo(false)
        if (null != currUserNo) {
            AppLogger.i(logTag, "[onResume] salvage check, current user($currUserNo)")
            // Each resume checks for leftover logs for the current user, tagged with the version
            // name; with no user, it does nothing.
            LogHttpManager.getInstance(MFLog.config).salvageCheck(
                currUserNo, packageManager?.getPackageInfo(this.packageName, 0)?.versionName ?: ""
            )
        }
        // Sends the home-open tracking event on every resume.
        this.addTrackAgent()
        AppLogger.d(logTag, "[Start] onResume(Completed)")
    }


    /**
     * 人脸录入 操作指导说明对话框
     */
    private fun showOperationGuide() {
        // 弹提示
        CommonDialog(this, true, false).run {
            // Guide dialog where both buttons only dismiss it and touches outside do not close it.
            setTitleText(getString(com.talletia.softda.R.string.face_tip_guide_title))
            setContentText(getString(com.talletia.softda.R.string.face_tip_guide_msg))
            setSureBtnText(getString(com.talletia.softda.R.string.face_tip_guide_know))
            setCanceledOnTouchOutside(false)
            setSureBtnClicklistener {
                dismiss()
            }
            setSureBtnTextColor(ContextCompat.getColor(this@HomeActivity, com.talletia.softda.R.color.face_tip_blue))
            setCancelBtnClicklistener {
                dismiss()
            }
            show()
        }
    }

    /**
     * 人脸录入 密码认证失败提示消息框
     */
    private fun showPasFailDialog() {
        // Neither back nor an outside touch can close this dialog, so OK is the only way out.
        CommonDialog(this, true, false).apply {
            setTitleText(getString(com.talletia.softda.R.string.face_pas_fail_title))
            setContentText(getString(com.talletia.softda.R.string.face_pas_fail_msg))
            setSureBtnText(getString(R.string.ok))
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            setSureBtnTextColor(ContextCompat.getColor(this@HomeActivity, com.talletia.softda.R.color.face_tip_blue))
            setSureBtnClicklistener {
                // OK dismisses the dialog, logs the user out, shows the re-login toast and
                // finishes home, in that order.
                dismiss()
                // 退出登录
                AccountApiUtils.getServer().logout(this@HomeActivity)
                // 退出应用
                Toast.makeText(this@HomeActivity,
                    com.talletia.softda.R.string.app_error_password_wrong_5_times_re_login, Toast.LENGTH_SHORT).apply {
                    show()
                }
                finish()
            }
            show()
        }
    }
    /**
     * 执行版本更新检测
     */
    private fun doCheckVersionUpdate() {
        // lastCheckUpdateTime starts at 0, so the first call always checks. With a check at minute
        // 0, a call at minute 5 is skipped and one at minute 11 runs. The field belongs to the
        // instance, so a new HomeActivity checks again.
        val now = System.currentTimeMillis()
        // 10分钟内只检测一次版本升级
        if (now - lastCheckUpdateTime > 10 * 60 * 1000) {
            appUpdateService.checkNewVersion(this@HomeActivity, APP_APPID, showToast = false)
            lastCheckUpdateTime = System.currentTimeMillis()
        }
    }

    /**
     * 打开应用侧滑设置菜单
     */
    override fun openLeftDrawer() {
        // All three drawer methods act on the left edge of appHomeDrawer, which holds the settings
        // fragment.
        findViewById<DrawerLayout>(R.id.appHomeDrawer).openDrawer(Gravity.LEFT)
    }

    /**
     * 关闭应用侧滑设置菜单
     */
    override fun closeLeftDrawer() {
        findViewById<DrawerLayout>(R.id.appHomeDrawer).closeDrawer(Gravity.LEFT)
    }

    /**
     * 获取侧滑菜单打开状态
     */
    override fun isDrawerOpen(): Boolean {
        return findViewById<DrawerLayout>(R.id.appHomeDrawer).isDrawerOpen(Gravity.LEFT)
    }

    /**
     * 主页OnStop状态
     */
    override fun onStop() {
        super.onStop()
        // 取消签名校验任务
        signService.cancel()
    }

    /**
     * 主页Destroy状态
     */
    @ExperimentalCoroutinesApi
    override fun onDestroy() {
        super.onDestroy()
        // Cancels the IP check if it is still running and removes the idle handler in case it
        // never ran.
        ipJob?.cancel()
        disposable?.dispose()
        Looper.myQueue().removeIdleHandler(mMessageQueueIdleHandler)
    }

    /**
     * 按模块编码选择页面，当前仅记录日志
     */
    public fun selectPageForModelCode(modeCode: String?) {
        AppLogger.w(logTag, "selectPageForModelCode($modeCode)")
        if (modeCode.isNullOrEmpty()) {
            return
        }
    }

    override fun onBackPressedSupport() {
        // Back sends the whole task to the background instead of finishing, so home stays alive.
        moveTaskToBack(true)

    }

    override fun invokeDefaultOnBackPressed() {
      // When React Native does not handle back itself, nothing happens.
      return
    }

    var currentFragment: ZTEReactFragment? = null

    /**
     * Key events go to the React Native fragment first; if it consumes one, true is returned and
     * the activity's own handling is skipped.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        currentFragment?.run {
            if (onKeyUp(keyCode, event)) {
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }
}
