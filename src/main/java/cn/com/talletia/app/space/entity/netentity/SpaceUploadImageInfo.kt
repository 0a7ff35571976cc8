/*
 * Holds the url of an uploaded image, null until set.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 上传图片的结果
 */
@Keep
class SpaceUploadImageInfo {
    var url: String? = null
}
