/*
 * Router service of the UAC module. It fetches the client token, deletes the stored auth file,
 * opens the dynamic code and domain screens, and handles scanned login content.
 */
package cn.com.talletia.router.uac

import android.app.Activity

import cn.com.talletia.framework.base.IBaseServiceInterface

import java.lang.ref.WeakReference

/**
 * UAC 模块的路由服务: 客户端令牌, 动态码与扫码登录.
 */
interface UacInterface : IBaseServiceInterface {

    fun getClientToken()

    fun deleteAuthFile()

    fun startDynamicActivity()

    fun startDomainSettingActivity()

    fun handleResult(activityRf: WeakReference<Activity>, content: String, scanTotalTimeMillis: String, retry: Boolean = false)
}
