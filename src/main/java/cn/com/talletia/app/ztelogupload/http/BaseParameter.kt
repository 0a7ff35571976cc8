/*
 * Builds the common query parameters for the event report call and signs them with HMAC-SHA1.
 * encryptParams refills baseParams, turns it into an encoded query string kept in urlEncode, and
 * signs that string together with the method and path.
 */
package cn.com.talletia.app.ztelogupload.http

import cn.com.talletia.android.util.DeviceUtils
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant.APPTYPE
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant.CLIENTID
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant.LOCALE
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant.LOCALTZ
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant.OSNAME
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant.UDEV
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant._AK
import cn.com.talletia.app.ztelogupload.http.CrashApiConstant._TS
import cn.com.talletia.commons.encryptHmacSha1
import java.net.URLEncoder
import java.util.Date
import java.util.LinkedHashMap

object BaseParameter {
    /**
     * Set only by encryptParams, so reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var urlEncode: String
    var baseParams: MutableMap<String, String> = LinkedHashMap()

    /**
     * Swaps in a new map rather than clearing the old one, so a map handed out earlier keeps its
     * old values. Each call also takes a fresh _ts.
     */
    fun packageBaseParams() {
        if (baseParams.isNotEmpty()) {
            baseParams = LinkedHashMap()
        }
        baseParams[CLIENTID] = "YOUR_CLIENT_ID"
        // Date.timezoneOffset is minutes behind UTC, so negating it and scaling gives seconds
        // ahead: UTC+8 yields -480, then 28800.
        baseParams[LOCALTZ] = (0 - Date().timezoneOffset * 60).toString()
        baseParams[OSNAME] = "android"
        baseParams[APPTYPE] = "3"
        baseParams[LOCALE] = "zh_CN"
        baseParams[_TS] = Date().time.toString()
        baseParams[UDEV] = DeviceUtils.getModel()
        baseParams[_AK] = "app-user"
    }

    /**
     * Joins key=value pairs with & in the map's iteration order, which for baseParams is insertion
     * order. An empty map gives an empty string, and with encoding a value of "a b" becomes a+b.
     */
    fun changeToGetParam(baseParams: MutableMap<String, String>, needEncode : Boolean = false): String {
        var boo = true
        var str = ""
        baseParams.keys.forEach {
            var key = "$it="
            if (needEncode) {
                key += URLEncoder.encode("${baseParams[it]}", "UTF-8")
            } else {
                key += baseParams[it]
            }

            if (boo) {
                boo = false
            } else {
                str += "&"
            }
            str += key
        }
        return str
    }

    // Signs the request line of the event report call with HMAC-SHA1.
    fun encryptParams(): String {
        packageBaseParams()
        var urlEncode1 = changeToGetParam(baseParams, true)
        urlEncode = urlEncode1
        return encryptHmacSha1(
                "POST/api/v3/scpnorth/api/eventreport?$urlEncode1",
                "YOUR_HMAC_SECRET_KEY"
        )
    }
}
