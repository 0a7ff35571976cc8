/*
 * Holds the file-private stop-service status code and log tag.
 */
package cn.com.talletia.framework.data.utils

/**
 * @description 停服相关工具类
 */

/**
 * 停服状态码
 */
private const val CODE_SERVER_STOP = "A001"

private const val TAG = "StopServerObserver"
