/*
 * Holds the editor package config; both fields are nullable strings, and zipPath is a relative
 * path.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 编辑器的版本配置：更新时间作版本号，zipPath 为编辑器包的相对路径
 */
@Keep
class EditorConfigResponse {
    var updateDate: String? = null
    var zipPath: String? = null
}
