/*
 * Router service of the RN container. It opens an RN service screen from typed params or from
 * share JSON, reports the outcome of a person share, and opens the dev settings.
 */
package cn.com.talletia.router.rn

import android.app.Activity

import cn.com.talletia.framework.base.IBaseServiceInterface

import org.json.JSONObject

/**
 * RN 容器的路由服务: 打开 RN 服务页面.
 */
interface RNContainerInterface : IBaseServiceInterface {

    /**
     * By default this uses a new RNContainerConfig and no calling activity.
     */
    fun startRNServiceActivity(
        rnServiceParams: RNServiceParams,
        rnConfig: RNContainerConfig = RNContainerConfig(),
        activity: Activity? = null
    )

    fun startRNServiceActivity(
        shareJson: JSONObject,
        rnConfig: RNContainerConfig = RNContainerConfig(),
        activity: Activity? = null
    )

    fun shareRNPersonBridgeCallBack(status: String?)

    fun startRNDevSettingActivity()
}
