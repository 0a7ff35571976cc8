/*
 * Static entry points to the main-app service, which is looked up again through ARouter by path on
 * every call. Both query methods delegate to getServer, which navigates to APP_MAIN_SERVICE, logs
 * the class it found and casts it to AppMainInterface.
 */
package cn.com.talletia.app

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil

import com.alibaba.android.arouter.launcher.ARouter

/**
 * @program: ZTETools
 *
 * @description: 首页配置信息接口类
 */
object AppConfigApiUtils {

    private const val GROUP = "/appMain"
    const val APP_MAIN_SERVICE = "$GROUP/appMainService"

    /**
     * Extra key under which AppConfigInterceptor puts the whole loaded config on a routed
     * postcard.
     */
    const val APP_CONFIG_OBJ = "$GROUP/obj"

    /**
     * @param   withLocalCache 是否使用本地缓存
     */
    @JvmStatic
    fun getAppConfig(withLocalCache: Boolean = false): AppConfig? {
        return this.getServer().getAppConfig(withLocalCache)
    }

    /**
     * 模块是否可用
     *
     * @param moduleCode : 模块编码
     * @return Boolean
     */
    @JvmStatic
    fun isModuleAvailable(moduleCode: String): Boolean {
        return this.getServer().isModuleAvailable(moduleCode)
    }

    /**
     * 获取首页提供的服务接口
     * @return AppMainInterface
     */
    @JvmStatic
    fun getServer(): AppMainInterface {
        val router = ARouter.getInstance().build(AppConfigApiUtils.APP_MAIN_SERVICE)
                    .navigation()

        ZLogger.w("Router", "[getRouterService]: $APP_MAIN_SERVICE = " +
            "${router?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")

        // If nothing is registered at that path, navigation yields null and this cast throws
        // instead of returning null.
        return router as AppMainInterface
    }
}
