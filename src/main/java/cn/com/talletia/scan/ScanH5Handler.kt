/*
 * Recognises a scanned ztescan URI meant for an H5 page and opens that page. process first calls
 * handle, which checks the scheme, requires the f, t, d and a query keys, and accepts only t equal
 * to ZTE_KM_H5 and a equal to ACTION_SCAN. Only after that does dataToMap decode the d value as
 * JSON carrying title, url and titleHide. The resulting H5WorkbenchParams go to the HTML service
 * found through ARouter, and the single shared instance keeps no mutable state between scans.
 */
package cn.com.talletia.scan

import android.net.Uri

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.html.H5WorkbenchParams
import cn.com.talletia.router.html.IHtmlInterfce

import com.alibaba.android.arouter.launcher.ARouter

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import org.json.JSONException
import org.json.JSONObject

class ScanH5Handler private constructor() : BaseScanHandler() {

    companion object {
        //协议地址
        private const val SCAN_PROTOCOL = "ztescan"
        private const val FLAG_KEY_ZTE_FROM = "f"
        private const val FLAG_KEY_ZTE_TO = "t"
        private const val FLAG_KEY_ZTE_TO_DATA = "d"
        private const val FLAG_KEY_ZTE_ACTION = "a"
        private const val ZTE_KM_RN = 1
        /**
         * Value of t that selects this handler; ScanRnHandler accepts ZTE_KM_RN instead, so the
         * two handlers divide scans between them.
         */
        private const val ZTE_KM_H5 = 2
        private const val ACTION_SCAN = 1
        private val TAG = ScanH5Handler::class.java.simpleName
        private const val H5_TITLE = "title"
        private const val H5_URL = "url"
        private const val H5_HIDE_TITLE = "titleHide"
        private const val HIDE = "1"

        val instance: ScanH5Handler = ScanH5Handler()
    }

    private fun handle(uri: Uri): Boolean {
        try {
            val isValidScheme = SCAN_PROTOCOL == uri.scheme
            val m = uri.getQueryParameter(FLAG_KEY_ZTE_TO) ?: return false
            val isValidUri = ZTE_KM_H5 == m.toInt()
            val keysCheck = keysCheck(uri)
            val action = uri.getQueryParameter(FLAG_KEY_ZTE_ACTION) ?: return false
            val isValidAction = (ACTION_SCAN == action.toInt())
            return isValidScheme && isValidUri && keysCheck && isValidAction
        } catch (e: NumberFormatException) {
            ZLogger.e(TAG, "[SCAN] error: ", e.fillInStackTrace(), null)
        }
        return false
    }

    private fun keysCheck(uri: Uri): Boolean {
        val keys = uri.queryParameterNames
        // Checks presence only, so an empty d= passes here and is rejected later when dataToMap
        // returns null.
        return (keys.contains(FLAG_KEY_ZTE_FROM) && keys.contains(FLAG_KEY_ZTE_TO)
                && keys.contains(FLAG_KEY_ZTE_TO_DATA) && keys.contains(FLAG_KEY_ZTE_ACTION))
    }

    /**
     * Returns null when d is absent or empty. Throws JSONException when d is not a JSON object or
     * lacks title or url, and process catches that.
     */
    @Throws(UnsupportedEncodingException::class, JSONException::class)
    private fun dataToMap(uri: Uri): H5WorkbenchParams? {
        uri.getQueryParameter(FLAG_KEY_ZTE_TO_DATA)?.let {
            if (it.isEmpty()) {
                return null
            }

            // URLDecoder turns %XX sequences into UTF-8 characters and + into spaces before the
            // text is parsed.
            URLDecoder.decode(it, "UTF-8").let { info ->

                ZLogger.i(TAG, "[SCAN] info: $info")

                if (info == null || info.isEmpty()) {
                    return null
                }

                val h5Params = H5WorkbenchParams()
                JSONObject(info).let { json ->
                    h5Params.title = json.getString(H5_TITLE)
                    h5Params.baseUrl = json.getString(H5_URL)
                    // titleHide may arrive as a boolean, a string or a number
                    var hideTitle = false
                    // A number 1 is coerced by getString to "1" and matched by the second step.
                    // When titleHide is absent every step throws, the last failure is logged and
                    // hideTitle stays false.
                    try {
                        hideTitle = json.getBoolean(H5_HIDE_TITLE)
                    } catch (e: JSONException) {
                        try {
                            hideTitle = HIDE == json.getString(H5_HIDE_TITLE)
                        } catch (e: JSONException) {
                            try {
                                if (json.getInt(H5_HIDE_TITLE) == 1) {
                                    hideTitle = true
                                }
                            } catch (e: JSONException) {
                                ZLogger.i(TAG, "[SCAN] error: $e")
                            }
                        }
                    }
                    h5Params.hideTitle = hideTitle
                }
                return h5Params
            }
        }
        return null
    }

    /**
     * Returns false without reading d when handle rejects the URI, so callers can try another
     * handler. Returns true only after the page has been started.
     */
    fun process(uri: Uri): Boolean {
        if (!handle(uri)) {
            return false
        }
        try {
            val h5Params = dataToMap(uri)
            if (h5Params != null) {
                navigateToH5(h5Params)
                return true
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }

    private fun navigateToH5(h5Param: H5WorkbenchParams) {
        val service = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_html2/htmlService = ${service?.javaClass?.simpleName}, ${TraceUtil.of(6)}")
        // The cast needs the router path to resolve to an IHtmlInterfce; otherwise it throws an
        // exception that process does not catch.
        val html = service as IHtmlInterfce
        html.startHtmlActivity(h5Param)
    }
}
