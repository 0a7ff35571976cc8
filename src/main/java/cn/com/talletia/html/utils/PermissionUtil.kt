/*
 * Answers whether the app currently holds the phone call permission, using ContextCompat's
 * run-time check.
 */
package cn.com.talletia.html.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

object PermissionUtil {
    /**
     * True when the app holds the CALL_PHONE permission.
     */
    fun hasCallPermission(context: Context): Boolean {
        // A denied or never-requested permission gives false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
    }
}
