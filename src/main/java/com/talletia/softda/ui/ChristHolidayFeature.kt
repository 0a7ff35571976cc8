/*
 * Startup side tasks that HomeActivity runs as extension functions: a home-open tracking event,
 * caching the entrance list in MMKV, setting up the holiday activity module, and loading up to two
 * projects into BaseApp. Each task looks up its service through ARouter when called and casts it,
 * so the route must resolve or the cast throws. The Rx calls fetch on the io scheduler and handle
 * results on the main thread. HomeActivity.queueIdle calls checkADChrist, initProject and
 * initEntranceInfo in that order, and onResume calls addTrackAgent, so each return to home sends
 * the tracking event again.
 */
package com.talletia.softda.ui

import android.content.Context

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.html.H5WorkbenchParams
import cn.com.talletia.router.html.IHtmlInterfce
import cn.com.talletia.router.projects.ProjectInterface
import cn.com.talletia.router.projects.data.EntranceInfo
import cn.com.talletia.ztechrist.ADChristImpl
import cn.com.talletia.ztechrist.ifs.IOpenUrlInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.softda.R
import com.talletia.softda.service.AppMainService
import com.talletia.softda.util.AppLogger

import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 * The localized app name labels the event; with no TrackAgentManager instance the safe call sends
 * nothing.
 */
fun HomeActivity.addTrackAgent() {
    TrackAgentManager.instance?.trackCTYunHomeOpen(BaseApp.instance.getString(R.string.app_name_ctyun))
}

/**
 * Every outcome writes the cached entrance value under the same two keys. Success stores the JSON
 * list, and an empty result or a failure clears it, so a list from an earlier run never outlives a
 * failed or empty fetch.
 */
fun HomeActivity.initEntranceInfo() {
    val service = ARouter.getInstance().build("/cn_com_talletia_app_project/projectService").navigation()
    // The log records the looked-up class, or "null", before the cast below, so a missing service
    // shows in the log even though the cast then throws.
    ZLogger.w(
        "Router",
        "[getRouterService]: /cn_com_talletia_app_project/projectService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
    )
    val projectApi = service as ProjectInterface
    // The transformer only applies the schedulers: the request runs on io and both callbacks run
    // on the main thread.
    projectApi.getEntranceList()
        .compose(SingleTransformer<ArrayList<EntranceInfo>, ArrayList<EntranceInfo>> { single ->
            single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        })
        .subscribe(
            { data ->
                AppLogger.i("HomeActivity", "initEntranceInfo success")
                // A null or empty list stores an empty string instead of an empty JSON array.
                if (data == null || data.isNullOrEmpty()) {
                    MmkvUtils.put(
                        "Entrance_Data",
                        "",
                        "Key_Entrance_Data"
                    )
                } else {
                    MmkvUtils.put(
                        "Entrance_Data",
                        JsonUtil.toJson(data),
                        "Key_Entrance_Data"
                    )
                }
            },
            { throwable: Throwable ->
                AppLogger.i("HomeActivity", "initEntranceInfo throwable")
                // Clearing on error keeps readers from showing entries cached by an earlier
                // successful fetch.
                MmkvUtils.put(
                    "Entrance_Data",
                    "",
                    "Key_Entrance_Data"
                )

                if (ServiceApiFailureError::class.java.isAssignableFrom(throwable.javaClass)) {
                }
            })
}

/**
 * Initializes the holiday activity module with the current user number, SSO token, language tag
 * ("en" or "zh_CN") plus the matching flag, and the app version id, and hands it the callbacks
 * below.
 */
fun HomeActivity.checkADChrist() {
    val appMainService = ARouter.getInstance().build("/appMain/appMainService").navigation() as AppMainService
    val isEn = Languages.isEnglish()
    // A topic on now shows its screen over home; a tapped picture opens its mobile link in the H5 container.
    ADChristImpl.getInstance().application.init(AccountApiUtils.getCurrUserNo(true),
        AccountApiUtils.getServer().getSSOToken(BaseApp.instance), if (isEn) "en" else "zh_CN", isEn,
        appMainService.getVersionId(), object : IOpenUrlInterface {
            override fun open(jsondata: String?, activityCode: String?, msg: String?) {
                // A null payload parses as "{}". A missing src_param yields null, and a missing
                // link_mobile yields "" from optString; both stop at the next line. For
                // {"src_param":{"link_mobile":"u"}} the link is "u". Malformed JSON makes the
                // JSONObject constructor throw.
                val link = JSONObject(jsondata ?: "{}").optJSONObject("src_param")?.optString("link_mobile")
                if (link.isNullOrEmpty()) return
                val html = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation() as IHtmlInterfce
                // A null msg gives the H5 page an empty title.
                html.startHtmlActivity(H5WorkbenchParams().apply { baseUrl = link; title = msg ?: "" })
            }

            override fun closeTopic(activityCode: String?, msg: String?) {}

            override fun onRequestSuccess(topicJson: String?) {
                AppLogger.i("HomeActivity", "checkADChrist answered")
            }

            // The module's screens use the home activity as their context.
            override fun getCurContext(): Context = this@checkADChrist
        })
}

fun HomeActivity.initProject() {
    val projectApi = ARouter.getInstance().build("/cn_com_talletia_app_project/projectService").navigation() as ProjectInterface
    // The person picker's project row reads the count (two opens the list) and the first project.
    projectApi.getAlmostTwoProjects()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ projects ->
            BaseApp.instance.project = projects.firstOrNull()
            // The list holds at most two projects. An empty list sets project to null and the size
            // to 0. Errors are only logged, so earlier values stay.
            BaseApp.instance.projectSize = Integer(projects.size)
        }, { AppLogger.i("HomeActivity", "initProject throwable") })
}
