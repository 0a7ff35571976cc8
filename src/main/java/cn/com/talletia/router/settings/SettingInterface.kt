/*
 * Declares the settings service that other modules call: methods that open settings screens from a
 * caller's Activity, read-only preference flags, debug logging, cache registration, and fragment
 * factories chosen by an index.
 */
package cn.com.talletia.router.settings

import android.app.Activity

import cn.com.talletia.framework.base.IBaseServiceInterface

import java.io.File

import me.yokeyword.fragmentation.ISupportFragment

/**
 * 设置common_setting
 */
interface SettingInterface : IBaseServiceInterface {
    fun openSettingActivity(activity: Activity)

    fun openGeneralSettingActivity(activity: Activity)

    fun openLogReportActivity(activity: Activity)

    /**
     * Takes both headUrl and empNo along with the Activity that starts the screen.
     */
    fun openViewBigPicActivity(activity: Activity,headUrl:String,empNo:String)

    fun openSettingAbout(activity: Activity)

    fun isOfflineMode(): Boolean

    fun isAutoLoadImage(): Boolean

    fun isLocation(): Boolean

    fun startFaceSetting()

    /**
     * Only content may be null; simpleMsg and detail are required.
     */
    fun logDebugMsg(simpleMsg: String, detail: String, content: String?)

    /**注册缓存目录或文件*/
    fun registerCache(cacheDirOrFile : File)

    fun getSettingsFragment(index: Int):ISupportFragment

    fun getMeFragment(index: Int):ISupportFragment
}
