/*
 * Base class for the picker activities. It keys their intent extras, wraps their context through
 * LanguageUtils so resources follow the app's language, and gives them a permission check and a
 * short toast.
 */
package cn.com.talletia.commonutils.imagepicker.ui

import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import cn.com.talletia.commonutils.imagepicker.util.LanguageUtils

/**
 * Base of the picker screens: the extras they read, a permission check, and the app's language for their words.
 */
open class ImageBaseActivity : AppCompatActivity() {

    companion object {
        const val TAG = "ImagePicker"
        const val EXTRAS_IMAGES = "IMAGES"
        const val EXTRAS_TAKE_PICKERS = "TAKE"
        const val EXTRAS_SHOW_CAMERA = "CAMERA"
        const val EXTRAS_SINGLE_MODE = "SINGLE_MODE"
        const val EXTRAS_CROP = "CROP"
        /**
         * Distinct request codes for permission requests, so the replies can be told apart.
         */
        const val REQUEST_PERMISSION_STORAGE = 0x01
        const val REQUEST_PERMISSION_CAMERA = 0x02
    }

    override fun attachBaseContext(newBase: Context) {
        // Runs before onCreate, so resources loaded later come through the wrapped context.
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase))
    }

    /**
     * True only when the permission is already granted; it does not request it.
     */
    fun checkPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    fun showToast(toastText: String) {
        Toast.makeText(applicationContext, toastText, Toast.LENGTH_SHORT).show()
    }
}
