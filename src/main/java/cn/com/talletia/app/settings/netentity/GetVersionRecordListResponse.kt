/*
 * A page of version records. current and total are nullable; rows is required and mutable.
 */
package cn.com.talletia.app.settings.netentity

import java.io.Serializable

data class GetVersionRecordListResponse(
    var current: Int?=null,
    var total: Int?=null,
    var rows: MutableList<VersionRecordInfo>
): Serializable
