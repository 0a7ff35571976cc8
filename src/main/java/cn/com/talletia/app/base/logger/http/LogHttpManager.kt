package cn.com.talletia.app.base.logger.http

/**
 * 全局网络请求超时时长
 */
private const val TIMEOUT = 75L
