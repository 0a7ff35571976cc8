/*
 * Defines the tag that DeviceLogger puts first in every tag it logs under.
 */
@file:JvmName("DeviceLoggerKt")

package cn.com.talletia.emp.security.device.util

const val TAG = "DEVICE-CHECK"
