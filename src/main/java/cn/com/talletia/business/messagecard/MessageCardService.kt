/*
 * Routes a JSON message card to the screen that handles it. openMessageCard parses the JSON, reads
 * msg_type and service_id, and dispatches by type: web cards go to the HTML service or to an
 * external browsable view intent, the two RN types go to router services, and the in-app type goes
 * to openNativeApp, which chooses by service_id alone. Each target service is looked up through
 * ARouter by path and cast to its interface on every call. Any exception during parsing or
 * dispatch is caught and logged, so the caller gets no result or error back.
 */
package cn.com.talletia.business.messagecard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.document.DocumentInterface
import cn.com.talletia.router.html.IHtmlInterfce
import cn.com.talletia.router.rn.RNContainerInterface
import cn.com.talletia.router.rn.RNServiceParams
import cn.com.talletia.router.space.SpaceInterface
import cn.com.talletia.router.transform.IMessageCard
import cn.com.talletia.zmail.lib.calendar.CalendarApiUtils
import cn.com.talletia.zmail.lib.calendar.CalendarLauncherConfig

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import org.json.JSONObject

/**
 * Registered under this path so ARouter can supply this class wherever an IMessageCard provider is
 * requested.
 */
@Route(path = "/cn_com_talletia_transform/messageCard")
class MessageCardService : IMessageCard {
    companion object {
        /**
         * One logger shared by all instances through the companion object.
         */
        val log: ZLog = MFLog.createMFLogModule("ZTEBase")
    }

    val TAG = "microservice"

    /**
     * optInt and optString return 0 and an empty string for missing keys, so a card without
     * msg_type reaches the toast branch unless some MessageType has the value 0.
     */
    override fun openMessageCard(activity: Activity, json: String) {
        log.i(TAG, "openMessageCard--json::$json")
        try {
            var jsonObject = JSONObject(json)
            var type: Int = jsonObject.optInt("msg_type")
            var serviceId: String = jsonObject.optString("service_id")
            if (type == MessageType.WEB.value) {
                if (MessageServiceId.ZTE_H5_INTERNAL_SHARE.value == serviceId) {
                    // If the route cannot be resolved, navigation returns null and the cast on the
                    // next line throws, which the catch block below logs.
                    var service = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation()
                    ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_html2/htmlService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
                    (service as IHtmlInterfce).startHtmlActivity(serviceId, jsonObject)
                } else {
                    // Unlike the opt calls above, getString throws when link is absent, so such a
                    // card only produces a log entry.
                    var intentUrl = jsonObject.getString("link")
                    var webIntent = Intent()
                    webIntent.action = Intent.ACTION_VIEW
                    webIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // Clearing component and selector makes the intent resolve only by action,
                    // category and URI.
                    webIntent.component = null
                    webIntent.selector = null
                    webIntent.data = Uri.parse(intentUrl)
                    // If no installed app handles the URI, startActivity throws and the failure is
                    // only logged.
                    activity.startActivity(webIntent)
                }

            } else if (type == MessageType.DOCUMENT_RN.value) {
                // The document service receives the device locale's language code together with
                // the whole card JSON.
                var service = ARouter.getInstance().build("/cn_com_talletia_document/DocumentService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_document/DocumentService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
                (service as DocumentInterface).openDocumentDetail(activity, Languages.getLocaleLanguage().language, jsonObject)
            } else if (type == MessageType.COMMON_RN.value) {
                var service = ARouter.getInstance().build("/cn_com_talletia_rn/rnService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_rn/rnService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
                (service as RNContainerInterface).startRNServiceActivity(jsonObject)
            } else if (type == MessageType.APP_INNTER.value) {
                openNativeApp(activity, serviceId, jsonObject)
            } else {
                // Any msg_type that matches none of the branches above shows a short toast.
                Toast.makeText(activity, "暂时不支持的类型", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // e.message can be null, in which case the literal text "null" is logged.
            log.e(TAG, e.message.toString())
        }
    }

    private fun openNativeApp(activity: Activity, serviceId: String, shareJson: JSONObject) {
        // A service_id that matches none of the branches is ignored without any log entry or
        // toast.
        if (serviceId == MessageServiceId.CONTENT_SYS.value) {
            var service = ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_space/spaceService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            (service as SpaceInterface).openWiKiUri(activity, shareJson)

        } else if (serviceId == MessageServiceId.DOCUMENT_SYS.value || serviceId == MessageServiceId.DOCUMENT_SYS_NEW.value) { //文档
            // Both document service ids open the same document detail screen.
            var service = ARouter.getInstance().build("/cn_com_talletia_document/DocumentService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_document/DocumentService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            (service as DocumentInterface).openDocumentDetail(activity, Languages.getLocaleLanguage().language, shareJson)
            //流程审批
        } else if (serviceId == MessageServiceId.ZTE_KM_COMM_APPROVE.value) {
            // A03063
            val params = RNServiceParams()
            // This branch launches the RN screen with fixed parameters only and does not pass on
            // shareJson.
            params.componentName = "com.talletia.rn.Approval"
            params.appName = "A03063"
            var service = ARouter.getInstance().build("/cn_com_talletia_rn/rnService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_rn/rnService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            (service as RNContainerInterface).startRNServiceActivity(params)
            //日历
        }else if (serviceId == MessageServiceId.ZTE_KM_COMM_CAL.value){
            // The calendar opens with only the current locale, and the card JSON is not used.
            CalendarApiUtils.launch(activity, CalendarLauncherConfig(Languages.getLocaleLanguage()))
        }
    }

    /**
     * Empty because this class holds no resources that need releasing.
     */
    override fun onDestroy() {

    }

    /**
     * No setup is needed, since each service is resolved when a card is opened.
     */
    override fun init(context: Context) {

    }

}
