/*
 * Builds the About screen: it shows the app icon, the build time read from the application's
 * metadata and the version name, then wires up the back, update-check, privacy-policy and
 * version-row clicks. The update check goes through an update service resolved lazily by route,
 * and the privacy link goes through a sign service resolved by route on every click. A rapid-tap
 * detector on the version text keeps the times of recent taps in mHits. The update service is
 * released in onDestroy, which also resolves it if the user never tapped the update button.
 */
package cn.com.talletia.app.settings.ui

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import cn.com.talletia.account.Account
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.settings.BuildConfig
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.utils.SettingLogger
import cn.com.talletia.commonutils.AppConfigUtils
import cn.com.talletia.framework.base.getResourceColor
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.appupdate.AppUpdateInterface
import cn.com.talletia.router.sign.Region
import cn.com.talletia.router.sign.SignInterface
import cn.com.talletia.router.sign.SignResult
import cn.com.talletia.router.watermark.IWatermark

import com.alibaba.android.arouter.launcher.ARouter

class SettingAboutActivity : BaseActivity(), IWatermark  {
    /**
     * Resolved through ARouter the first time it is read, which is either the update button click
     * or onDestroy. The resolved class name, or "null", is logged together with a stack trace
     * snippet before the cast.
     */
    private val routerService by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_update/appUpdateService = " +
                "${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        service as AppUpdateInterface
    }
    private lateinit var appReleaseTimeTextView: TextView
    private lateinit var appVersionTextView: TextView
    private lateinit var aboutUpdateButton: TextView
    private lateinit var topbarBackButton: TextView
    private lateinit var  settingAboutIcon : ImageView
    private lateinit var versionLayout: RelativeLayout
    private lateinit var  privacyPolicy : TextView //隐私政策

    private lateinit var serviceAgreement : TextView //用户政策
    private lateinit var  copyrightTextView: TextView
    /**
     * Fetched once in onCreate, and the editor is taken from it at the same time.
     */
    private var mSharedPreferences: SharedPreferences? = null
    private var mEditor: SharedPreferences.Editor? = null
    var count = 0
    var lastClickTime = System.currentTimeMillis()

    /**
     * SDK 需要填写的内部功能区 ID,公共服务填写PublicServer
     */
    var SpaceId : String = ""

    /**
     * SDK 需要传递的内容id，可以获取具体的内容.
     * 如果是应用内模块，传入应用内模块，比如：OnlineHelp
     */
    var ContentId : String = ""

    private val five = 5
    companion object {
        const val REG_PROTOCOL = "reg_protocol"
        private val DEBUG_ON = "debug_on"
        /**
         * 跟踪信令功能，事件的码值
         */
        const val TRACK_RESULT : Int = 7

        /**
         * Each id/tag pair is passed through privacyClick to addCustomTrackAgent as the event id
         * and label.
         */
        const val PRIVACY_POLICY_ID = "setting_view_privacypolicy"
        const val PRIVACY_POLICY_TAG = "预览关于我们里面隐私政策文案"
        const val SERVICE_AGREEMENT_ID = "setting_view_serviceagreement"
        const val SERVICE_AGREEMENT_TAG = "预览关于我们里面用户协议文案"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        settingAboutIcon = findViewById(R.id.settingAboutIcon)
        versionLayout = findViewById(R.id.versionLayout)
        // Hiding the row also removes access to its long-press (debug panel) and tap (version
        // record) handlers below.
        if(AppConfigUtils.accountType.equals("0")) {
            versionLayout.visibility = View.GONE
        }
        appReleaseTimeTextView = findViewById(R.id.appReleaseTimeTextView)
        appVersionTextView = findViewById(R.id.appVersionTextView)
        aboutUpdateButton = findViewById(R.id.aboutUpdateButton)
        topbarBackButton = findViewById(R.id.topbarBackButton)
        privacyPolicy = findViewById(R.id.privacyPolicy)
        copyrightTextView = findViewById(R.id.tv_copyright)
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            mEditor = mSharedPreferences?.edit();
        }
        settingAboutIcon.setImageResource(R.drawable.setting_about_icon)
        // Returning true consumes the long-press, so the plain click listener does not also open
        // the version record.
        versionLayout.setOnLongClickListener {
            val intent = Intent(this@SettingAboutActivity, DebugPanelActivity::class.java)
            startActivity(intent)
            true
        }

        versionLayout.setOnClickListener {
            val intent = Intent(this@SettingAboutActivity,SettingVersionRecordActivity::class.java)
            startActivity(intent)
        }

        // Stays an empty string if reading the metadata throws, so the text view shows nothing
        // instead of crashing the screen.
        var built_time: String? = ""
        try {
            val app=BaseApp.getInstance().packageManager.getApplicationInfo(BaseApp.getInstance().packageName,
                PackageManager.GET_META_DATA)
            built_time=app.metaData.getString("BUILD_TIME")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        appReleaseTimeTextView.text = built_time
        // The version name is prefixed with "V", so a versionName of 3.2.1 is shown as V3.2.1. A
        // null result falls back to just "V".
        appVersionTextView.text = "V" + (packageManager?.getPackageInfo(packageName, 0)?.versionName ?: "")
        topbarBackButton.setOnClickListener {
            finish()
        }
        aboutUpdateButton.setOnClickListener {
            routerService?.checkNewVersion(this@SettingAboutActivity, "A00006")
        }
        privacyPolicy.setOnClickListener {
            privacyClick(R.id.privacyPolicy, PRIVACY_POLICY_ID, PRIVACY_POLICY_TAG)
        }
        appVersionTextView.setOnClickListener {
            continuousClick()
        }

        //对接平台适配修改--start
        when(BuildConfig.FLAVOR){
            "fttr", "iepms", "flavorbase", "supplier", "channel", "binjiang" -> {
                copyrightTextView.setText(R.string.setting_about_copyright_supplier)
                aboutUpdateButton.visibility = View.VISIBLE
                if(BuildConfig.FLAVOR=="channel"){
                    privacyPolicy.setTextColor(getResourceColor(R.color.setting_about_primary_textcolor))
                }
            }

            "baosteel" -> {
                copyrightTextView.setText(R.string.setting_about_copyright_baosteel)
                aboutUpdateButton.visibility = View.VISIBLE
            }
        }
        //--end

    }

    /**
     * Resolves the sign service on each call. If the current account has a non-empty user id, the
     * service's app id is refreshed with it first. For the privacy view, some flavors navigate to
     * the account module's privacy page, and the rest open the sign history. Any other view id
     * opens the list history for the registration-protocol region.
     */
    private fun privacyClick(viewId: Int, eventID: String, eventTag: String) {
        val service = ARouter.getInstance().build("/cn_com_talletia_sign/SignService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_sign/SignService = " +
                "${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        val signRouterService = service as SignInterface

        if(signRouterService!=null){

            val account: Account? = AccountApiUtils.getCurrAccount(true)
            val userIno = account?.userId
            if(!userIno.isNullOrEmpty()){
                signRouterService.signUpdateAppId(BaseApp.getInstance(), userIno)
            }

            // Left null on the direct-navigation path, so no observer is attached there and no
            // tracking event is sent.
            var resultStatus: LiveData<SignResult>? = null

            if(viewId==R.id.privacyPolicy) {
                when(BuildConfig.FLAVOR){
                    "ctyun", "baosteel", "binjiang" -> {
                        AccountApiUtils.navigate2Privacy()
                    }
                    else->{
                        resultStatus = signRouterService.showSignHistory(this@SettingAboutActivity)
                    }
                }
            }else{
                resultStatus = signRouterService.showListHistoryByFromArea(this@SettingAboutActivity,Region.REGPROTOCOL.region)
            }

            // observeForever is not tied to this activity's lifecycle. The callback fires whenever
            // the service posts a result, and only a TRACK_RESULT status is tracked.
            resultStatus?.observeForever(Observer<SignResult> {
                if (it.status == TRACK_RESULT) {
                    SettingLogger.w("Setting", "[click $eventID] track event")

                    TrackAgentManager.getInstance()?.addCustomTrackAgent(eventID, eventTag, "", "", null)
                }
            })
        }else{
            SettingLogger.w("Setting", "[click $eventID] signRouterService is null.")
        }

    }

    /**
     * Treats mHits as a sliding window of the last COUNTS tap times, with the oldest at index 0.
     * Each tap shifts the window left and stores the current uptime at the end. For example, taps
     * at 1000, 1300, 1600, 1900 and 2200 ms leave mHits[0]=1000, which is at least 2200-1500=700,
     * so the toast shows.
     */
    private fun continuousClick() {

        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()

        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
            // Resetting to zeros means another full set of COUNTS quick taps is needed, because
            // the zero slots are older than any window (given uptime past DURATION).
            mHits = LongArray(COUNTS)
            Toast.makeText(this@SettingAboutActivity, "10209", Toast.LENGTH_LONG).show()
        }
    }
    /**
     * Sets both the window size and the tap count needed. It is declared before mHits so it
     * already holds its value when mHits is initialized.
     */
    val COUNTS = 5
    val DURATION = (1.5 * 1000).toLong() // 1.5秒内连续点击间隔
    var mHits = LongArray(COUNTS)

    /**
     * Reading routerService here triggers its lazy resolution if the update button was never used.
     */
    override fun onDestroy() {
        super.onDestroy()
        routerService?.onDestroy()
    }
}
