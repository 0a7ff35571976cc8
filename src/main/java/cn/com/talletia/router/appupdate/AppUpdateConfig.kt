package cn.com.talletia.router.appupdate

/**
 *描述:APP升级配置项
 */
data class AppUpdateConfig(
    val isTestEnv:Boolean = false,
    val usePatch:Boolean = true,
    val isNativeApplication:Boolean = true,
    val rnVersion:String = "1.0",
)
