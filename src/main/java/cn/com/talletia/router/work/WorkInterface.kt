/*
 * Workbench service contract: apps start either by id, with status reported through LiveData, or
 * from a full WorkApp record, and callers can also add favorites and supply icon badge counts.
 */
package cn.com.talletia.router.work

import android.app.Activity

import androidx.lifecycle.LiveData

import cn.com.talletia.framework.base.IBaseServiceInterface

import io.reactivex.Single

import me.yokeyword.fragmentation.ISupportFragment

/**
 * 职场界面接口，定义应用中心公开模块，方法
 */
interface WorkInterface : IBaseServiceInterface {
    fun getWorkbenchMainFragment(index: Int): ISupportFragment

    /**
     * 启动应用，若非weex或者h5，启动应用并返回状态。
     * 启动应用的结果，通过返回livedata管理
     */
    fun startApp(activity: Activity, appId: String): LiveData<AppStatus>

    /**
     * 启动应用，若非weex或者h5，则需activity启动类型和appid
     */
    fun startApp(activity: Activity, app: WorkApp)

    /**
     * 启动全部应用
     */
    fun startAllAppActivitySelectMode(activity: Activity)

    /**
     * 一键添加应用到我的常用
     */
    fun addToMyApp(appId: String) : LiveData<Boolean>

    /**
     * Takes a function returning a Single rather than a plain count, so the badge value for this
     * appId can be produced asynchronously.
     */
    fun setAppIconBadgeCountUpdater(appId: String, function: () -> Single<Int>)
}
