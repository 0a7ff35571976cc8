/*
 * Wraps an optional web-page content result and reports whether it succeeded.
 */
package cn.com.talletia.app.ztesearch.source.http.response

import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.source.http.base.BaseTypeResponse

data class ContentResponse(
     var webPage : BaseTypeResponse<ContentInfo>? = null
) {
    /**
     * A null webPage yields false, not null.
     */
    val isSuccess: Boolean get() {
        return webPage?.isSuccess ?: false
    }
}
