/*
 * Holds one stop-service reply: source URL, notice page address, app id.
 */
package cn.com.talletia.framework.data.utils

class StopServerInfo(var originalUrl: String, private val stopServerUrl: String, val appId: String) {

    fun getNoticePageUrl(): String {
        return stopServerUrl
    }


}
