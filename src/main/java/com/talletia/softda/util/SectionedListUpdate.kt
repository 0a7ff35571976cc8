package com.talletia.softda.util

import cn.com.talletia.android.common.util.JsonUtil
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp

import com.talletia.aeow.R
import com.talletia.softda.ui.fttrnode.DomainResponse
import com.talletia.softda.ui.fttrnode.SectionListData
import com.talletia.softda.ui.fttrnode.ServerInfoResponse

import okhttp3.OkHttpClient
import okhttp3.Request

import java.io.IOException

import kotlin.concurrent.thread

/**
 * The area picker's server calls (ui/fttrnode). dataUpdate fetches the areas, each with the address
 * of its cloud platform (scpDomain), from the area server (AREA_SERVER, or the server that the setting
 * "area.server" names). privacyUpdate asks the cloud platform of the chosen area for its server info
 * and keeps the address and title of its user agreement (type 0) or privacy policy (type 1) for
 * PrivacyDetailActivity. Both call back from the thread that made the request.
 */
object SectionedListUpdate {
    private const val AREA_SERVER = "https://platform-cn.example:443/"
    private const val DEFAULT_PLATFORM = "https://platform-cn.example:443"

    private val client = OkHttpClient()

    /** The areas of the last update that succeeded, and the server's answer that they came from. */
    var list: List<SectionListData> = listOf()
    var listString: String = ""

    interface UpdateCallback {
        fun dateCallback()
        /** Rebuilds the list without the server; an IOException is logged. */
        @Throws(IOException::class)
        fun exceptionCallback()
    }

    interface ClickCallback {
        fun privacyClickListener()
        fun linkException()
    }

    private fun get(url: String): String {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) {
                throw IllegalStateException("HTTP ${response.code} from $url")
            }
            return response.body!!.string()
        }
    }

    /** Fetches the areas and returns once the callback has run. */
    @Throws(InterruptedException::class)
    fun dataUpdate(callback: UpdateCallback) {
        thread {
            val domainInfo = try {
                val body = get((System.getProperty("area.server") ?: AREA_SERVER) + "fttr/domain")
                JsonUtil.fromJson(body, DomainResponse::class.java).result?.domainInfo?.also {
                    listString = body
                }
            } catch (e: Exception) {
                AppLogger.e("SectionedListUpdate", "dataUpdate: $e")
                null
            }
            if (domainInfo == null) {
                try {
                    callback.exceptionCallback()
                } catch (e: IOException) {
                    AppLogger.e("SectionedListUpdate", "exceptionCallback: $e")
                }
            } else {
                list = domainInfo.map { SectionListData(it.scpDomain, it.areaCode, it.areaName, it.certificateType ?: "0") }
                callback.dateCallback()
            }
        }.join()
    }

    fun privacyUpdate(type: Int, callback: ClickCallback) {
        thread {
            val choice = MmkvUtils.getString("choice", "", "stationChoice")
            val area = if (choice.isNullOrEmpty()) null else JsonUtil.fromJson(choice, SectionListData::class.java)
            val info = try {
                val body = get((area?.scpDomain ?: DEFAULT_PLATFORM) + "/fttr/serverinfo?areaCode=" + (area?.areaCode ?: ""))
                JsonUtil.fromJson(body, ServerInfoResponse::class.java).result
            } catch (e: Exception) {
                AppLogger.e("SectionedListUpdate", "privacyUpdate: $e")
                null
            }
            val url = if (type == 0) info?.agreementurl else info?.privacyUrl
            if (url.isNullOrEmpty()) {
                callback.linkException()
            } else {
                MmkvUtils.put("url", url)
                MmkvUtils.put("title", BaseApp.instance.getString(if (type == 0) R.string.fttr_user_agreement else R.string.fttr_privacy_policy))
                callback.privacyClickListener()
            }
        }
    }
}
