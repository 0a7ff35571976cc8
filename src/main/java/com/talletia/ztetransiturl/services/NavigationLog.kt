package com.talletia.ztetransiturl.services

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil

import com.alibaba.android.arouter.facade.Postcard

/**
 * Looks the service of this path up, logs what was found, and hands it back as [T], or null when
 * nothing of that type is registered.
 */
inline fun <reified T> Postcard.navigationLog(): T? {
    val service = navigation()
    ZLogger.w("Router", "[getRouterService]: $path = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
    return service as? T
}
