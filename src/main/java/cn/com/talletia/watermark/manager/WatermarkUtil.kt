/*
 * Checks arguments and forwards watermark calls to the WatermarkManager singleton. initWatermark
 * registers activity lifecycle callbacks, sets the watermark type and then initializes the
 * manager, in that order. showWatermark applies the watermark to a single view.
 */
package cn.com.talletia.watermark.manager

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.view.View

import cn.com.talletia.router.watermark.WatermarkLanguage
import cn.com.talletia.router.watermark.WatermarkType
import cn.com.talletia.watermark.log.WatermarkLog

object WatermarkUtil {

    fun useLocalWatermark(use: Boolean) = WatermarkManager.instance.setUserLocal(use)

    fun initWatermarkType(type: WatermarkType) = WatermarkManager.instance.setWatermarkType(type)

    fun initWatermark(application: Application, userNo: String, userName: String, language: WatermarkLanguage, type: WatermarkType) {
        // An empty or null userNo stops everything here, before any lifecycle callbacks are
        // registered.
        if (TextUtils.isEmpty(userNo)) {
            WatermarkLog.e("context == null || userNo == null")
            return
        }
        ActivityLifecycleHelper.registerActivityLifecycleCallbacks(application, userNo, userName, language)
        // The type is set again here even if initWatermarkType was called earlier, so this call's
        // type wins.
        WatermarkManager.instance.setWatermarkType(type)
        WatermarkLog.i(
            String.format(
                "initWatermark userNo=[%s] userName=[%s] language=[%s]",
                userNo,
                userName,
                language.name
            )
        )
        // Casting Application to Context always succeeds, because Application is a Context.
        WatermarkManager.instance.initWatermark(application as Context, userNo, userName, language)
    }

    fun showWatermark(view: View?, userNo: String?, userName: String?, language: WatermarkLanguage) {
        // Only the view and userNo are required. A null userName passes this check.
        if (view == null || TextUtils.isEmpty(userNo)) {
            WatermarkLog.e("view == null || userNo == null")
            return
        }
        WatermarkLog.i(
            String.format(
                "showWatermark userNo=[%s] userName=[%s] language=[%s]",
                userNo ?: "",
                userName ?: "",
                language.name
            )
        )
        // userNo cannot be null at this point, and a null userName is sent as an empty string.
        WatermarkManager.instance
            .showWatermark(view, userNo ?: "", userName ?: "", language)
    }

    fun clear() = WatermarkManager.instance.clearMemoryCache()

}
