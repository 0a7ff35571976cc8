/*
 * Holds the path of an uploaded editor image, null until set.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 编辑器上传图片的结果
 */
@Keep
class EditorUploadInfo {
    var path: String? = null
}
