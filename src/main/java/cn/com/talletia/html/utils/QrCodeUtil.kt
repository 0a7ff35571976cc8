package cn.com.talletia.html.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.net.Uri
import android.provider.Settings
import android.util.Patterns

import cn.com.talletia.framework.data.logger.ZLogger

import java.util.Locale
import javax.annotation.Nonnull

/**
 * 功能点：
 *
 * 1. 是否包含ZTEDomain -> 根据domain判断url类型
 * 2. 是否包含 "landscape=1" -> 横扫
 *
 */
object QrCodeUtil {

        private const val TAG = "QrCodeUtil"
        private const val ZTEDomain = ".corp.example"
        const val LandScape="landscape=1"  //横屏扫码
        const val TFlagAdd="Tflag=1"
        const val MFlagHide="Mflag=0"

        /*************************************
         * 二维码内容类型
         */
        const val TYPE_URL_DEFAULT=0
        const val TYPE_URL_DOC=1
        const val TYPE_CONTENT_DEFAULT=3
        const val TYPR_CONTENT_RES=4


        //资源内容前缀
        const val FLAG_RES_START = "res_zte://"


        //系统开启自动旋转时，按传感器方向显示
        fun setOrientationSensor(activity: Activity){
                // Reads the system auto-rotate flag; only the value 1 switches the activity to
                // sensor orientation, and any other value leaves its orientation untouched.
                try {
                        var ret: Int = Settings.System.getInt(
                                activity.getContentResolver(),
                                Settings.System.ACCELEROMETER_ROTATION
                        )
                        if (ret == 1) {
                                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                        }
                }catch (e: Settings.SettingNotFoundException){
                        // A missing setting is only logged, and the orientation stays as it was.
                        ZLogger.w("QrCodeUtil SetOrientationSensor ",e.message!!)
                }
        }



        /*************************************
         * 是否为zte二维码 ->
         * 包含ZTEDomain的url
         */
        fun isZteQrCode(@Nonnull url:String):Boolean{
                // Content with no parsable host is never treated as a domain QR code. The leading
                // dot means "a.corp.example" matches but the bare "corp.example" does not.
                val host = hostOf(url) ?: return false
                return host.endsWith(ZTEDomain)
        }

        private fun hostOf(url: String): String? {
                val value = url.trim()
                val host = Uri.parse(value).host ?: Uri.parse("http://$value").host
                // Strips trailing dots and lowercases with Locale.ROOT, so "A.Corp.Example."
                // becomes "a.corp.example".
                return host?.trimEnd('.')?.toLowerCase(Locale.ROOT)
        }

        /*********************************
         * 是否横屏扫码 ->
         * 横屏扫码的依据是是否包含 LandScape
         */
        fun isSupportLandScape(@Nonnull content:String):Boolean{
                // Plain case-sensitive substring check, so "landscape=1" anywhere in the content
                // counts.
                return content.contains(LandScape)
        }


        /*********************************
         * 返回 type：资源内容、url、普通内容
         */
        fun getTypeOfQrCode(content:String):Int{
                return if (content.startsWith(FLAG_RES_START)) {
                        TYPR_CONTENT_RES
                }else{

                        // Unlike isZteQrCode, this is a substring match anywhere in the content;
                        // otherwise the whole string must match Patterns.WEB_URL to count as a
                        // URL.
                        if(content.contains(ZTEDomain)||Patterns.WEB_URL.matcher(content).matches()){
                                TYPE_URL_DEFAULT
                        }else{
                        TYPE_CONTENT_DEFAULT
                        }
                }
        }


        fun getURL(content:String):String{
                 var URL:String = content
                if (URL.startsWith("res_zte://")) {
                        URL = URL.substring(FLAG_RES_START.length)
                }
                return URL
        }
}
