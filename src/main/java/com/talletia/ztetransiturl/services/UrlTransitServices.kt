/*
 * Implements the URL-transit router service, which decides how the app opens a link and asks a
 * transit server for the real target when a link needs server-side resolution. openUrl tests the
 * URL against wiki, document, custom-scheme, workbench, APK and transit patterns in a fixed order,
 * then routes it to another module through ARouter or to a system chooser. startUrlTransitActivity
 * and getOtherDomain build a Retrofit client for the transit server, subscribe on the IO scheduler
 * and handle results on the main thread. Both keep their subscriptions in one CompositeDisposable
 * that onDestroy clears. The nested callback object turns requests parsed by OtherAppLaunchIcenter
 * into navigation or error dialogs.
 */
package com.talletia.ztetransiturl.services

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.UrlUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.router.document.DocumentInterface
import cn.com.talletia.router.document.ShareParamInfo
import cn.com.talletia.router.html.H5WorkbenchParams
import cn.com.talletia.router.html.IHtmlInterfce
import cn.com.talletia.router.rn.RNContainerConfig
import cn.com.talletia.router.rn.RNContainerInterface
import cn.com.talletia.router.rn.RNServiceParams
import cn.com.talletia.router.space.EnumWikiSource
import cn.com.talletia.router.space.SpaceInterface
import cn.com.talletia.router.urltransit.UrlTransitInterface

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.ztetransiturl.OtherAppLaunchIcenter
import com.talletia.ztetransiturl.R
import com.talletia.ztetransiturl.api.IUrlTransitApi
import com.talletia.ztetransiturl.bean.RNParamInfo
import com.talletia.ztetransiturl.callback.IOtherAppCallBack
import com.talletia.ztetransiturl.callback.IPermissionDialog
import com.talletia.ztetransiturl.dialog.PermissionDialogUtil
import com.talletia.ztetransiturl.utils.StringUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 跨模块服务类
 */
@Route(path = "/cn_com_talletia_url_transit/urltransitService")
class UrlTransitServices:UrlTransitInterface {


    /**
     * Retrofit API for the transit server; it stays null until startUrlTransitActivity or
     * getOtherDomain creates it, and both dereference it with !! right after assignment.
     */
    private var iUrlTransitApi:IUrlTransitApi ?=null
    /** The transit server: api-center, or the server that the system property "user.server" names. */
    private fun transitServer() = System.getProperty("user.server") ?: "https://api-center.example:443/"
    /**
     * Holds every pending network subscription so onDestroy can dispose them together.
     */
    private val disposable = CompositeDisposable()
    /**
     * Handler passed to OtherAppLaunchIcenter.handleOtherAppRequese; each method maps one kind of
     * parsed request to a module service looked up by ARouter path, and because of the ?. calls
     * nothing opens if the router returns no service.
     */
    private var mIOtherAppCallBack = object : IOtherAppCallBack {


        // Opens the space by spaceId only; contentId and source are not passed on.
        override fun startSpaceDetail(spaceId: String, contentId: String, source: EnumWikiSource, activity: Activity) {
            ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigationLog<SpaceInterface>()?.openSpaceDetail(activity, spaceId)
        }

        // The service receives spaceId before contentId, the reverse of this method's parameter
        // order.
        override fun startContentDetail(contentId: String, spaceId: String, source: EnumWikiSource, activity: Activity) {
            ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigationLog<SpaceInterface>()?.openWiKiUri(activity, spaceId, contentId, source)
        }

        // The document viewer gets the current locale's language code together with the share
        // info.
        override fun startDocumentPreView(shareParamInfo: ShareParamInfo, activity: Activity) {
            ARouter.getInstance().build("/cn_com_talletia_document/DocumentService").navigationLog<DocumentInterface>()
                    ?.openDocumentDetail(activity, Languages.getLocaleLanguage().language, shareParamInfo)

        }
        // Shows a single-button prompt; confirming finishes the calling activity, so the user
        // leaves the screen that received the bad parameters.
        override fun illegalParameter(activity: Activity) {
            val iPermissionDialog = object :IPermissionDialog{
                override fun sureOnClick() {
                    activity.finish()
                }

                override fun cancelOnClick() {
                }
            }
            PermissionDialogUtil.showPromptMessageSingle(activity,activity.getString(R.string.permission_title),activity.getString(
                R.string.other_app_illegal_parameter),iPermissionDialog)
        }
        // Same dialog flow as illegalParameter but with the account-mismatch message; userId is
        // received but not shown.
        override fun accountInConsistency(userId: String, activity: Activity) {
            val iPermissionDialog = object :IPermissionDialog{
                override fun sureOnClick() {
                    activity.finish()
                }

                override fun cancelOnClick() {
                }
            }
            PermissionDialogUtil.showPromptMessageSingle(activity,activity.getString(R.string.permission_title),activity.getString(
                R.string.other_app_account_inconsistency),iPermissionDialog)

        }

        override fun startTaskDetail(taskId: Int, spaceId: String) {

        }

        override fun openUrlWebView(url: String, title: String, hideTitle: Boolean) {
            var iHtmlInterfce = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigationLog<IHtmlInterfce>()
            var h5WorkbenchParams = H5WorkbenchParams()
            h5WorkbenchParams.baseUrl = url
            h5WorkbenchParams.title = title
            h5WorkbenchParams.hideTitle = hideTitle
            iHtmlInterfce?.startHtmlActivity(h5WorkbenchParams)
        }

        // Copies the RN fields from RNParamInfo into RNServiceParams; the container config takes
        // its offline flag from the parsed request, while its other two arguments are fixed to
        // true.
        override fun startRNContent(context: Activity, rnParamInfo: RNParamInfo) {
            val params = RNServiceParams()
            params.appId = rnParamInfo.appId
            params.iconUrl = rnParamInfo.iconUrl
            params.appName = rnParamInfo.appName
            params.componentName = rnParamInfo.componentName
            params.paramKey = rnParamInfo.paramKey
            params.paramValue = rnParamInfo.paramValue
            val config = RNContainerConfig(true, rnParamInfo.offline, true)

            ARouter.getInstance().build("/cn_com_talletia_rn/rnService").navigationLog<RNContainerInterface>()
                    ?.startRNServiceActivity(params, config, context)
        }

    }
    /**
     * Resolves originalUrl through the transit server and opens whatever it returns; the request
     * carries the current account's user name and SSO token.
     */
    override fun startUrlTransitActivity(originalUrl: String, activity: Activity) {
        var sSOToken = AccountApiUtils.getServer().getSSOToken(activity)
        var accountInfo = AccountApiUtils.getServer().getCurrentAccount()
        var userOriginId = accountInfo?.userName
        // With no current account, userOriginId is null before encoding; the value passes through
        // StringUtils.getBase64 twice before it is sent.
        userOriginId = StringUtils.getBase64(StringUtils.getBase64(userOriginId))
        // The language code defaults to "zh" and becomes "en" only when Languages reports English.
        var lang = "zh"
        if(Languages.isEnglish()){
            lang = "en"
        }
        var url_redirect = StringUtils.getURL(originalUrl)
        var callFactory = DefaultOkHttpClient.httpClient.value
        // Reassigned on every call; RetrofitCache is keyed by the server URL, and the lambda
        // builds a client with Gson conversion, the RxJava2 adapter and the shared OkHttp client
        // only when the cache needs one.
        iUrlTransitApi =
                RetrofitCache.getRetrofit(transitServer()) {
                    Retrofit.Builder()
                            .baseUrl(transitServer())
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(callFactory)
                            .build()
                }.create(IUrlTransitApi::class.java)


        // Only userOriginId, lang, the SSO token and the converted URL are supplied; the other
        // query arguments are null.
        disposable.add(iUrlTransitApi!!.getTransitUrl(null, userOriginId, null, null, lang, null, sSOToken, url_redirect)
                .compose {
                    it.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                }
                .subscribe({
                    // A null response or a null bo does nothing, so no page opens.
                    if (it != null && it.bo != null) {
                        // The prefix test ignores leading and trailing characters up to space; a
                        // matching result is parsed as a URI and dispatched to the in-app handlers
                        // instead of being shown as a web page.
                        if(it.bo!!.trim { ch -> ch <= ' ' }.startsWith("icenter://icenter.example")){
                            var uri = Uri.parse(it.bo)
                            OtherAppLaunchIcenter.handleOtherAppRequese(uri, mIOtherAppCallBack, activity)
                        }else {
                            Uri.parse(it.bo).getQueryParameter("h5")
                            // Any other result is opened as a web page in the HTML container.
                            var iHtmlInterfce = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigationLog<IHtmlInterfce>()
                            var h5WorkbenchParams = H5WorkbenchParams()
                            h5WorkbenchParams.baseUrl = it.bo
                            iHtmlInterfce?.startHtmlActivity(h5WorkbenchParams)
                        }
                    }
                }, {
                    // On a network or parsing error the original URL is opened unchanged in the
                    // HTML container, so the link still opens without transit.
                    var iHtmlInterfce = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigationLog<IHtmlInterfce>()
                    var h5WorkbenchParams = H5WorkbenchParams()
                    h5WorkbenchParams.baseUrl = originalUrl
                    iHtmlInterfce?.startHtmlActivity(h5WorkbenchParams)
                }))
    }

    /**
     * Delegates entirely to OtherAppLaunchIcenter; openUrl runs the same check on the lower-cased
     * URL to decide whether to go through transit.
     */
    override fun isHandleUrl(url: String): Boolean {
        return OtherAppLaunchIcenter.isHandleUrl(url)
    }

    /**
     * Fetches domain information from the transit server and stores it in OtherAppLaunchIcenter;
     * errors are ignored and the stored info stays as it was.
     */
    override fun getOtherDomain() {
        // Reuses the API from an earlier call when one exists.
        if (iUrlTransitApi == null) {
            var callFactory = DefaultOkHttpClient.httpClient.value
            iUrlTransitApi =
                    RetrofitCache.getRetrofit(transitServer()) {
                        Retrofit.Builder()
                                .baseUrl(transitServer())
                                .addConverterFactory(GsonConverterFactory.create())
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                .client(callFactory)
                                .build()
                    }.create(IUrlTransitApi::class.java)
        }
        disposable.add(iUrlTransitApi!!.getOtherDomain()
                .compose {
                    it.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                }
                .subscribe({ it ->
                    if (it != null && it.bo != null) {
                        // Only a non-null bo replaces the stored domain info.
                        OtherAppLaunchIcenter.setOtherDomainInfos(it.bo)
                    }
                }, {

                }))
    }

    /**
     * Branches are checked in order and the first match wins, so a URL that matches both the wiki
     * test and the APK test opens as a wiki page.
     */
    override fun openUrl(activity: Activity, url: String) {
        var urlLower = url.toLowerCase()
        var uri = Uri.parse(url)
        // A URL without a path yields an empty string, so the /udm-doc prefix test fails instead
        // of throwing.
        var path = uri.path ?: ""

        if (url.contains("wiki/page") && url.contains("view")) {
            val split = url.split("/")
            // Guards index 8; shorter URLs that contain both substrings open nothing.
            if (split.size > 8) {
                ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigationLog<SpaceInterface>()
                        ?.openWiKiUri(activity, split[5], split[8], EnumWikiSource.SOURCE_OTHER)
            }
        } else if (path.startsWith("/udm-doc") || url.contains("zte-km-cloududm-ui")) {
            // The file id comes from the fileId query value; file name and version are sent as
            // empty strings.
            val shareParamInfo = ShareParamInfo()
            val fildId = StringUtils.getUrl(url, "fileId")
            ZLogger.i("Transit:openUrl fileId", fildId)
            shareParamInfo.document_id = fildId
            shareParamInfo.file_name = ""
            shareParamInfo.version_num = ""
            ARouter.getInstance().build("/cn_com_talletia_document/DocumentService").navigationLog<DocumentInterface>()?.openDocumentDetail(activity,
                    Languages.getLocaleLanguage().language,
                    shareParamInfo)
        } else {
            // An empty URL skips the scheme check and falls through the remaining tests to the
            // chooser.
            if (url.length > 0) {
                val toLowerCase = url.toLowerCase(Locale.ROOT)
                // The custom-scheme check ignores case by comparing with Locale.ROOT; matching
                // links are handled in-app and never reach the chooser.
                if (toLowerCase.startsWith("icenter://icenter.example")) {
                    var uri = Uri.parse(url)
                    OtherAppLaunchIcenter.handleOtherAppRequese(uri, mIOtherAppCallBack, activity)
                    return
                }
            }

            // These two workbench pages open an RN screen instead of a web page, with the task id
            // taken from the query.
            if (url.contains("workbench/detail/38a584b441b64b0aad051d6df5660303/index") || url.contains("workbench/detail/80e981f720b24d3a90b4fc868d409418/index")) {
                //AP任务
                val queryMap = UrlUtils.getQueryMap(url)
                // A missing taskid query value becomes an empty string rather than null.
                val taskId = queryMap.get("taskid") ?: ""

                val rNServiceParams = RNServiceParams()
                // The second workbench URL selects a different app id; all other fields are
                // shared.
                if (url.contains("workbench/detail/80e981f720b24d3a90b4fc868d409418/index")) {
                    rNServiceParams.appId = "A05062"
                } else {
                    rNServiceParams.appId = "A03069"
                }
                rNServiceParams.paramKey = "shareinfo"
                val jsonObject = JSONObject()
                jsonObject.put("flow_template_id", "apTask")
                jsonObject.put("task_id", taskId)
                // The RN screen receives its parameters as a JSON string under the key
                // "shareinfo", for example {"flow_template_id":"apTask","task_id":"42"} for
                // taskid=42.
                rNServiceParams.paramValue = jsonObject.toString()
                rNServiceParams.appName = "AP管理"
                rNServiceParams.appNameEn = "AP"
                rNServiceParams.iconUrl =
                    "https://files.example/group1/M01/39/A0/Ch4MdFzwd8yAA5r-AACOadr4paM736.png"
                rNServiceParams.componentName = "com.talletia.rn.iCenterMission"
                ARouter.getInstance().build("/cn_com_talletia_rn/rnService")
                        .navigationLog<RNContainerInterface>()
                    ?.startRNServiceActivity(rNServiceParams)
            } else if (url.endsWith(".apk")) {
                // The APK test is case-sensitive on the original URL; such links are offered to
                // external apps through a chooser titled with the URL.
                ZLogger.d("openUrl", "----------openUrl: APK URL-----" + url)
                val apkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(Intent.createChooser(apkIntent, url))
            } else if (OtherAppLaunchIcenter.isHandleUrl(urlLower)) {
                // Links that the transit handler recognizes are resolved through the server before
                // they open.
                startUrlTransitActivity(url, activity)
            } else {
                // Any URL left is handed to an external app picked through the system chooser.
                val apkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(Intent.createChooser(apkIntent, url))
            }
        }
    }

    override fun init(context: Context) {
    }

    /**
     * clear() disposes pending requests so their callbacks do not run after the owner is gone, and
     * the container stays usable for later requests.
     */
    override fun onDestroy() {
        disposable.clear()
    }
}
