/*
 * Holds one page of drafts; total and rows stay null if unset.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 分页的草稿列表
 */
@Keep
class ContentDraftListInfo {
    var total: Int? = null
    var rows: List<ContentDraftInfo>? = null
}
