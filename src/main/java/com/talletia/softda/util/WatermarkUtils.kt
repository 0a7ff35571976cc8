/*
 * Sets up the watermark service for the signed-in account. It reads the current account and picks
 * the Chinese or English name and watermark language from the device language. It then looks up
 * the service through ARouter and initialises it with the application, an id, the name and the
 * language. Any throwable along the way is caught and ignored, so a failure leaves the watermark
 * uninitialised without reaching the caller.
 */
package com.talletia.softda.util

import android.app.Application

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.watermark.WatermarkInterface
import cn.com.talletia.router.watermark.WatermarkLanguage

import com.alibaba.android.arouter.launcher.ARouter

/**
 * 功能描述：水印初始化
 */
fun watermarkInit(){
    try {
        val account = AccountApiUtils.getCurrAccount()
        val userName:String? = if (Languages.isChinese()) account?.nameZn else account?.nameEn
        val language:WatermarkLanguage = if (Languages.isChinese()) WatermarkLanguage.CHINA else WatermarkLanguage.ENGLISH
        // Both a user id and a name in the chosen language are required, so an account with only
        // an English name is skipped when the device is in Chinese.
        if (account?.userId != null && userName != null){
            //获取路由
            val service = ARouter.getInstance().build("/cn_com_talletia_watermark/watermarkService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_watermark/watermarkService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            val watermark: WatermarkInterface? = service as WatermarkInterface
            watermark?.apply {
                useLocalWatermark(true)
                initWatermark(
                    BaseApp.getInstance() as Application,
                    // 供应商渠道时使用工号
                    if ("channel" == "supplier") AccountApiUtils.getCurrUserNo() ?: "" else account.userId!!,
                    userName,//用户名称
                    language)
            }
        }
    } catch (t:Throwable){
        // 初始化失败时忽略
    }
}
