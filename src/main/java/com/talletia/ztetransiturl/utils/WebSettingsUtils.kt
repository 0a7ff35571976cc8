/*
 * Configures a WebView and rewrites web URLs before they are loaded. handleUrlParams parses a URL
 * and can strip a given list of parameter names from both its query and its hash fragment. It then
 * rebuilds scheme, host, port, path, query and fragment, and appends extra parameters.
 * filterQueryParams removes name=value text from the encoded query by string replacement.
 * filterFragmentParams splits the fragment on '?' and rebuilds its parameters through a map. The
 * object keeps no state beyond the log tag, so its methods can be called in any order.
 */
package com.talletia.ztetransiturl.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import java.io.File

object WebSettingsUtils {

    /**
     * Log tag passed to every ZLogger call in this object.
     */
    private var TAG:String = "microservice"


    @SuppressLint("SetJavaScriptEnabled")
    fun initWebSettings(mWebView: WebView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents is on only when the FLAG_DEBUGGABLE bit of the
            // app's ApplicationInfo is set; the call exists from KitKat (API 19).
            val debuggable = (BaseApp.instance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            WebView.setWebContentsDebuggingEnabled(debuggable)
        }
        mWebView.settings.run {
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            // getDir creates the private directory if it does not exist yet, so the cache path is
            // valid before it is set.
            val appCacheDir: File = BaseApp.instance.getDir("cache", Context.MODE_PRIVATE)
            setAppCachePath(appCacheDir.path)
            setDatabaseEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            setAllowFileAccess(true)
            allowContentAccess = true
            setDomStorageEnabled(true)
            useWideViewPort = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Text autosizing exists from KitKat; older versions fall back to NORMAL layout.
                layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            } else {
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            }
            blockNetworkImage = false
            if (Build.VERSION.SDK_INT >= 21) {
                // From API 21, mixed content is handled by mixedContentMode; compatibility mode
                // lets an HTTPS page load some HTTP subresources.
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            //zoom image
            displayZoomControls = false
            // Built-in zoom gives pinch zoom, while displayZoomControls = false above hides the
            // on-screen zoom buttons.
            setSupportZoom(true)
            setBuiltInZoomControls(true)
            defaultTextEncodingName = "UTF-8"
        }
    }

    /**
     * Builds a new mutable list of seven names on each call, so a caller may change it without
     * affecting later calls.
     */
    fun getFilterParams(): List<String> {
        return ArrayList<String>().apply {
            add("empNo")
            add("token")
            add("serviceName")
            add("client")
            add("lang")
            add("version")
            add("sysCode")
        }
    }



    /**
     * 处理webUrl 地址
     * 1.过滤参数
     * 2.拼接参数
     *
     * @param webUrl 需要加载的url
     * @param filterParams 需要筛选的参数 如token empno
     * @param concatParams 需要拼接的参数
     * @return 最终处理后的url
     */
    fun handleUrlParams(webUrl: String, filterParams: List<String>?, concatParams: String, hasFragment: Boolean): String {
        ZLogger.i(TAG, "webUrl:$webUrl")
        ZLogger.i(TAG, "concatParams:$concatParams")
        ZLogger.i(TAG, "hasFragment:$hasFragment")
        val uri: Uri = Uri.parse(webUrl)
        // 获取 ? 之后的query
        var query:String? = uri.encodedQuery
        // 获取 # 之后的fragment
        var fragment:String? = uri.encodedFragment
        // Filtering runs only when hasFragment is true and filterParams is not empty; otherwise
        // query and fragment pass through unchanged. Both are taken in encoded form.
        if (hasFragment && null != filterParams && !filterParams.isEmpty()) {

            query?.let {
                query = filterQueryParams(webUrl, filterParams, uri, it)
            }
            fragment?.let {
                fragment = filterFragmentParams(it, filterParams)
            }


        }

        // 拼接url
        val scheme: String? = uri.scheme
        val host: String? = uri.host
        val port: Int = uri.port
        val path: String? = uri.encodedPath
        val result: StringBuilder = StringBuilder("")
        //协议
        result.append(scheme)
        result.append("://")
        //host
        result.append(host)
        // Uri.port is -1 when the URL has no explicit port, so only an explicit port is written
        // back.
        if (port > 0) {
            result.append(":")
            result.append(port)
        }
        //url
        result.append(path)
        //params
        //query--拼接之前的条件
        if (!TextUtils.isEmpty(query)) {
            // 判断是否有?  有则为http://example.com:80?token=xxx ，没有则为http://example.com:80?#
            result.append("?")
            // Removing a leading parameter can leave a leading '&'. For example, filtering token
            // from token=x&a=1 gives &a=1, which is trimmed here to a=1.
            if (query!!.startsWith("&")) {
                query = query!!.replaceFirst("&".toRegex(), "")
            }
            result.append(query)
            // concatParams follows the query after '&'; when the query is empty it opens a new
            // query with '?' instead.
            if (!TextUtils.isEmpty(concatParams)) {
                result.append("&")
                result.append(concatParams)
            }
        } else {
            // 没有&到拼接后的concatParams中，补?
            if (!TextUtils.isEmpty(concatParams)) {
                result.append("?")
                result.append(concatParams)
            }
        }
        //fragment
        ZLogger.i(TAG, "fragment ::$fragment")
        // The fragment is written only when hasFragment is true, so with hasFragment false any
        // fragment of webUrl is dropped. When it is written, concatParams is appended a second
        // time inside it.
        if (hasFragment && !TextUtils.isEmpty(fragment)) {
            result.append("#")
            result.append(fragment)
            if (!TextUtils.isEmpty(concatParams)) {
                // concatParams joins the fragment's own parameters with '&' if it already has a
                // '?', otherwise it starts them with '?'.
                if (fragment!!.contains("?")) {
                    result.append("&")
                    result.append(concatParams)
                } else {
                    result.append("?")
                    result.append(concatParams)
                }
            }
        }
        ZLogger.i(TAG, "handleUrlParams--result:$result")
        ZLogger.d(TAG, "-------------------------------------------")
        return result.toString()
    }

    /**
     * 筛选query参数
     * @param webUrl
     * @param filterParams
     * @param uri
     * @param query
     */
    private fun filterQueryParams(webUrl: String, filterParams: List<String>, uri: Uri, query: String): String? {
        // For each filter name, getQueryParameter reads its decoded value, and the literal text
        // name=value is removed from the query. The form with a leading '&' is preferred so the
        // separator goes too. Names that are absent or have an empty value leave the query
        // unchanged.
        var queryResult = query
        if (!TextUtils.isEmpty(webUrl)) {
            //拼接之前的条件有 TOKEN LANG etc
            for (i in filterParams.indices) {
                val param = filterParams[i]
                // 获取对应key token等的值
                val paramsValue = uri.getQueryParameter(param)
                ZLogger.i(TAG, "param:$param")
                ZLogger.i(TAG, "query:$queryResult")
                if (!TextUtils.isEmpty(paramsValue) && !TextUtils.isEmpty(queryResult)) {
                    val paramsStr: String = "$param=$paramsValue"
                    var filterParamsStr: String = "&$paramsStr"
                    if (queryResult.contains(filterParamsStr)) {
                        ZLogger.i(TAG, filterParamsStr)
                        queryResult = queryResult.replace(filterParamsStr, "")
                    } else {
                        queryResult = queryResult.replace(paramsStr, "")
                    }
                    ZLogger.i(TAG, "queryResult:$queryResult")

                } else {
                    ZLogger.i(TAG, param + "is empty ")
                }
            }
        }
        return queryResult
    }

    /**
     * 此时的分割后的内容为 share.html?#/navi/adminRegister?token=***&empno=***
     * 截取? 后面的参数，循环处理
     */
    private fun filterFragmentParams(fragment: String, filterParams: List<String>?): String {
        // The fragment is returned unchanged when it is empty, when the filter list is null or
        // empty, or when it contains no '?'.
        if (!TextUtils.isEmpty(fragment) && !(null == filterParams || filterParams.isEmpty())) {
            val strings: Array<String> = fragment.split("\\?".toRegex()).toTypedArray()
            val forResult = StringBuilder("")
            //创建一个HashMap，循环到最后把他拼接成  /navi/adminRegister?token=***&empno=***
            //先拼接?前面的
            forResult.append(strings[0])
            //如果存在问号则说明有参数，判断key 、value拼接在 ? 后面
            if (strings.size != 1) {
                val split: Array<String> = strings[1].split("&".toRegex()).toTypedArray()
                // A HashMap holds the parameters, so a repeated name keeps only its last value.
                // The rebuilt parameter order follows the map's iteration, not the original order.
                val parameterHashMap: HashMap<String, String> = HashMap()
                for (param in split) {
                    //拿到真实key
                    val split1: Array<String> = param.split("=".toRegex()).toTypedArray()
                    ZLogger.i(TAG, "fragment split(\"=\"):$split1")
                    val paramsName = split1[0]
                    // A piece without exactly one '=' maps its name to an empty value. So a=1=2 is
                    // rebuilt as a=, and a bare b as b=.
                    if (split1.size == 2) {
                        val paramsValue = split1[1]
                        parameterHashMap.put(paramsName, paramsValue)
                    } else {
                        ZLogger.i(TAG, "fragment split--paramsValue is null:$paramsName")
                        parameterHashMap.put(paramsName, "")
                    }
                }
                ZLogger.i(TAG, "fragment  param::$parameterHashMap")
                if (parameterHashMap.size > 0) {
                    //取完key value后 移除需要删除的key
                    for (key in filterParams) {
                        parameterHashMap.remove(key)
                    }
                }
                ZLogger.i(TAG, "fragment  param hasFilter::$parameterHashMap")
                // If every parameter was filtered out, no '?' is added and only the part before
                // the '?' remains.
                if (parameterHashMap.size > 0) {
                    var hasParam = false
                    forResult.append("?")
                    for ((key, value) in parameterHashMap) {
                        // Empty keys, such as those from a doubled '&', are skipped.
                        if (!TextUtils.isEmpty(key)) {
                            forResult.append(key).append("=").append(value).append("&")
                            hasParam = true
                        }
                    }
                    // The trailing '&' is dropped. If only empty keys remained, the result ends
                    // with a bare '?'.
                    if (hasParam) {
                        forResult.deleteCharAt(forResult.lastIndexOf("&"))
                    }
                }
                ZLogger.i(TAG, "fragment  result::$forResult")
                return forResult.toString()
            }
            ZLogger.i(TAG, "fragment no param:")
        }
        return fragment
    }
}
