/*
 * Base class for a feature's lifecycle listener. It owns one Module bound to itself and exposes it
 * through getCurrentModule, which the delegate reads before it calls attachBaseContext. Every
 * callback here only runs the interface's empty default, so subclasses override just the events
 * they need.
 */
package cn.com.talletia.app.base.ui.delegate

import android.app.Application
import android.content.res.Configuration

import androidx.annotation.CallSuper

/**
 * 应用初始化注册类，个性化应用以来的
 */
open class AppModule : IApplicationLifecycle {
    /**
     * Created once per instance, so every getCurrentModule call shares one status that ready() and
     * finish() change.
     */
    val module: Module = Module(this)

    override fun attachBaseContext(base: Application) {
        super.attachBaseContext(base)
    }

    override fun onAppInit(base: Application) {
        super.onAppInit(base)
    }

    override fun onChangeLanguage(base: Application) {
        super.onChangeLanguage(base)
    }

    override fun onConfigurationChanged(base: Application, configuration: Configuration?) {
        super.onConfigurationChanged(base, configuration)
    }

    override fun onCreate(base: Application) {
        super.onCreate(base)
    }

    override fun onLogout(base: Application) {
        super.onLogout(base)
    }

    override fun onLowMemory(base: Application) {
        super.onLowMemory(base)
    }

    override fun onTerminate(base: Application) {
        super.onTerminate(base)
    }

    override fun onTrimMemory(base: Application, level: Int) {
        super.onTrimMemory(base, level)
    }

    override fun onUserLogin(base: Application) {
        super.onUserLogin(base)
    }

    override fun startObserve(base: Application) {
        super.startObserve(base)
    }

    @CallSuper
    override fun getCurrentModule(): Module {
        return checkModule(module)
    }
    /**
     * Hook for subclasses to adjust or swap the Module returned; the default hands back the same
     * instance.
     */
    open fun checkModule(module: Module): Module{
        return module
    }
}
