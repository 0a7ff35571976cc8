/*
 * Wraps an optional document result and reports whether it succeeded.
 */
package cn.com.talletia.app.ztesearch.source.http.response

import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.source.http.base.BaseTypeResponse

data class DocumentResponse(
    var document : BaseTypeResponse<DocumentInfo>? = null
) {
    /**
     * A null document yields false, not null.
     */
    val isSuccess: Boolean get() {
        return document?.isSuccess ?: false
    }
}
