/*
 * Connects the search feature to the app's module lifecycle. Each application callback first
 * delegates to AppModule and then logs under the tag ContactDb. checkModule marks the module it is
 * given as ready before running the base check. User login and logout both reset the shared
 * hasMessageModule value to null, so a value held from the previous session is dropped.
 */
package cn.com.talletia.app.ztesearch

import android.annotation.SuppressLint
import android.app.Application
import android.content.res.Configuration
import android.util.Log

import cn.com.talletia.app.base.ui.delegate.AppModule
import cn.com.talletia.app.base.ui.delegate.Module
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.hasMessageModule

class ZTESearchMoudle : AppModule() {

    /**
     *  获取当前类的简单类名
     */
    val TAG = javaClass.simpleName

    override fun attachBaseContext(base: Application) {
        super.attachBaseContext(base)
        Log.d("ContactDb", "attachBaseContext")
    }

    @SuppressLint("CheckResult")
    override fun onCreate(base: Application) {
        super.onCreate(base)
        Log.d("ContactDb", "onCreate")
    }

    override fun onConfigurationChanged(base: Application, newConfig: Configuration?) {
        super.onConfigurationChanged(base, newConfig)
        Log.d("ContactDb", "onConfigurationChanged")
    }

    override fun onLowMemory(base: Application) {
        super.onLowMemory(base)
        Log.d("ContactDb", "onLowMemory")
    }

    override fun onTrimMemory(base: Application, level: Int) {
        super.onTrimMemory(base, level)
        Log.d("ContactDb", "onTrimMemory")
    }

    override fun onTerminate(base: Application) {
        super.onTerminate(base)
        Log.d("ContactDb", "onTerminate")
    }

    override fun getCurrentModule(): Module {
        Log.d("ContactDb", "getCurrentModule")
        return super.getCurrentModule()
    }

    /**
     * ready() is called before super.checkModule, so the module passed to the base class, and the
     * one returned from it, is already flagged as ready.
     */
    override fun checkModule(module: Module): Module {
        module.ready() // 告诉manager这个模块已经准备好了
        return super.checkModule(module)
    }

    /**
     * Login and language changes log through SearchLog, while the earlier lifecycle callbacks use
     * Log directly.
     */
    override fun onUserLogin(base: Application) {
        super.onUserLogin(base)
        SearchLog.d("ContactDb", "onUserLogin")
        hasMessageModule = null
    }

    override fun onLogout(base: Application) {
        super.onLogout(base)
        SearchLog.d("ContactDb", "onLogout")
        hasMessageModule = null
    }

    override fun onChangeLanguage(base: Application) {
        super.onChangeLanguage(base)
        SearchLog.d("ContactDb", "onChangeLanguage")
    }

}

/**
 * Package-level mutable flag that starts as true and keeps that value until other code changes it.
 * Because it is declared outside the class, it is shared process-wide.
 */
var currentUserIdDiff: Boolean = true
