package cn.com.talletia.app.ztesso

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Route of the SSO service, and the service itself through ARouter.
 */
object SSOApiUtils {
    const val SSO_SERVER = "/cn_com_talletia_app_sso/SSOService"

    @JvmStatic
    fun getServer(): SSOInterface = ARouter.getInstance().build(SSO_SERVER).navigation() as SSOInterface
}
