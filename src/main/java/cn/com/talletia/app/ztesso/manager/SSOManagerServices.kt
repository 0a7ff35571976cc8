/*
 * Defines the contract that SSOManager fulfils: checking SSO state, logging in again, getting
 * tokens and user info, and logging out. checkAndReLogin delivers its results on the returned
 * LiveData, while checkAndReLoginNew reports only through its SSOCallback.
 */
package cn.com.talletia.app.ztesso.manager

import android.content.Context

import androidx.lifecycle.LiveData

import cn.com.talletia.app.ztesso.LoginReason
import cn.com.talletia.app.ztesso.SSOCallback
import cn.com.talletia.app.ztesso.SSOResult
import cn.com.talletia.app.ztesso.SSOUserInfoModel
import cn.com.talletia.app.ztesso.model.MsgCodeEmployeeInfo

interface SSOManagerServices {

    /**
     * 监听登录状态
     */
    fun ssoCheck(ctx: Context, loginAccName: String?)

    /**
     * 通知宿主sso相关信息, 更新缓存
     */
    fun judgeFirstLogin(ctx: Context?)

    fun loginAccName(): String?

    /**
     * 重登录
     */
    fun checkAndReLogin(ctx: Context, loginAccName: String?): LiveData<SSOResult>

    /**
     * 重登录，结果通过callback回调
     */
    fun checkAndReLoginNew(ctx: Context, loginAccName:String?, expired:Boolean, callback: SSOCallback?)

    fun getSSOToken(ctx: Context): LiveData<String>

    fun ssoLogout(ctx: Context, reason: LoginReason): Boolean

    fun getSSOUserInfo(ctx: Context): MsgCodeEmployeeInfo?

    fun getNewSSOUserInfo(ctx: Context): SSOUserInfoModel?
}
