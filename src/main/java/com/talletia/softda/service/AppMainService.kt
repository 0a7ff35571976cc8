/*
 * Router service at /appMain/appMainService that implements AppMainInterface. Home reload requests
 * go to ICenterApp.ins, and every config query goes to AppConfigRepository. init,
 * userCapabilityNotify and onDestroy do nothing, so callers need no particular call order.
 */
package com.talletia.softda.service

import android.content.Context
import androidx.lifecycle.LiveData
import cn.com.talletia.app.AppConfig
import cn.com.talletia.app.AppMainInterface
import cn.com.talletia.app.repository.AppConfigRepository
import com.alibaba.android.arouter.facade.annotation.Route
import com.talletia.softda.ICenterApp
import com.talletia.softda.util.AppLogger

@Route(path = "/appMain/appMainService")
class AppMainService : AppMainInterface {
    /**
     * AppConfigRepository is used as an object, not created here, so every config method reads the
     * same shared store.
     */
    private val configRespository = AppConfigRepository

    override fun init(context: Context?) {

    }

    override fun userCapabilityNotify(enable: Boolean) {

    }

    /**
     * The logged text is the route path, used as the log tag.
     */
    override fun reloadHomePage(context: Context) {
        AppLogger.d("/appMain/appMainService", "reloadHomePage::")
        ICenterApp.ins.reloadHome(context)
    }

    override fun reloadHomePageForMessage(context: Context, modeCode: String?) {
        ICenterApp.ins.reloadHomeForMessage(context, modeCode)
    }

    override fun onDestroy() {
    }

    override fun liveAppConfig(): LiveData<AppConfig?> {
        return configRespository.liveAppConfig()
    }

    /**
     * withLocalCache is passed through unchanged, so the repository decides whether the cache is
     * read.
     */
    override fun getAppConfig(withLocalCache: Boolean): AppConfig? {
        return configRespository.getAppConfig(withLocalCache)
    }

    /**
     * 获取首页appInfo信息
     *
     * @param withLocalCache true 优先读缓存
     */
    override fun getBaseConfig(withLocalCache: Boolean): AppConfig.BasicInfo? {
        return configRespository.getBaseConfig(withLocalCache)
    }

    /**
     * 根据功能标记获取功能信息
     */
    override fun getModuleConfig(moduleCode: String): AppConfig.Detail? {
        return configRespository.getModuleConfig(moduleCode)
    }

    override fun isModuleAvailable(moduleCode: String): Boolean {
        return configRespository.isModuleAvailable(moduleCode)
    }

    override fun cleanAppConfig(withLocalCache: Boolean) {
        configRespository.cleanAppConfig(withLocalCache)
    }

    /**
     * 查询版本号
     */
    override fun getVersionId(): String {
        // The config is always read with the local cache allowed.
        val appConfig = configRespository.getAppConfig(true)
        // Returns "unknown" when there is no config, when it has no basicInfo, or when
        // basicInfo.id is null.
        return appConfig?.basicInfo?.id ?: "unknown"
    }
}
