/*
 * Result the web page sends back. The nested Response holds a status code and the page node
 * fetched by the page.
 */
package cn.com.talletia.app.space.entity.dataentity.bridge

import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo

/**
 * 网页返回的结果：action 为动作名，response 为页面取到的数据
 */
class ContentSyncBridgeInfo {
    var action: String? = null
    var response: Response? = null

    class Response {
        var code: String = ""
        var bo: ContentNodeInfo? = null

        /**
         * Only the exact text "0000" counts as success, so a code that was never set reads as a
         * failure.
         */
        val isSuccess: Boolean get() = "0000" == code
    }
}
