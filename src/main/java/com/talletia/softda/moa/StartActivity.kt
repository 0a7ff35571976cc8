package com.talletia.softda.moa

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.account.LoginReason
import cn.com.talletia.account.LoginStatus
import cn.com.talletia.router.security.SecurityInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.softda.BuildConfig
import com.talletia.softda.ui.HomeAdvertisementActivity
import com.talletia.softda.util.AppLogger
import com.talletia.ztetransiturl.constant.DataConstant

/**
 * Day limits kept private to this file: MAX_DAY_IEPMS is 30, MAX_DAY is 7.
 */
private const val MAX_DAY_IEPMS = 30

private const val MAX_DAY = 7

private const val TAG = "StartActivity"

/**
 * The launcher screen. A user who is not logged in goes to the login screen. A logged-in user whose
 * last login lies more than MAX_DAY days back (MAX_DAY_IEPMS in the iepms flavor) is logged out
 * with reason UNUSED_MAX_DAY, which the login screen tells, and goes to login too; any other user
 * goes home, after the home advertisement when the server gave one. A share from another app (ACTION_SEND) is kept for home, which opens the share screen.
 */
class StartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Intent.ACTION_SEND == intent.action) {
            // Another app shares into this one: home opens the share screen once signed in.
            DataConstant.SHARE_INTENT = intent
            DataConstant.ISNEEDSHARE = true
        }
        val userNo = AccountApiUtils.getCurrUserNo(true)
        AppLogger.i(TAG, "onCreate, user: ${!userNo.isNullOrEmpty()}")
        if (userNo.isNullOrEmpty()) {
            toLogin()
            return
        }
        val security = ARouter.getInstance().build("/cn_com_talletia_app_security/SecurityService")
                .navigation() as SecurityInterface
        val maxDay = if (BuildConfig.FLAVOR == "iepms") MAX_DAY_IEPMS else MAX_DAY
        security.checkForceOut(this, maxDay).observe(this) { forceOut ->
            if (forceOut) {
                AppLogger.w(TAG, "last login is more than $maxDay days back")
                // the app's delegate opens the login screen on the sign-out
                AccountApiUtils.logout(this, LoginReason.UNUSED_MAX_DAY)
                finish()
            } else {
                // A new process holds no current user, and the way home needs one: the SSO check (which
                // the app's delegate skips for this screen) restores it from the stored session first.
                AccountApiUtils.getServer().liveAccountStatus().observe(this) {
                    if (it.status is LoginStatus.Success && !isFinishing) {
                        // The home advertisement that the server gave shows first, when there is one.
                        if (!HomeAdvertisementActivity.show(this)) {
                            AccountApiUtils.navigate2Home(this)
                        }
                        finish()
                    }
                }
                AccountApiUtils.getServer().check(this)
            }
        }
    }

    private fun toLogin() {
        AccountApiUtils.navigate2Login(this)
        finish()
    }
}
