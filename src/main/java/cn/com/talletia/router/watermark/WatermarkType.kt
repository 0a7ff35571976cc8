package cn.com.talletia.router.watermark

/** 水印类型: the ordinal is sent with the watermark image request. */
enum class WatermarkType {
    DEFAULT,
    BOTH
}
