/*
 * Thin wrapper over the system Vibrator. It looks the service up again from the application
 * context on each call and does nothing when the lookup yields null.
 */
package cn.com.talletia.android.util

import android.Manifest
import android.content.Context
import android.os.Vibrator

import androidx.annotation.RequiresPermission

object VibrateUtils {

    private var vibrator: Vibrator? = null

    @RequiresPermission(Manifest.permission.VIBRATE)
    fun vibrate(context: Context, milliseconds: Long) {
        val vibrator: Vibrator? = getVibrator(context)
        vibrator?.vibrate(milliseconds)
    }

    @RequiresPermission(Manifest.permission.VIBRATE)
    fun vibrate(context: Context, pattern: LongArray, repeat: Int) {
        val vibrator: Vibrator? = getVibrator(context)
        vibrator?.vibrate(pattern, repeat)
    }

    @RequiresPermission(Manifest.permission.VIBRATE)
    fun cancel(context: Context) {
        val vibrator: Vibrator? = getVibrator(context)
        vibrator?.cancel()
    }

    private fun getVibrator(context: Context): Vibrator? {
        return context.applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

}
