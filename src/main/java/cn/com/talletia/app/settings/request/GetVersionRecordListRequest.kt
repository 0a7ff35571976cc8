/*
 * Paged request for version records, carrying an optional bo and defaulting to page 1 with 10
 * rows.
 */
package cn.com.talletia.app.settings.request

import cn.com.talletia.app.settings.netentity.BoBean

data class GetVersionRecordListRequest(
    var bo: BoBean? = null,
    var page: Int = 1,
    var rows: Int = 10
)
