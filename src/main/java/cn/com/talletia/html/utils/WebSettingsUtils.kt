package cn.com.talletia.html.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView

import cn.com.talletia.android.track.util.CommonUtil
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.html.services.HtmlServices

object WebSettingsUtils {

    private var TAG = "microservice"

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebSettings(mWebView: WebView, context: Context) {

        //debug
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is turned on only when the app's manifest marks it
            // debuggable.
            WebView.setWebContentsDebuggingEnabled((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        }
        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true // 是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞

        webSettings.setAppCacheEnabled(true)//开启H5(APPCache)缓存功能
        // The app cache lives in a private directory obtained from the BaseApp instance rather
        // than from the passed context.
        val dir = BaseApp.instance.getDir("cache", Context.MODE_PRIVATE).path
        webSettings.setAppCachePath(dir)


        webSettings.databaseEnabled = true
        // Network state is read once, here: offline it prefers cached content even if expired,
        // online it uses the normal cache rules; it is not re-checked later.
        webSettings.cacheMode = if (CommonUtil.isNetworkAvailable(context)) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.allowFileAccess = true//设置可以访问文本件
        webSettings.allowContentAccess = true //是否可访问Content Provider的资源，默认值 true
        webSettings.domStorageEnabled = true//是否开启 DOM storage API 功能

        webSettings.useWideViewPort = true//是否支持viewport属性，默认值 false ，页面通过`<meta name="viewport" ... />`自适应手机屏幕
        // TEXT_AUTOSIZING exists only from KitKat on, so older versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING//排列最小
        } else {
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL//排列最小
        }

        webSettings.blockNetworkImage = false//是否禁止从网络（通过http和https URI schemes访问的资源）下载图片资源，默认值 false

        // mixedContentMode exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE//是否允许http和https混合加载。 <=4.4 默认允许
        }

        webSettings.displayZoomControls = false//不显示屏幕缩放控件
        // Pinch zoom stays enabled through the built-in controls while the on-screen zoom buttons
        // are hidden.
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true

        webSettings.defaultTextEncodingName = "UTF-8"
    }


    /**
     * Returns a new list on every call, so callers may change it freely.
     */
    fun getFilterParams():List<String>{
        val params = ArrayList<String>()
        params.add("empNo")
        params.add("token")
        params.add("serviceName")
        params.add("client")
        params.add("lang")
        params.add("version")
        params.add("sysCode")

        return params
    }


    /**
     * 处理加载的url中的参数：从url中除去需要过滤的参数，再拼接软件自己添加的参数
     *
     * @param webUrl url
     * @param filterParams 筛选出的参数，会从url中除去该参数
     * @param concatParams 软件自己添加的参数，不为空时拼接在参数部分的最后
     * @param hasFragment 是否过滤参数并保留#后的部分，为false时不过滤参数，也不拼接#后的部分
     * @return 返回处理后的url
     */
    fun handleUrlParams(webUrl: String, filterParams: List<String>?, concatParams: String?, hasFragment: Boolean): String {
        val queryResult : String
        HtmlServices.h5Log.i(TAG, "webUrl:$webUrl")
        HtmlServices.h5Log.i(TAG, "concatParams:$concatParams")
        HtmlServices.h5Log.i(TAG, "hasFragment:$hasFragment")
        // encodedQuery and encodedFragment are null when the URL has no '?' or '#', which skips
        // filtering below.
        val uri = Uri.parse(webUrl)
        var query = uri.encodedQuery
        var fragment = uri.encodedFragment
        //过滤了参数后的url参数部分地址
        if (hasFragment && filterParams != null && filterParams.isNotEmpty()) {
            //若存在参数
            if (query != null) {
                // Filtering happens only when hasFragment is true and the list is non-empty;
                // otherwise the query is kept as is, though concatParams is still appended.
                query = filterQueryParams(webUrl, filterParams, uri, query)
            }
            //处理fragment
            if (fragment != null) {
                fragment = filterFragmentParams(fragment, filterParams)
            }
        }
        val urlStart = uri.scheme
        val host = uri.host
        // Uri.port is -1 when the URL gives no port, so the port is written only when present.
        val port = uri.port
        val path = uri.encodedPath
        val stringBuilder = StringBuilder("")
        stringBuilder.append(urlStart)
                .append("://")
                .append(host)
        //只有大于0才是有效的端口号，若非默认端口,则加上端口号。
        if (port > 0) stringBuilder.append(":").append(port)

        //path
        stringBuilder.append(path)

        // The query can be empty after filtering, in which case it is treated like no query.
        if (query != null && !TextUtils.isEmpty(query)) {
            stringBuilder.append("?")

            // Removing the first parameter as bare "name=value" leaves a leading '&'; only that
            // first one is removed.
            if (query.startsWith("&")) {
                query = query.replaceFirst("&".toRegex(), "")
            }
            stringBuilder.append(query)
            if (!TextUtils.isEmpty(concatParams)) {
                 stringBuilder.append("&")
                 stringBuilder.append(concatParams)
            }
        } else {
            // With no remaining query, concatParams starts the query string itself.
            if (!TextUtils.isEmpty(concatParams)) {
                stringBuilder.append("?")
                stringBuilder .append(concatParams)
            }
        }
        HtmlServices.h5Log.i(TAG, "fragment ::$fragment")
        // With hasFragment false the whole fragment is dropped from the result.
        if (hasFragment && !TextUtils.isEmpty(fragment)) {
            stringBuilder.append("#").append(fragment)
        }
        queryResult = stringBuilder.toString()
        HtmlServices.h5Log.i(TAG, "handleUrlParams--result:$queryResult")
        ZLogger.d(TAG, "-------------------------------------------")
        return queryResult
    }

    /**
     * 处理地址中的fragment部分参数
     *
     * @param fragment 地址中的fragment部分
     * @param filterParams 需要过滤的参数
     * @return 返回过滤后的参数
     */
    private fun filterFragmentParams(fragment: String, filterParams: List<String>?): String {

        
        if (!TextUtils.isEmpty(fragment) && filterParams != null && filterParams.isNotEmpty()) {
            var fragmentResult : String
            // The fragment is treated as a route and a query split at '?'; the route part is
            // always kept.
            val ss = fragment.split("\\?".toRegex()).toTypedArray()
            val stringBuilder = StringBuilder("")
            //fragment的Url地址+参数部分的地址
            stringBuilder.append(ss[0])
            if (ss.size != 1) {
                val property = ss[1].split("&".toRegex()).toTypedArray()
                // Parameters are rebuilt from a HashMap, so output order follows the map, not the
                // input, and a repeated key keeps its last value.
                val params = HashMap<String, String>()
                for (anAProperty in property) {
                    val paramState = anAProperty.split("=".toRegex()).toTypedArray()
                    HtmlServices.h5Log.i(TAG, "fragment split(\"=\"):$paramState")
                    val paramsKey = paramState[0]
                    // A piece without '=' is stored with an empty value and written back as
                    // "key=".
                    if (paramState.size == 2) {
                        val paramsValue = paramState[1]

                        params[paramsKey] = paramsValue
                    } else {
                        HtmlServices.h5Log.i(TAG, "fragment split--paramsValue is null:$paramsKey")
                        params[paramsKey] = ""
                    }

                }

                HtmlServices.h5Log.i(TAG, "fragment  param::$params")
                if (params.size > 0) {
                    //若参数的hashMap中还存在值,那么进行匹配过滤。
                    for (i in filterParams.indices) {
                        params.remove(filterParams[i])
                    }
                }
                HtmlServices.h5Log.i(TAG, "fragment  param hasFilter::$params")
                //拼接过滤后的参数
                if (params.size > 0) {
                    stringBuilder.append("?")

                    // Empty keys, such as those produced by "&&", are skipped; the flag guards
                    // removal of the trailing '&'.
                    var isNeedRemovePreAnd = false
                    for ((key, value) in params) {
                        if (!TextUtils.isEmpty(key)) {

                            stringBuilder.append(key)
                                    .append("=")
                                    .append(value)
                                    .append("&")
                            isNeedRemovePreAnd = true
                        }
                    }
                    if (isNeedRemovePreAnd)
                        stringBuilder.deleteCharAt(stringBuilder.lastIndexOf("&"))
                }
                fragmentResult = stringBuilder.toString()
                HtmlServices.h5Log.i(TAG, "fragment  result::$fragmentResult")
                return fragmentResult
            }
            // A fragment without '?' is returned unchanged.
            HtmlServices.h5Log.i(TAG, "fragment no param:")
        }
        return fragment
    }

    /**
     * 处理地址中的参数部分
     *
     * @param filterParams 需要过滤的参数
     * @param uri 地址解析后的uri
     * @param webUrl 地址
     * @param query 地址中的参数部分
     * @return 过滤后的地址参数，例如返回的为 param1=1&param2=2&param3=3
     */
    private  fun filterQueryParams(webUrl: String,filterParams: List<String>, uri: Uri, query: String):String {
        // For each filter name the decoded value from Uri.getQueryParameter is used to build
        // "name=value", which is removed with its leading '&' when the original query contains
        // that, or as bare text otherwise.
        var query2 = query
        var queryResult : String
        if (!TextUtils.isEmpty(webUrl)) {
            var i = 0
            val size = filterParams.size
            while (i < size) {
                //从url中获取参数值
                val param = filterParams[i]
                //移除param
                val values = uri.getQueryParameter(param)
                HtmlServices.h5Log.i(TAG, "param:$param")
                HtmlServices.h5Log.i(TAG, "query:$query2")
                // A parameter whose value is missing or empty is left in the query.
                if (!TextUtils.isEmpty(values) && !TextUtils.isEmpty(query2)) {
                    val valueTemp = "$param=$values"
                    val variable = "&$valueTemp"
                    //除去参数（包括前边的“&”），防止重复
                    if (query.contains(variable)) {
                        HtmlServices.h5Log.i(TAG, variable)
                        query2  = query2.replace(variable, "")
                    } else {
                        query2 = query2.replace(valueTemp, "")
                    }
                    HtmlServices.h5Log.i(TAG, "queryResult:$query2")
                } else {
                    HtmlServices.h5Log.i(TAG, "$param" + "is empty ")
                }
                i++
            }
            queryResult = query2
        } else {
            // An empty URL yields an empty query, so handleUrlParams then adds no '?' unless
            // concatParams is set.
            queryResult = ""
        }
        return queryResult
    }
}
