/*
 * Wraps an optional space result and reports whether it succeeded.
 */
package cn.com.talletia.app.ztesearch.source.http.response

import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.source.http.base.BaseTypeResponse

data class SpaceResponse(
    var space : BaseTypeResponse<SpaceInfo>? = null
) {
    /**
     * A null space yields false, not null.
     */
    val isSuccess: Boolean get() {
        return space?.isSuccess ?: false
    }
}
