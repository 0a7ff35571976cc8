/*
 * ARouter service contract of the home module: other modules reload the home page, read, observe
 * or clear the app config, and ask whether a module is available. Most config reads take a
 * withLocalCache flag.
 */
package cn.com.talletia.app

import android.content.Context
import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 首页提供的服务接口 (ARouter: AppConfigApiUtils.APP_MAIN_SERVICE)
 */
interface AppMainInterface : IProvider {

    fun userCapabilityNotify(enable: Boolean)

    fun reloadHomePage(context: Context)

    fun reloadHomePageForMessage(context: Context, modeCode: String?)

    fun onDestroy()

    /**
     * The LiveData may hold null, as its type allows.
     */
    fun liveAppConfig(): LiveData<AppConfig?>

    fun getAppConfig(withLocalCache: Boolean): AppConfig?

    fun getBaseConfig(withLocalCache: Boolean): AppConfig.BasicInfo?

    fun getModuleConfig(moduleCode: String): AppConfig.Detail?

    fun isModuleAvailable(moduleCode: String): Boolean

    fun cleanAppConfig(withLocalCache: Boolean)

    fun getVersionId(): String
}
