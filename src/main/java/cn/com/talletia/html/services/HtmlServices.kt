/*
 * Exposes HTML-module features as an ARouter service. Each startHtmlActivity variant turns share
 * data into H5WorkbenchParams and passes it to the single-argument overload. That overload
 * navigates to the workbench detail route with the params attached as an object extra. Scan
 * results go to one of two result pages, with the scanned URL attached as a string extra. The
 * JSON-based overloads catch any exception, log it through the shared h5Log and then skip
 * navigation; init and onDestroy do no setup or teardown.
 */
package cn.com.talletia.html.services

import android.content.Context
import android.text.TextUtils

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.html.utils.HtmlConstant.Companion.PAGE_SCAN_DOC_RESULT
import cn.com.talletia.html.utils.HtmlConstant.Companion.PAGE_SCAN_RESULT
import cn.com.talletia.html.utils.HtmlConstant.Companion.PAGE_WORKBENCHDETAIL
import cn.com.talletia.html.utils.HtmlConstant.Companion.PARAMS_WORKBENCHDETAIL
import cn.com.talletia.html.utils.HtmlConstant.Companion.SCAN_URL
import cn.com.talletia.router.html.H5WorkbenchParams
import cn.com.talletia.router.html.IHtmlInterfce
import cn.com.talletia.scan.ScanUtil

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter

import org.json.JSONObject

/**
 * <body>
 * Html相关服务。包括部分功能实现，例如扫码、文件链接分享等
 * </body>
 */
@Route(path = "/cn_com_talletia_html2/htmlService")
class HtmlServices : IHtmlInterfce {
    override fun init(context: Context?) {
    }

    /**
     * 启动H5工作台Activity
     */
    override fun startHtmlActivity(h5Params: H5WorkbenchParams) {
        // Logs the target route with the output of TraceUtil.of(6) appended, before the navigation
        // is built.
        ZLogger.i("Router", "[startNavigation]: $PAGE_WORKBENCHDETAIL, " + TraceUtil.of(6))
        var build = ARouter.getInstance()
                .build(PAGE_WORKBENCHDETAIL).apply {
                    // The params travel as an object extra under the PARAMS_WORKBENCHDETAIL key,
                    // so this key and the reading side have to match.
                    this.withObject(PARAMS_WORKBENCHDETAIL, h5Params)
                }

        // Casting both nulls to their types selects the navigation overload that takes a Context
        // and a NavigationCallback.
        build.navigation(null as Context?, null as NavigationCallback?)
    }

    /**
     * 启动H5工作台Activity
     * @param serviceId 服务Id（微应用）
     * @param shareJson  分享链接JsonObject
     */
    override fun startHtmlActivity(serviceId: String, shareJson: JSONObject) {
        h5Log.d("HtmlServices", "shareJson:" + shareJson)
        try {
            // getString throws when "link" is missing, so a share without a link is only logged
            // and opens nothing; the other fields use optString and become empty strings when
            // absent.
            val url: String = shareJson.getString("link")
            val title: String = shareJson.optString("title")
            val titleEn: String = shareJson.optString("titleEn")
            val summary: String = shareJson.optString("summary")
            val summaryEn: String = shareJson.optString("summaryEn")
            // If "src_param" or "share_param" is absent, originData defaults to "".
            val originData: String = shareJson.optJSONObject("src_param")
                    ?.optJSONObject("share_param")
                    ?.optString("originData") ?: ""

            // All share fields are copied into a fresh params object, and the originData default
            // from above applies when the nested objects are missing.
            val pPrams = H5WorkbenchParams()
                    .apply {
                        baseUrl = url
                        this.title = title
                        this.titleEn = titleEn
                        this.summary = summary
                        this.summaryEn = summaryEn
                        this.originData = originData
                    }

            startHtmlActivity(pPrams)
        } catch (e: Exception) {
            h5Log.e("microservice", "Exception:" + e.message)
        }
    }

    /**
     * 启动H5工作台Activity
     * @param shareJson  分享链接JsonObject
     * @param paramMap 附带信息paramMap
     */
    override fun startHtmlActivity(shareJson: JSONObject, paramMap: MutableMap<String, String>) {
        h5Log.d("HtmlServices", "shareJson:" + shareJson + "-----paramMap:" + paramMap)
        try {
            // As in the other overload, a missing "link" throws here and the catch block below
            // ends the call without navigating.
            val url: String = shareJson.getString("link")
            val title: String = shareJson.optString("title")
            val titleEn: String = shareJson.optString("titleEn")
            val summary: String = shareJson.optString("summary")
            val summaryEn: String = shareJson.optString("summaryEn")
            /*原始分享数据*/
            val paramValue: String? = paramMap["paramValue"]
            // Either key may be missing from paramMap, and the lookup then yields null.
            val originData: String? = paramMap["originData"]


            val pPrams = H5WorkbenchParams()
                    .apply {
                        baseUrl = url
                        this.title = title
                        this.titleEn = titleEn
                        this.summary = summary
                        this.summaryEn = summaryEn
                        // Only a non-empty originData overwrites the field, so a null or empty
                        // value leaves whatever default H5WorkbenchParams sets.
                        if (!TextUtils.isEmpty(originData)) {
                            this.originData = originData!!
                        }
                    }

            // paramValue must be JSON object text; malformed text throws and is caught below, so
            // nothing opens. Example: {"sysCode":"100002"} sets sysCode to "100002", while
            // navTitle and navTitleEn fall back to the share's title and titleEn.
            if (!TextUtils.isEmpty(paramValue)) {
                val jsonObject: JSONObject = JSONObject(paramValue as String)
                val sysCode: String = jsonObject.optString("sysCode")
                val navTitle: String = jsonObject.optString("navTitle", title)
                val navTitleEn: String = jsonObject.optString("navTitleEn", titleEn)
                pPrams.sysCode = sysCode
                pPrams.title = navTitle
                pPrams.titleEn = navTitleEn
            }

            startHtmlActivity(pPrams)
        } catch (e: Exception) {
            h5Log.e("HtmlServices", "Exception:" + e.message)
        }
    }


    /**
     * 处理扫码结果 跳转页面
     * 竖扫和横扫
     */
    override fun startScanResultActivity(url: String) {
        // ScanUtil.isSupportLandScape chooses between the document result route and the general
        // scan result route; either way the raw URL is passed on unchanged under SCAN_URL.
        val resultPath: String =
                if (ScanUtil.isSupportLandScape(url)) {
                    PAGE_SCAN_DOC_RESULT
                } else {
                    PAGE_SCAN_RESULT
                }

        ZLogger.i("Router", "[startNavigation]: " + resultPath + ", " + TraceUtil.of(6))
        val intent = ARouter.getInstance()
                .build(resultPath)
        intent.withString(SCAN_URL, url)
        intent.navigation(null as Context?, null as NavigationCallback?)
    }

    override fun onDestroy() {

    }

    companion object {
        /**
         * One logger, created with the companion object under module name "ZTEHtml", is shared by
         * every instance and by all three JSON and params overloads.
         */
        val h5Log: ZLog = MFLog.createMFLogModule("ZTEHtml")
    }



}
