/*
 * Holds both counts as nullable strings, not as numbers.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 单页面的可见人数与访问人数
 */
@Keep
class ContentViewerInfo {
    var memberCount: String? = null
    var visitorCount: String? = null
}
