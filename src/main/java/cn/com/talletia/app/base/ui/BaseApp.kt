/*
 * Base Application that keeps a static reference to itself and hands each lifecycle stage to an
 * ApplicationDelegate. attachBaseContext applies Languages.switchLanguage and picks the delegate.
 * This must happen first, because every later callback uses appDelegate. onCreate then sets up
 * logging, MMKV, Realm and ARouter before letting the delegate start. Subclasses customise it
 * through the configLog and createAppDelegate hooks.
 */
package cn.com.talletia.app.base.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.delegate.ApplicationDelegate
import cn.com.talletia.framework.base.templates.BaseApplication
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.router.projects.data.ProjectInfo

import com.alibaba.android.arouter.exception.HandlerException
import com.alibaba.android.arouter.launcher.ARouter

import io.realm.Realm

/**
 * 项目基 Application
 *
 */
open class BaseApp : BaseApplication() {
    /**
     * 记录当前项目
     */
    var project: ProjectInfo? = null


    var projectSize: Integer = Integer(0)

    companion object {
        // JvmName makes the Java getter instance(), so it doesn't clash with getInstance() below.
        // The setter is private, so only onCreate assigns it, and reading it earlier throws
        // UninitializedPropertyAccessException.
        @get:JvmName("instance")
        lateinit var instance: BaseApp
            private set

        fun getInstance(): BaseApp = instance
    }



    lateinit var appDelegate:ApplicationDelegate
    override fun attachBaseContext(newBase: Context?) {
        println("[Start] App attachBaseContext")
        // The incoming context goes through Languages.switchLanguage before super, so the base
        // context is the one that call returns; a null context is passed on as null.
        super.attachBaseContext(newBase?.let { Languages.switchLanguage(it) })

        createAppDelegate().let {
            // A null from createAppDelegate falls back to a plain ApplicationDelegate, so
            // appDelegate is set before any later callback uses it.
            if (it == null) appDelegate = ApplicationDelegate() else appDelegate = it
        }
        appDelegate.attachBaseContext(this)

    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        //配置日志
        configLog()
        //MMKV数据初始化
        MmkvUtils.init(this)

        Realm.init(this)
        ARouter.openLog();
        try {
            ARouter.init(this);
        } catch (e: Exception) {
            // Only HandlerException leads to a second init, run once after the stored
            // LAST_VERSION_CODE is set to -1; other exceptions are not retried.
            if (e is HandlerException) {
                //清除缓存的路由版本号后重新初始化
                val sp = getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE)
                sp.edit().putInt("LAST_VERSION_CODE", -1).apply()

                ARouter.init(this);
            }
        }

        // Runs after MMKV, Realm and ARouter are initialised, so the delegate can use them.
        appDelegate.onCreate(this)

        // Logs each activity transition by class name under the AppDelegate tag; saving instance
        // state is not logged.
        registerActivityLifecycleCallbacks(object:Application.ActivityLifecycleCallbacks{
            override fun onActivityPaused(activity: Activity?) {
                ZLogger.d("AppDelegate", "${activity!!.localClassName} onActivityPaused ")
            }

            override fun onActivityResumed(activity: Activity?) {
                ZLogger.d("AppDelegate", "${activity!!.localClassName} onActivityResumed ")
            }

            override fun onActivityStarted(activity: Activity?) {
                ZLogger.d("AppDelegate", "${activity!!.localClassName} onActivityStarted ")
            }

            override fun onActivityDestroyed(activity: Activity?) {
                ZLogger.d("AppDelegate", "${activity!!.localClassName} onActivityDestroyed ")
            }

            override fun onActivityStopped(activity: Activity?) {
                ZLogger.d("AppDelegate", "${activity!!.localClassName} onActivityStopped ")
            }

            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                ZLogger.d("AppDelegate", "${activity!!.localClassName} onActivityCreated ")
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }

        })

    }

    /**
     * Each of these overrides calls super first and then forwards the same arguments, plus this
     * app, to appDelegate.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        appDelegate.onConfigurationChanged(this,newConfig)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        appDelegate.onLowMemory(this)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        appDelegate.onTrimMemory(this,level)
    }

    override fun onTerminate() {
        super.onTerminate()
        appDelegate.onTerminate(this)
    }

    /**
     * 配置日志输出
     */
    open fun configLog(){

    }

    /**
     * 创建一个自定义的ApplicationDelegate
     * @return ApplationDelegate?
     */
    open fun createAppDelegate(): ApplicationDelegate? {
        return null
    }



}
