/*
 * Holds the mutable watermark settings: an optional bitmap-loading listener, spacing, text size,
 * alpha, colour and direction. Defaults come from the private constants above, with a null
 * listener and an OBLIQUE_NEGATIVE_45 direction.
 */
package cn.com.talletia.watermark.config

import cn.com.talletia.watermark.InitBitmapListener

private const val DEFAULT_TEXT_COLOR = 0xFFE6E6E6.toInt()

private const val DEFAULT_TEXT_ALPHA = 80

private const val DEFAULT_TEXT_SIZE = 15

private const val DEFAULT_SPACE = 0

class WatermarkConfig(

    /**
     * 初始化监听回调接口 请求图片资源的监听
     */
    var initBitmapListener: InitBitmapListener? = null,

    /**
     * 水印参数
     */
    var spacing: Int = DEFAULT_SPACE,
    var textSize: Int = DEFAULT_TEXT_SIZE,
    var textAlpha: Int = DEFAULT_TEXT_ALPHA,   //默认值 80
    var textColor: Int = DEFAULT_TEXT_COLOR,
    var direction: WatermarkDirection = WatermarkDirection.OBLIQUE_NEGATIVE_45
)
