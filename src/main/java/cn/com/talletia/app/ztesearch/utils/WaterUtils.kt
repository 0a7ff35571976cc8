/*
 * Draws a user watermark on a view when the WaterMarkDiff.showWaterMarker flag is set. The
 * watermark service is looked up through ARouter by path, and the lookup result is logged. The
 * current account supplies the user id and a Chinese or English name that matches the language
 * setting. Nothing is drawn when the flag is off, when there is no current account, or when the
 * service is not a WatermarkInterface. The top-level function applies the same steps to a view
 * passed in as an argument.
 */
package cn.com.talletia.app.ztesearch.utils

import android.view.View

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.ztesearch.WaterMarkDiff
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.watermark.WatermarkInterface
import cn.com.talletia.router.watermark.WatermarkLanguage

import com.alibaba.android.arouter.launcher.ARouter

fun View.showWaterRemarkForView() {

    if (WaterMarkDiff.showWaterMarker) {

        val userInfo = AccountApiUtils.getServer().getCurrentAccount()
        val service = ARouter.getInstance().build("/cn_com_talletia_watermark/watermarkService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_watermark/watermarkService = "
                + (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6))
        // A safe cast, so a missing or wrongly typed service leaves wi null and the call below is
        // skipped.
        val wi = service as? WatermarkInterface
        if (userInfo != null) {
            val currentLanguage = if (Languages.isChinese()) WatermarkLanguage.CHINA else WatermarkLanguage.ENGLISH
            val userName = if (Languages.isChinese()) userInfo.nameZn else userInfo.nameEn
            // A null id or name is passed as an empty string.
            wi?.showWatermark(this, userInfo.userId ?: "", userName ?: "", currentLanguage)
        }
    }
}

/** The same watermark, for a view handed in as an argument. */
@JvmName("showWaterRemarkOn")
fun showWaterRemarkForView(view: View) = view.showWaterRemarkForView()
