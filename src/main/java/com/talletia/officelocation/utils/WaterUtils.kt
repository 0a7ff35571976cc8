/*
 * Overlays a watermark on a view that shows the current account's user id and a name matched to
 * the app language. The watermark service is fetched from ARouter by route path and cast to
 * WatermarkInterface. When no account is signed in or the service is missing, nothing is drawn.
 */
package com.talletia.officelocation.utils

import android.view.View

import cn.com.talletia.account.Account
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.watermark.WatermarkInterface
import cn.com.talletia.router.watermark.WatermarkLanguage

import com.alibaba.android.arouter.launcher.ARouter

/**
 * 给视图添加水印
 */
class WaterUtils {
    companion object{
        fun showWaterForView(view: View) {

            val account: Account? = AccountApiUtils.getServer().getCurrentAccount()
            val service = ARouter.getInstance().build("/cn_com_talletia_watermark/watermarkService").navigation()
            // Logs which service class the route resolved to, or null.
            ZLogger.w(
                "Router",
                "[getRouterService]: /cn_com_talletia_watermark/watermarkService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
            )
            // A failed cast yields null, so showWatermark below is then skipped.
            val watermark: WatermarkInterface? = service as? WatermarkInterface
            if(account != null){
                val language: WatermarkLanguage = if (Languages.isChinese()) {
                    WatermarkLanguage.CHINA
                } else {
                    WatermarkLanguage.ENGLISH
                }
                val name:String? = if (Languages.isChinese()) {
                    account.nameZn
                } else {
                    account.nameEn
                }
                val userId:String? = account.userId
                // A missing id or name is passed as an empty string.
                watermark?.showWatermark(
                    view,
                    userId ?: "",
                    name ?: "",
                    language)
            }
        }
    }

}
