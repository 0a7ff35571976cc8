package cn.com.talletia.watermark.config

/**
 * @description : 常量
 */
object WatermarkConstant {
    /**
     * 水印接口返回的json结构如下。
     *
     *  "code": {
     *     "code": "0000"
     *    },
     *   "bo": {
     *     "version": "123",
     *     "md5": "111111",
     *     "value0": "base64value"
     *    }
     */

    const val CACHE_FOLDER_NAME = "zte_watermark"
    const val DEFAULT_VERSION = ""
    /**
     * Lies above every three-digit HTTP status code, so the two cannot be confused.
     */
    const val NET_ERROR_CODE = 1000
}
