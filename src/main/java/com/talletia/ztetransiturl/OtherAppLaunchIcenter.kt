/*
 * Keeps a lazily built map of third-party domain keys, saved in MMKV under "other_domain", and
 * routes icenter deep links to screens through an IOtherAppCallBack. getOtherDomainInfos builds
 * the map from the stored JSON on first use. setOtherDomainInfos replaces the map's contents and
 * writes the list back. isHandleUrl tests a URL's derived prefix against the map keys.
 * handleOtherAppRequese checks the URI's scheme and host, the account and the p parameter, then
 * passes the parsed OtherAppParam to handleAppLaunch, which picks one callback by service_id; each
 * rejection calls illegalParameter, except an account mismatch, which calls accountInConsistency.
 */
package com.talletia.ztetransiturl

import android.app.Activity
import android.net.Uri
import android.text.TextUtils

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.router.document.ShareParamInfo
import cn.com.talletia.router.space.EnumWikiSource
import cn.com.talletia.router.urltransit.OtherAppCharacterParam
import cn.com.talletia.router.urltransit.OtherAppParam
import cn.com.talletia.router.urltransit.data.OtherDomainInfo

import com.google.gson.reflect.TypeToken
import com.talletia.ztetransiturl.bean.RNParamInfo
import com.talletia.ztetransiturl.callback.IOtherAppCallBack
import com.talletia.ztetransiturl.enums.EnumMsgSystemId
import com.talletia.ztetransiturl.utils.StringUtils

import java.lang.ref.SoftReference

object OtherAppLaunchIcenter {
    val TAG = "otherLaunchLog"

    /**
     * 三方应用域名
     */
    var referenceHashMap: HashMap<String, SoftReference<OtherDomainInfo>>? = null

    /**
     * 获取三方应用域名信息
     */
    fun getOtherDomainInfos(): HashMap<String, SoftReference<OtherDomainInfo>>? {
        // The map is built only once; after that, even an empty map is returned unchanged, so new
        // domain data reaches it only through setOtherDomainInfos.
        if (referenceHashMap == null) {
            referenceHashMap = HashMap()
            // Starting from an empty list means a missing or empty stored string gives an empty
            // map rather than a null one.
            var infos: List<OtherDomainInfo>? = ArrayList()
            val infoStr = MmkvUtils.getString("other_domain", "")
            if (!StringUtils.isEmpty(infoStr)) {
                val listType = object : TypeToken<List<OtherDomainInfo>>() {}.type
                infos = JsonUtil.fromJson(infoStr, listType)
            }
            if (infos != null && infos.isNotEmpty()) {
                val size = infos.size
                for (i in 0 until size) {
                    val info = infos[i]
                    if (info != null) {
                        val domainName = info.domainName
                        // Keys are the result of StringUtils.getUrlInfo(domainName, true); entries
                        // whose key comes out empty are dropped, and when two domains give the
                        // same key, the later one in list order wins.
                        val baseUrl = StringUtils.getUrlInfo(domainName, true)
                        ZLogger.i(TAG, "getOtherDomainInfos-->domainKey:$baseUrl")
                        if (!StringUtils.isEmpty(baseUrl)) {
                            // The SoftReference lets the garbage collector clear the
                            // OtherDomainInfo while its key stays; isHandleUrl reads only the
                            // keys.
                            referenceHashMap!![baseUrl] = SoftReference(info)
                        }
                    }
                }
            }
        }
        // The map is non-null here once the block above has run, which is why callers use !! on
        // the result.
        return referenceHashMap
    }

    /**
     * 更新三方应用域名信息
     * @param otherDomainInfo OtherDomainInfo?
     */
    fun setOtherDomainInfos(otherDomainInfo: List<OtherDomainInfo>?) {
        if (referenceHashMap == null) {
            referenceHashMap = HashMap()
        } else {
            // Clearing the existing map instead of replacing it means any caller still holding the
            // map returned by getOtherDomainInfos sees the new contents.
            referenceHashMap?.clear()
        }
        if (otherDomainInfo != null && otherDomainInfo.isNotEmpty()) {
            val size = otherDomainInfo.size
            for (i in 0 until size) {
                val info = otherDomainInfo[i]
                if (info != null) {
                    val domainName = info.domainName
                    // Keys are derived exactly as in getOtherDomainInfos, so this map matches the
                    // one a later lazy load rebuilds from the saved list.
                    val baseUrl = StringUtils.getUrlInfo(domainName, true)
                    ZLogger.i(TAG, "setOtherDomainInfos--->getUrlInfo:$baseUrl")
                    if (!StringUtils.isEmpty(baseUrl)) {
                        referenceHashMap!![baseUrl] = SoftReference<OtherDomainInfo>(info)
                    }
                }
            }
        }
        // The whole list is saved, including null entries and entries whose key was empty; a null
        // argument is saved as an empty JSON list, so the next load yields an empty map.
        MmkvUtils.put("other_domain", JsonUtil.toJson(otherDomainInfo ?: ArrayList<OtherDomainInfo>()))
    }

    /**
     * 根据uri判断是否是深圳处理跳转
     * @param url String
     * @return Boolean
     */
    fun isHandleUrl(url: String): Boolean {
        ZLogger.i(TAG, "isHandleUrl::$url")
        var handle = false
        // URLs that StringUtils.isHttpUrl rejects are never handled.
        if (StringUtils.isHttpUrl(url)) {
            val originalUrl = StringUtils.getUrlInfo(url, true)
            ZLogger.i(
                TAG,
                "isHandleUrl--original url :$originalUrl"
            )

            // Calling getOtherDomainInfos here triggers the lazy load; a URL is handled when its
            // getUrlInfo form starts with any key, and the loop stops at the first match.
            if (!StringUtils.isEmpty(originalUrl) && getOtherDomainInfos()!!.isNotEmpty()) {
                val keys = getOtherDomainInfos()!!.keys
                for (key in keys) {
                    if (originalUrl.startsWith(key)) {
                        handle = true
                        break
                    }
                }
            }
        }
        ZLogger.i(TAG, "isHandleUrl---::shenzhen handle::$handle")
        return handle
    }

    /**
     *处理三方应用详情页面请求:
     *格式：
     * icenter://<域名>/?from=<第三方应用标识>&EmployeeId=<用户账号>&p=<跳转参数>
     *参数说明：
     *  from        第三方应用标识
     *  EmployeeId  用户账号（两次Base64编码），为空时取empNo
     *  p           跳转参数json，如 {"service_id":"...","param": {"space_id":"...","content_id": "..."} }
     */
    fun handleOtherAppRequese(
        mUri: Uri?,
        iOtherAppCallBack: IOtherAppCallBack,
        activity: Activity
    ) {
        try {
            // A null URI or one whose string form is empty is rejected before anything else is
            // read.
            if (mUri == null || StringUtils.isEmpty(mUri.toString())) {
                ZLogger.i(TAG, "处理三方应用跳转请求不合法")
                iOtherAppCallBack.illegalParameter(activity)
                return
            }
            val BASE_URL_OTHER =
                mUri.scheme + "://" + mUri.authority //获取链接的协议、域名信息
            if (BASE_URL_OTHER.toLowerCase() != "icenter://icenter.example") {
                ZLogger.i(TAG, "处理三方应用跳转请求不合法")
                iOtherAppCallBack.illegalParameter(activity)
                return
            }
            ZLogger.i(TAG, "URL链接信息-->$mUri")
            var from = mUri.getQueryParameter("from")
            if (!StringUtils.isEmpty(from)) {
                from = from.trim().toString().toLowerCase()
            }

            // EmployeeId takes precedence; empNo is read only when EmployeeId is absent or empty.
            var empNo = mUri.getQueryParameter("EmployeeId")
            if (StringUtils.isEmpty(empNo)) {
                //未传EmployeeId时取empNo
                empNo = mUri.getQueryParameter("empNo")
            }
            // The account is Base64-decoded twice, matching the double encoding described above;
            // for example, "abc" is sent as "WVdKag==", which decodes to "YWJj" and then to "abc".
            val empNoAes = StringUtils.getFromBase64(StringUtils.getFromBase64(empNo))
            val otherAppCharacterParam: OtherAppCharacterParam? = null
            val loginName = AccountApiUtils.getCurrUserNo()
            // Since && binds tighter than ||, this passes only when both the raw and decoded
            // values are non-empty and at least one of them equals the current user number, so a
            // raw, unencoded account that matches is also accepted.
            if (StringUtils.isEmpty(empNo) || StringUtils.isEmpty(empNoAes) || empNoAes != loginName && empNo != loginName) {
                // The decoded value is reported as is, even when it is empty.
                iOtherAppCallBack.accountInConsistency(empNoAes, activity)
            } else {
                val paramJson = mUri.getQueryParameter("p")
                if (StringUtils.isEmpty(paramJson)) {
                    ZLogger.i(TAG, "验证参数p是否合法-->p为空")
                    iOtherAppCallBack.illegalParameter(activity)
                    return
                }
                // p is URL-decoded again, on top of the decoding that getQueryParameter already
                // performs, before it is parsed as JSON.
                val decodeURL = StringUtils.getDecodeURL(paramJson)
                ZLogger.i(TAG, "验证参数p::-->$decodeURL")
                if (StringUtils.isEmpty(decodeURL)) {
                    ZLogger.i(TAG, "验证参数p是否合法-->decodeURL为空")
                    iOtherAppCallBack.illegalParameter(activity)
                    return
                }
                val otherAppParam: OtherAppParam? =
                    JsonUtil.fromJson(decodeURL, OtherAppParam::class.java)
                // Launching needs both a param object and a non-empty service_id.
                if (otherAppParam?.param != null && !StringUtils.isEmpty(otherAppParam.service_id)) {
                    handleAppLaunch(iOtherAppCallBack, otherAppParam, activity)
                } else {
                    ZLogger.i(TAG, "验证参数p是否合法-->otherAppParam为空")
                    iOtherAppCallBack.illegalParameter(activity)
                }
            }
        } catch (ex: Exception) {
            // Any exception raised while parsing or inside a callback ends as illegalParameter.
            ex.printStackTrace()
            iOtherAppCallBack.illegalParameter(activity)
        }
    }

    /**
     * 处理三方应用入口跳转
     * @param iOtherAppCallBack IOtherAppCallBack
     * @param otherAppParam OtherAppParam
     * @param activity Activity
     */
    private fun handleAppLaunch(
        iOtherAppCallBack: IOtherAppCallBack,
        otherAppParam: OtherAppParam,
        activity: Activity
    ) {
        try {
            val serviceId = otherAppParam.service_id
            val otherAppCharacterParam = otherAppParam.param
            // service_id is trimmed and lower-cased, then compared exactly with each
            // EnumMsgSystemId type in this order: task, space, content, document, H5, RN.
            val serviceType = serviceId.trim().toString().toLowerCase()
            if (EnumMsgSystemId.TASK_SYS.type == (serviceType)) {
                //task
                val taskId = otherAppCharacterParam.task_id
                val spaceId = otherAppCharacterParam.space_id
                ZLogger.i(TAG, "task--->taskId: $taskId--spaceId: $spaceId")
                ZLogger.i(TAG, "跳转到任务详情页面")
                // The task branch checks neither id and passes both on even when they are empty;
                // it is the only branch that does not pass the activity.
                iOtherAppCallBack.startTaskDetail(taskId, spaceId)
            } else if (EnumMsgSystemId.SPACE_SYS.type == (serviceType)) {
                //空间
                val spaceId = otherAppCharacterParam.space_id
                val contentId = otherAppCharacterParam.content_id
                ZLogger.i(TAG, "content--->contentId: $contentId--spaceId: $spaceId")
                // A space launch needs spaceId; contentId may be empty.
                if (!StringUtils.isEmpty(spaceId)) {
                    ZLogger.i(TAG, "跳转到空间详情页面")
                    iOtherAppCallBack.startSpaceDetail(
                        spaceId,
                        contentId,
                        EnumWikiSource.SOURCE_OTHER,
                        activity
                    )
                } else {
                    iOtherAppCallBack.illegalParameter(activity)
                }
            } else if (EnumMsgSystemId.CONTENT_SYS.type == (serviceType)) {
                //内容
                val contentId = otherAppCharacterParam.content_id
                val spaceId = otherAppCharacterParam.space_id
                ZLogger.i(TAG, "content--->contentId: $contentId--spaceId: $spaceId")
                // A content launch needs contentId; spaceId may be empty.
                if (!StringUtils.isEmpty(contentId)) {
                    ZLogger.i(TAG, "跳转到内容详情页面")
                    iOtherAppCallBack.startContentDetail(
                        contentId,
                        spaceId,
                        EnumWikiSource.SOURCE_OTHER,
                        activity
                    )
                } else {
                    iOtherAppCallBack.illegalParameter(activity)
                }
            } else if (EnumMsgSystemId.DOCUMENT_SYS.type == (serviceType)) {
                //文档
                val documentId = otherAppCharacterParam.document_id
                val versionNum = otherAppCharacterParam.version_num
                val fileName = otherAppCharacterParam.file_name
                ZLogger.i(TAG, "document--->document_id: $documentId--version: $versionNum")
                if (!StringUtils.isEmpty(documentId)) {
                    // A null or empty version is sent as "", while file_name is passed on
                    // unchecked.
                    var versionNums = ""
                    if (!StringUtils.isEmpty(versionNum)) {
                        versionNums = versionNum
                    }
                    val shareParamInfo = ShareParamInfo()
                    shareParamInfo.document_id = documentId
                    shareParamInfo.file_name = fileName
                    shareParamInfo.version_num = versionNums
                    ZLogger.i(TAG, "跳转到内容详情页面")
                    iOtherAppCallBack.startDocumentPreView(shareParamInfo, activity)
                } else {
                    iOtherAppCallBack.illegalParameter(activity)
                }
            } else if (EnumMsgSystemId.H5.type == (serviceType)) {
                //H5
                val link = otherAppCharacterParam.url
                val titleHide = otherAppCharacterParam.titleHide
                // The title defaults to ""; titleHide is passed on unchanged.
                var title = ""
                if (!TextUtils.isEmpty(otherAppCharacterParam.title)) {
                    title = otherAppCharacterParam.title
                }
                if (!StringUtils.isEmpty(link)) {
                    iOtherAppCallBack.openUrlWebView(link, title, titleHide)
                } else {
                    ZLogger.i(TAG, "serviceType---H5--->link地址为空")
                    iOtherAppCallBack.illegalParameter(activity)
                }
            } else if (EnumMsgSystemId.RN.type == (serviceType)) {
                //RN
                val appId = otherAppCharacterParam.appId
                val componentName = otherAppCharacterParam.componentName
                // An RN launch needs both appId and componentName; the other fields are copied
                // into RNParamInfo as given, without checks.
                if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(componentName)) {
                    iOtherAppCallBack.illegalParameter(activity)
                    return
                }
                val paramInfo = RNParamInfo()
                paramInfo.appId = appId
                paramInfo.paramKey = otherAppCharacterParam.paramKey
                paramInfo.paramValue = otherAppCharacterParam.paramValue
                paramInfo.appName = otherAppCharacterParam.appName
                paramInfo.appNameEn = otherAppCharacterParam.appNameEn
                paramInfo.iconUrl = otherAppCharacterParam.iconUrl
                paramInfo.offline = otherAppCharacterParam.offline
                paramInfo.componentName = componentName
                //打开rn应用
                iOtherAppCallBack.startRNContent(activity, paramInfo)
            } else {
                // The log shows the raw service_id, not the trimmed and lower-cased form used for
                // matching.
                ZLogger.i(TAG, "serviceType---不支持的类型>: $serviceId")
                iOtherAppCallBack.illegalParameter(activity)
            }
        } catch (ex: Exception) {
            // Exceptions from reading fields or from the callbacks are reported as
            // illegalParameter.
            ex.printStackTrace()
            iOtherAppCallBack.illegalParameter(activity)
        }
    }
}
