/*
 * Adds a watermark carrying the current user's id and name to a given view. It looks up the
 * watermark service by router path, logs which class came back, and casts it to
 * WatermarkInterface. Nothing is drawn when no account is returned or the lookup does not yield
 * that interface.
 */
package cn.com.talletia.html.utils

import android.view.View

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.watermark.WatermarkInterface
import cn.com.talletia.router.watermark.WatermarkLanguage

import com.alibaba.android.arouter.launcher.ARouter

/**
 * 显示水印
 */
class WaterUtils {
    companion object {

        fun showWaterForView(view : View){
            val userInfo = AccountApiUtils.getServer().getCurrentAccount(false)
            //支持界面添加水印功能
            var watermark  = ARouter.getInstance().build("/cn_com_talletia_watermark/watermarkService").navigation()
            ZLogger.w("Router","[getRouterService]: /cn_com_talletia_watermark/watermarkService = ${watermark?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            // A safe cast leaves watermarkService null when the router returns null or another
            // type, so the later call is skipped.
            var watermarkService : WatermarkInterface ?= watermark as? WatermarkInterface
            if(userInfo!=null){
                // Language and displayed name follow the same Chinese check; null id or name is
                // passed on as an empty string.
                var language = if(Languages.isChinese()) WatermarkLanguage.CHINA else WatermarkLanguage.ENGLISH
                var name = if(Languages.isChinese()) userInfo.nameZn else userInfo.nameEn
               watermarkService?.showWatermark(view,userInfo.userId?:"",name?:"",language)
            }
        }
    }

}
