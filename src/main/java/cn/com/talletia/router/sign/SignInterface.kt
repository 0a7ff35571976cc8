package cn.com.talletia.router.sign

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LiveData

import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * Every call returns LiveData<SignResult> except cancel, config and showPrivacyDetailByFromArea,
 * which return nothing; observers must handle every SignResult value, including ERROR.
 */
interface SignInterface:IBaseServiceInterface {

    /**
     * 只支持app id相关显示签到页面
     * 判断当前授权人是否签署协议，进行签署
     * @param context Context
     * @param account String 账号
     * @return LiveData<SignResult>
     */
    fun checkStatusAndSign(context: Context, account: String):LiveData<SignResult>

    /**
     * 取消
     */
    fun cancel()

    /**
     * 签署协议
     * @param context Context
     * @param account String 账号
     * @return LiveData<SignResult>
     */
    fun signUpdateAppId(context: Context, account: String):LiveData<SignResult>

    /**
     * 只支持appID拉起签到页面
     * 判断是否需要签署协议，不进行相关页面拉取。
     * @param context Context
     * @param account String 账号
     * @return LiveData<SignResult>
     */
    fun signCheck(context: Context, account: String): LiveData<SignResult>

    /**
     * 签署协议历史填充到列表中
     * @param ac Activity
     * @return LiveData<SignResult>
     */
    fun showSignHistory(ac: Activity):LiveData<SignResult>

    /**
     * 只支持fromArea拉起协议签署页面
     * 展示协议的详细信息。
     * @param ac Activity 上下文窗口
     */
    fun showPrivacyDetailByFromArea(ac: Activity,fromArea: String, appId: String)

    /**
     * 只支持fromArea拉起列表页面
     * 签署协议历史信息显示,通过fromArea判断
     * @param ac Activity 上下文
     * @return LiveData<SignResult>
     */
    fun showListHistoryByFromArea(ac: Activity, fromArea: String):LiveData<SignResult>

    /**
     * 配置签到参数
     * @param appId String 需要是用户的APP-ID
     * @param configBlock 重新配置参数
     */
    fun config(appId: String, configBlock: (SignConfig) -> Unit = {})

    /**
     * Takes no account or appId, unlike the check and sign calls.
     */
    fun showSignDetail(ac: Activity):LiveData<SignResult>
}
