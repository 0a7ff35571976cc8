/*
 * Checks runtime permissions through ContextCompat by comparing each grant state with
 * PERMISSION_GRANTED.
 */
package cn.com.talletia.android.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * 运行时权限是否已授予
 */
object PermissionUtil {

    private fun granted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun hasCameraPermission(context: Context): Boolean = granted(context, Manifest.permission.CAMERA)

    /**
     * Returns true only when both read and write external storage are granted; either one alone
     * gives false.
     */
    fun hasExternalPermission(context: Context): Boolean =
        granted(context, Manifest.permission.READ_EXTERNAL_STORAGE) && granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
}
