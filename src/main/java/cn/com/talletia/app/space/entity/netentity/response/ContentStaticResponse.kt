/*
 * Index of SSR resources: the upper-case field names match the JSON keys by name, and every entry
 * is a nullable string.
 */
package cn.com.talletia.app.space.entity.netentity.response

import androidx.annotation.Keep

/**
 * SSR 静态资源索引：各项为逗号分隔的资源地址，timestamp 作版本
 */
@Keep
class ContentStaticResponse {
    var timestamp: String? = null
    var APP: String? = null
    var DOM_POLYFILL: String? = null
    var ICONFONT: String? = null
    var MANIFEST: String? = null
    var VENDOR: String? = null
    var SYSTEMJS: String? = null
    var SYSTEM_POLYFILLS: String? = null
    var DLL_ICENTER_CORE_LIB: String? = null
}
