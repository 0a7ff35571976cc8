/*
 * Recognises a scanned ztescan URI meant for the RN container and hands its data over. process
 * calls handle, which applies the same scheme, key and action checks as ScanH5Handler but needs t
 * equal to ZTE_KM_RN. dataToMap then URL-decodes d and parses it as a JSON object without reading
 * any field. navigateToRn passes that object unchanged to the service found through ARouter.
 */
package cn.com.talletia.scan

import android.net.Uri

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.rn.RNContainerInterface

import com.alibaba.android.arouter.launcher.ARouter

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class ScanRnHandler private constructor() : BaseScanHandler() {

    companion object {
        //协议地址
        private const val SCAN_PROTOCOL = "ztescan"
        private const val FLAG_KEY_ZTE_FROM = "f"
        private const val FLAG_KEY_ZTE_TO = "t"
        private const val FLAG_KEY_ZTE_TO_DATA = "d"
        private const val FLAG_KEY_ZTE_ACTION = "a"
        private const val ZTE_KM_RN = 1
        private const val ZTE_KM_H5 = 2
        private const val ACTION_SCAN = 1
        private val TAG = ScanRnHandler::class.java.simpleName

        val instance: ScanRnHandler = ScanRnHandler()
    }

    /**
     * For example t=2 fails here and is left to ScanH5Handler. A non-numeric t or a makes toInt
     * throw, which is logged and turned into false.
     */
    private fun handle(uri: Uri): Boolean {
        try {
            val isValidScheme = SCAN_PROTOCOL == uri.scheme
            val m = uri.getQueryParameter(FLAG_KEY_ZTE_TO) ?: return false
            val isValidUri = ZTE_KM_RN == m.toInt()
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
        return (keys.contains(FLAG_KEY_ZTE_FROM) && keys.contains(FLAG_KEY_ZTE_TO)
                && keys.contains(FLAG_KEY_ZTE_TO_DATA) && keys.contains(FLAG_KEY_ZTE_ACTION))
    }

    /**
     * Catches its own decoding and JSON errors, logs them and returns null. For example, d=[1] is
     * not a JSON object, so the parse throws and the result is null.
     */
    private fun dataToMap(uri: Uri): JSONObject? {
        try {
            uri.getQueryParameter(FLAG_KEY_ZTE_TO_DATA)?.let {
                // An empty d, which keysCheck allows, yields null and makes process return false.
                if (it.isEmpty()) {
                    return null
                }

                URLDecoder.decode(it, "UTF-8").let { info ->
                    ZLogger.i(TAG, "[SCAN] error: $info", null)
                    val map = HashMap<String, Any>()
                    if (info == null || info.isEmpty()) {
                        return null
                    }
                    return JSONObject(info)
                }
            }
        }catch (e:UnsupportedEncodingException){
            ZLogger.e(TAG,"dataToMap-----Encoding解析异常",e)
        }catch (e:JSONException){
            ZLogger.e(TAG,"dataToMap-----json解析异常",e)
        }
        return null
    }

    /**
     * Returns false when handle rejects the URI or d gives no JSON object, so callers can try
     * another handler. Returns true once the RN page is started.
     */
    fun process(uri: Uri): Boolean {
        if (!handle(uri)) {
            return false
        }
        try {
            val shareJson = dataToMap(uri)
            if (shareJson != null) {
                navigateToRn(shareJson)
                return true
            }
        } catch (e: UnsupportedEncodingException) {
            ZLogger.e(TAG,"process---Encoding解析异常",e)
        } catch (e: JSONException) {
            ZLogger.e(TAG,"process---json解析异常",e)
        }
        return false
    }

    private fun navigateToRn(shareJson: JSONObject) {
        val service = ARouter.getInstance().build("/cn_com_talletia_rn/rnService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_rn/rnService = ${service?.javaClass?.simpleName}, ${TraceUtil.of(6)}")
        // The cast needs the router path to resolve to an RNContainerInterface; otherwise it
        // throws an exception that process does not catch.
        val rn = service as RNContainerInterface
        rn.startRNServiceActivity(shareJson)
    }
}
