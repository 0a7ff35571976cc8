/*
 * Hooks the settings module into the AppModule lifecycle callbacks. Most callbacks only print a
 * trace line. On logout it resets two stored preferences, and checkModule marks the module ready
 * at once and hands the same instance back.
 */
package cn.com.talletia.app.settings

import android.app.Application
import android.content.res.Configuration

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.delegate.AppModule
import cn.com.talletia.app.base.ui.delegate.Module

class SettingAppLifecycle: AppModule() {
    override fun attachBaseContext(base: Application) {
        println("SettingAppLifecycle attachBaseContext")
    }

    override fun onCreate(base: Application) {
        println("SettingAppLifecycle onCreate")
    }

    override fun onConfigurationChanged(base: Application, newConfig: Configuration?) {
        println("SettingAppLifecycle onConfigurationChanged")
    }

    override fun onLowMemory(base: Application) {
        println("SettingAppLifecycle onLowMemory")
    }

    override fun onTrimMemory(base: Application, level: Int) {
        println("SettingAppLifecycle onTrimMemory")
    }

    override fun onTerminate(base: Application) {
        println("AccountAppLifecycle onTerminate")
    }

    override fun onLogout(base: Application) {
        println("SettingAppLifecycle onLogout")

        // These writes go straight to MMKV and bypass the SettingService setters, so the cached
        // offlineMode and autoFetchImage companion fields keep their old values in memory until
        // they are assigned again.
        MmkvUtils.put(SettingService.GENERAL_SETTING_OFFLINE_MODE, false)
        MmkvUtils.put(SettingService.GENERAL_SETTING_AUTO_FETCH_IMAGE, false)
    }

    override fun checkModule(module: Module): Module {
        // Marking ready here, with no async work first, means this module is ready as soon as it
        // is checked.
        module.ready() // 这个模块启动就绪
        return module
    }

}
