package cn.com.talletia.watermark.http

/**
 * @description : 请求所用协议
 */
enum class WatermarkProtocolType {
    /**
     * HTTP 协议
     */
    HTTP,

    /**
     * HTTPS 协议
     */
    HTTPS
}
