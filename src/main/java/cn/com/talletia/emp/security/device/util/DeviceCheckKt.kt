@file:JvmName("DeviceCheckKt")

package cn.com.talletia.emp.security.device.util

// token过期的错误码
internal const val ETOKEN_EXPIRED = 1230202
// 时间戳无效的错误码
internal const val TIMESTAMP_ERROR = 1230203
