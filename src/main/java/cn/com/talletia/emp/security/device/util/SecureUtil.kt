package cn.com.talletia.emp.security.device.util

import android.content.Context
import android.content.res.Configuration

import cn.com.talletia.android.util.DeviceUtils

/**
 * Kind of device that the device check reports: phone, pad, or anything else.
 */
object SecureUtil {

    /** A handheld device (phone or pad) runs in the normal UI mode, unlike a TV, car, desk or watch. */
    fun isPhoneOrPadDevice(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_NORMAL

    /** A pad has a large or extra-large screen. */
    fun isPadDevice(context: Context): Boolean = DeviceUtils.isTablet(context)
}
