/*
 * Names the two request methods, GET and POST, that a watermark HTTP call can use.
 */
package cn.com.talletia.watermark.http

/**
 * @description : 请求方法
 */
enum class WatermarkHttpType {
    GET,
    POST
}
