/*
 * Router service for links: isHandleUrl tells whether the app takes a link, and the start and open
 * methods open it from an activity.
 */
package cn.com.talletia.router.urltransit

import android.app.Activity

import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * 链接中转的路由服务: 判断并打开应用能处理的链接.
 */
interface UrlTransitInterface : IBaseServiceInterface {

    fun startUrlTransitActivity(originalUrl: String, activity: Activity)

    fun isHandleUrl(url: String): Boolean

    fun getOtherDomain()

    fun openUrl(activity: Activity, url: String)
}
