/*
 * Host-side dispatcher. attachBaseContext finds lifecycle listeners in the manifest meta-data,
 * stores each one's Module in appModules, and forwards attachBaseContext to it. Later onCreate,
 * configuration, memory and terminate events go to every stored module's lifecycle, in the same
 * order. attachBaseContext must run first, because until then appModules is empty and the other
 * loops do nothing. Language, login and logout callbacks here are not forwarded.
 */
package cn.com.talletia.app.base.ui.delegate

import android.app.Application
import android.content.Context
import android.content.res.Configuration

import cn.com.talletia.framework.data.logger.ZLogger

/**
 * 宿主Application的委托类，extend该类可以行使自定义的Application能力，由宿主Application完成调用
 *
 * 这个代理类的优势就在于封装了IApplicationLifecycle的事件处理
 */
open class ApplicationDelegate : IApplicationLifecycle {

    /**
     * Filled only by attachBaseContext; calling that twice would add each module again.
     */
    protected var appModules: MutableList<Module> = ArrayList()

    override fun onAppInit(base: Application) {
        super.onAppInit(base)
    }

    override fun onChangeLanguage(base: Application) {
        super.onChangeLanguage(base)
    }


    override fun onLogout(base: Application) {
        super.onLogout(base)
    }

    override fun onUserLogin(base: Application) {
        super.onUserLogin(base)
    }

    override fun startObserve(base: Application) {
        super.startObserve(base)
    }

    /**
     * 初始化启动监听
     * @param base Application
     */
    override fun attachBaseContext(base: Application) {

        //获取对应的实现监听注册类
        val parsedLifecycles = ManifestParser(base).parseFromMetaData()
        //遍历调用
        for (delegate in parsedLifecycles) {
            // 添加对应的module
            appModules.add(delegate.getCurrentModule())
            // The module was captured just before this line, ahead of the listener's own
            // attachBaseContext, so its getCurrentModule must not rely on work done there.
            ZLogger.d("AppDelegate","[Start] attachBaseContext $delegate")
            delegate.attachBaseContext(base)
        }
        ZLogger.i("AppDelegate","[Start] attachBaseContext completed")
    }

    /**
     * onCreate 调用
     * @param base Application
     */
    override fun onCreate(base: Application) {
        //遍历调用
        for (appModule in appModules) {
            // For each module the order is onAppInit, onCreate, startObserve, and one module
            // finishes all three before the next starts. A module's observers may therefore rely
            // on its own init, but only on the state of earlier modules.
            ZLogger.d("AppDelegate","[Start] onCreate ${appModule.lifecycle}.onAppInit(base")
            appModule.lifecycle.onAppInit(base)
            // 注入生命周期事件
            appModule.lifecycle.onCreate(base)
            // 注册监听
            appModule.lifecycle.startObserve(base)
        }
        ZLogger.i("AppDelegate","[Start] onCreate onAppInit(base) completed")
    }

    override fun onConfigurationChanged(base: Application, newConfig: Configuration?) {
        for (appModule in appModules) {
            appModule.lifecycle.onConfigurationChanged(base, newConfig)
        }
    }

    override fun onLowMemory(base: Application) {
        for (appModule in appModules) {
            appModule.lifecycle.onLowMemory(base)
        }
    }

    override fun onTrimMemory(base: Application, level: Int) {
        for (appModule in appModules) {
            appModule.lifecycle.onTrimMemory(base, level)
        }
    }

    override fun onTerminate(base: Application) {
        for (appModule in appModules) {
            appModule.lifecycle.onTerminate(base)
        }
    }

    /**
     * 转到首页
     * @param context Context
     * @param holdCanonicalActs String
     */
    open fun reloadHome(context: Context, vararg holdCanonicalActs: String) {

    }

    /**
     * 登录成功后启动初始化的首页
     * @param context Context
     * @param modeCode String?
     */
    open fun reloadHomeForMessage(context: Context, modeCode: String?){

    }

    /**
     * 转到登录页面，直接从Launcher界面进入登录界面
     * @param context Context
     * @param holdCanonicalActs Array<out String>
     */
    open fun reloadLogin(context: Context, vararg holdCanonicalActs: String) {
    }

    /**
     * Each call builds a new Module whose status starts at INIT and is not kept anywhere.
     */
    override fun getCurrentModule(): Module {
        return Module(this)
    }

}
