/*
 * Holds the shared default log tag, which Java sees on the class BaseLoggerKt.
 */
@file:JvmName("BaseLoggerKt")

package cn.com.talletia.framework.data.utils

const val logTag = "base"
