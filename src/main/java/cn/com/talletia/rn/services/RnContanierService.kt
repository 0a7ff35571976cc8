/*
 * Launches the React Native service screen and the developer settings screen for callers that
 * reach this ARouter service. Parameters arrive either as an RNServiceParams object or as a share
 * JSON object. The JSON overload copies eight fields into a fresh RNServiceParams and hands it to
 * the object overload. That overload starts a direct Intent for a result when an Activity is
 * given, and uses plain ARouter navigation otherwise. Person-bridge share results are passed
 * straight to RNPersonBridgeManager.
 */
package cn.com.talletia.rn.services

import android.app.Activity
import android.content.Context
import android.content.Intent

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.rn.RNServiceActivity
import cn.com.talletia.rn.bridge.rnmodel.RNPersonBridgeManager
import cn.com.talletia.rn.utils.RNConstant
import cn.com.talletia.router.rn.RNContainerConfig
import cn.com.talletia.router.rn.RNContainerInterface
import cn.com.talletia.router.rn.RNServiceParams

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import org.json.JSONObject

/**
 * Registers this class under this path so ARouter can build it and return it as the
 * RNContainerInterface implementation.
 */
@Route(path = "/cn_com_talletia_rn/rnService")
class RnContanierService: RNContainerInterface {

    companion object{
        val logger : ZLog = MFLog.createMFLogModule("/cn_com_talletia_rn")
    }

    /**
     * Left empty: nothing is set up when the service is initialized, and onDestroy likewise
     * releases nothing.
     */
    override fun init(context: Context?) {

    }

    override fun onDestroy() {
    }

    override fun startRNServiceActivity(rnServiceParams: RNServiceParams,
                                        rnConfig: RNContainerConfig, activity: Activity?) {
        // With a caller Activity the screen is started for a result, so the caller's
        // onActivityResult sees RNConstant.REQUEST_CODE (18).
        if (activity != null) {
            val intent = Intent(activity, RNServiceActivity::class.java)
            // Both objects travel as JSON strings under the ZMAIL key pair, while the navigation
            // branch passes objects under the plain key pair; the receiving screen has to read
            // whichever pair was used.
            intent.putExtra(RNConstant.PAGE_RNSERVICE_PARAM_ZMAIL_KEY, JsonUtil.toJson(rnServiceParams))
            intent.putExtra(RNConstant.PAGE_RNSERVICE_CONFIG_ZMAIL_KEY, JsonUtil.toJson(rnConfig))
            activity.startActivityForResult(intent, RNConstant.REQUEST_CODE)
        } else {
            ZLogger.i("Router", "[startNavigation]: ${RNConstant.PAGE_RNSERVICE}, " + TraceUtil.of(6))
            // Without an Activity no caller receives a result here, so the route is opened by path
            // only.
            ARouter.getInstance().build(RNConstant.PAGE_RNSERVICE)
                .withObject(RNConstant.PAGE_RNSERVICE_PARAM_KEY, rnServiceParams)
                .withObject(RNConstant.PAGE_RNSERVICE_CONFIG_KEY, rnConfig)
                .navigation()
        }
    }

    override fun shareRNPersonBridgeCallBack(status : String?) {
        RNPersonBridgeManager.shareCallback(status)
    }


    override fun startRNDevSettingActivity() {
        ZLogger.i("Router", "[startNavigation]: ${RNConstant.PAGE_DEVSETTINGS}, " + TraceUtil.of(6))
        ARouter.getInstance().build(RNConstant.PAGE_DEVSETTINGS)
            .navigation()
    }
    // 传递过来的数据结构不统一，兼容处理
    override fun startRNServiceActivity(
        shareJson: JSONObject,
        rnConfig: RNContainerConfig,
        activity: Activity?
    ) {
        try {

            // First layout: the fields are nested in src_param.share_param. getJSONObject throws
            // when either object is absent, which moves control to the flat layout below;
            // optString yields an empty string for any missing field.
            shareJson.getJSONObject("src_param").getJSONObject("share_param").let {
                val paramKey = it.optString("paramKey")
                val appName = it.optString("appName")
                val appId = it.optString("appId")
                val appIdEx = it.optString("appIdEx")
                val appNameEn = it.optString("appNameEn")
                val iconUrl = it.optString("iconUrl")
                val paramValue = it.optString("paramValue")
                val componentName = it.optString("componentName")
                RNServiceParams().also {
                    it.appId = appId
                    it.appIdEx = appIdEx
                    it.paramKey = paramKey
                    it.appName = appName
                    it.appNameEn = appNameEn
                    it.iconUrl = iconUrl
                    it.paramValue = paramValue
                    it.componentName = componentName
                }.apply {
                    startRNServiceActivity(this,rnConfig, activity)
                }
            }
        }catch (e1: Exception) {
            // Second layout: the same eight fields are read directly from the top level of
            // shareJson.
            try {
                shareJson.apply {
                    val appId = optString("appId")
                    val appIdEx = optString("appIdEx")
                    val appName = optString("appName")
                    val appNameEn = optString("appNameEn")
                    val iconUrl = optString("iconUrl")
                    val paramKey = optString("paramKey")
                    val paramValue = optString("paramValue")
                    val componentName = optString("componentName")
                    RNServiceParams().also {
                        it.appId = appId
                        it.appIdEx = appIdEx
                        it.paramKey = paramKey
                        it.appName = appName
                        it.appNameEn = appNameEn
                        it.iconUrl = iconUrl
                        it.paramValue = paramValue
                        it.componentName = componentName
                    }.apply {
                        startRNServiceActivity(this,rnConfig, activity)
                    }
                }
            }catch (e2: Exception) {
                // Logged only when the flat layout fails as well.
                logger.e("RnContanierService", "startRNServiceActivity-->Exception2::" + e2.message)
            }
            // Reached whenever the nested layout failed, whether or not the flat layout then
            // launched the screen.
            logger.e("RnContanierService", "startRNServiceActivity-->Exception1::" + e1.message)
        }
    }
}
