package cn.com.talletia.router.watermark

/** 水印语言: the ordinal and the name are part of the cache key and the request. */
enum class WatermarkLanguage {
    CHINA,
    ENGLISH
}
