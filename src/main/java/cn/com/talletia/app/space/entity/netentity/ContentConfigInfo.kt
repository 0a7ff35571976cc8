/*
 * treeDepth starts at 12, and spaceSecurityLink stays null until set.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 内容配置：目录层级与空间安全链接
 */
@Keep
class ContentConfigInfo {
    var treeDepth: Int = 12
    var spaceSecurityLink: String? = null
}
