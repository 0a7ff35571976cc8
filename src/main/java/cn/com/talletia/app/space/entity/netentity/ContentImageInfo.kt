/*
 * Holds one page image by its src, as listed in image-click bridge data.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 页面中的一张图片
 */
@Keep
class ContentImageInfo {
    var src: String? = null
}
