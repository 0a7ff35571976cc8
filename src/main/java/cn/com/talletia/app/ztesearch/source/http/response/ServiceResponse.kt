/*
 * Wraps an optional service result and reports whether it succeeded.
 */
package cn.com.talletia.app.ztesearch.source.http.response

import cn.com.talletia.app.ztesearch.bean.ServiceInfo
import cn.com.talletia.app.ztesearch.source.http.base.BaseTypeResponse

data class ServiceResponse(
    var service : BaseTypeResponse<ServiceInfo>? = null
) {
    /**
     * A null service yields false, not null.
     */
    val isSuccess: Boolean get() {
        return service?.isSuccess ?: false
    }
}
