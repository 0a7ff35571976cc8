/*
 * Builds the settings screen, which shows or hides its entries based on a stored debug flag, the
 * build flavor and whether the current account is a tourist. It routes each entry to another
 * settings screen or to the message service, and logs out through a confirmation dialog. initView
 * creates the preferences and editor fields, and both the dev-mode listener and onDestroy reuse
 * them to save the debug inputs. onCreate has to set the layout before initView and initListener
 * run, because both of them use the layout's synthetic views.
 */
package cn.com.talletia.app.settings.ui

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.Toast

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.account.IAccountServer
import cn.com.talletia.account.LoginReason
import cn.com.talletia.app.settings.BuildConfig
import cn.com.talletia.app.settings.R
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog

import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.android.synthetic.main.activity_setting.*

import org.jetbrains.anko.startActivity

class SettingActivity : BaseActivity() {
    private var mSharedPreferences: SharedPreferences? = null
    private var mEditor: SharedPreferences.Editor? = null


    companion object {
        const val MAP_REQUEST_CODE = 10000
        private const val DEBUG_HTTP_HOST = "debug_http_host"
        private const val DEBUG_APP_ID = "debug_app_id"
        private const val DEBUG_LAUNCHER_PARAM = "debug_launcher_param"
        private const val DEBUG_ON = "debug_on"

        // 弹出face id的登录对话框
        const val SHOW_FACE_AUTH_DIALOG = "show_face_auth_dialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initView()
        initListener()
    }

    @SuppressLint("CommitPrefEdits")
    private fun initView() {

        //region 调试开关逻辑
        if (mSharedPreferences == null) {
            // Preferences and editor are created only once, and the same editor is reused for
            // every later write.
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            mEditor = mSharedPreferences?.edit()
        }
        // The debug section and its toggle listener are set up only when the stored flag is
        // already true, so this screen can switch debug mode off but never on.
        if (mSharedPreferences!!.getBoolean(DEBUG_ON, false)) {
            debug_on.visibility = View.VISIBLE
            devOptions.visibility = View.VISIBLE
            devMode.isChecked = true
            // Unchecking saves false right away with apply and hides both debug sections.
            devMode.setOnCheckedChangeListener { _, isChecked ->
                mEditor!!.putBoolean(DEBUG_ON, isChecked).apply()
                if (!isChecked) {
                    debug_on.visibility = View.GONE
                    devOptions.visibility = View.GONE
                }
            }
            // A missing key shows an empty field.
            debug_app.setText(mSharedPreferences!!.getString(DEBUG_APP_ID, ""))
            hostAndPort.setText(mSharedPreferences!!.getString(DEBUG_HTTP_HOST, ""))
            launchParam.setText(mSharedPreferences!!.getString(DEBUG_LAUNCHER_PARAM, ""))
        } else {
            debug_on.visibility = View.GONE
            devOptions.visibility = View.GONE
        }

        //endregion
        //region 游客或无工号时隐藏消息设置
        if (BuildConfig.FLAVOR == "fttr" || BuildConfig.FLAVOR == "channel"
                || BuildConfig.FLAVOR == "flavorbase" || BuildConfig.FLAVOR == "iepms") {
            // The non-short-circuit or always evaluates both sides, and a null account gives a
            // null employeeId, which counts as empty, so message settings are hidden for tourists
            // and for accounts without an employee ID.
            if (accountService.isTourist() or AccountApiUtils.getCurrAccount(true)?.employeeId.isNullOrEmpty()) {
                me_message.visibility = View.GONE
            }
        }
        //endregion
        //region 游客隐藏退出按钮
        if ((BuildConfig.FLAVOR == "fttr" || BuildConfig.FLAVOR == "channel"
                        || BuildConfig.FLAVOR == "flavorbase" || BuildConfig.FLAVOR == "iepms")
                && accountService.isTourist()) {
            // Tourists on these four flavors do not see the logout button, while tourists on other
            // flavors still do.
            login_btn_login.visibility = View.GONE
        }
        //endregion

        //region 游客隐藏注销账户item
        if (accountService.isTourist()) {
            // The delete-account entry is hidden for tourists on every flavor.
            me_delete_account.visibility = View.GONE
        }
        //endregion
    }

    private fun initListener() {
        generalBackButton.setOnClickListener { finish() }
        me_message.setOnclickListener {
            // 消息设置
            messageService.gotoMessageSetting(this)
        }
        me_setting.setOnclickListener {
            startActivity<SettingGeneralActivity>()
        }
        me_upload.setOnclickListener {
            startActivity<SettingBugReportActivity>()
        }
        me_delete_account.setOnclickListener {
            // 注销账户
            startActivity<SettingDeleteAccount>()
        }
        me_about.setOnclickListener {
            startActivity<SettingAboutActivity>()
        }

        // Clicking only opens the confirmation dialog, and the logout happens only when the user
        // confirms.
        login_btn_login.setOnClickListener {
            showLogoutTip()
        }
    }

    /**
     * 退出确认对话框，游客显示登录提示
     */
    private fun showLogoutTip() {

        // A tourist on channel sees the login prompt text, while a logged-in user sees the exit
        // text. An fttr tourist never reaches this dialog because the button is hidden.
        val contentTextId: Int = if ((BuildConfig.FLAVOR == "channel"
                        || BuildConfig.FLAVOR == "flavorbase" || BuildConfig.FLAVOR == "iepms")
                && accountService.isTourist()) {

            R.string.setting_login_confirm
        } else {
            R.string.setting_exit_confirm
        }
        val msg = getString(contentTextId)

        ConfirmDialog(this)
                .config {
                    leftText = getString(R.string.ui_confirm_dialog_cancel)
                    rightText = getString(R.string.ui_confirm_dialog_confirm)

                    // The server's logout result goes to logout, and the dialog closes whether or
                    // not it succeeded.
                    rightClick = View.OnClickListener {
                        val hasLogout =
                                AccountApiUtils.getServer().logout(it.context)
                        logout(hasLogout)
                        dialog.dismiss()
                    }

                    leftClick = View.OnClickListener { dialog.dismiss() }
                }.show(msg = msg)
    }

    /**
     * Only an explicit true counts as success, so false or null shows a toast and the screen stays
     * open.
     */
    fun logout(logoutSuccess: Boolean?) {
        if (logoutSuccess == true) {
            // The screen finishes first, then the local session is cleared with the NORMAL reason,
            // and then the app navigates to login.
            finish()
            accountService.logout(this, LoginReason.NORMAL)
            AccountApiUtils.navigate2Login()
        } else {
            //失败可以通知一下
            Toast.makeText(this, R.string.app_log_login_out_error, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        //region 调试开关逻辑
        if (debug_on.visibility == View.VISIBLE) {
            // The inputs are saved with synchronous commits only while the debug section is
            // visible, so edits are lost once dev mode has been unchecked.
            mEditor?.putString(DEBUG_APP_ID, debug_app.text.toString())?.commit()
            mEditor?.putString(DEBUG_HTTP_HOST, hostAndPort.text.toString())?.commit()
            mEditor?.putString(DEBUG_LAUNCHER_PARAM, launchParam.text.toString())?.commit()
        }
        //endregion
        super.onDestroy()
    }

    /**
     * Resolved on first use, which happens in initView.
     */
    private val accountService: IAccountServer by lazy {
        AccountApiUtils.getServer()
    }

    /**
     * 通过 ARouter 获取消息服务
     */
    private val messageService: IMessageInterface by lazy {
        // Resolved on the first click of the message entry and logged together with a call trace.
        // The non-null cast throws if navigation returns null or some other type.
        ARouter.getInstance()
                .build("/cn_com_talletia_message/messageService")
                .navigation()
                .also {
                    ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${it?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
                } as IMessageInterface
    }
}
