/*
 * Starts the system camera with a new file to write into and turns the camera's result into this
 * activity's result. The file path is kept in the saved state. If the activity is recreated while
 * the camera is open, it then does not launch a second capture and can still read the file when
 * the result comes back.
 */
package cn.com.talletia.zui.widgets.imagepicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import cn.com.talletia.zui.widgets.imagepicker.entity.Media

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 拍照: has the camera write a new jpeg, then returns RESULT_OK with it as "select_result" (one
 * Media) and "select_path_result" (its path), or RESULT_CANCELED when no photo was taken.
 */
class TakePhotoActivity : AppCompatActivity() {

    companion object {
        private const val REQUEST_CAMERA = 1
        private const val KEY_FILE = "photo_file"
    }

    private var photoFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        photoFile = savedInstanceState?.getString(KEY_FILE)?.let { File(it) }
        if (photoFile != null) return
        // getExternalFilesDir returns null when shared storage is not available, and the internal
        // files directory is used instead.
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir
        // Locale.US keeps the digits of the timestamp ASCII whatever the device language.
        val file = File(dir, "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".jpg")
        photoFile = file
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.provider", file))
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // No activity handles the capture intent, so the screen finishes at once as cancelled.
        if (intent.resolveActivity(packageManager) == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        photoFile?.let { outState.putString(KEY_FILE, it.absolutePath) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val file = photoFile
        // Success also needs bytes in the file: a missing file has length 0, as does one left
        // empty, and both give RESULT_CANCELED.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && file != null && file.length() > 0) {
            // time is in seconds because lastModified is in milliseconds, so 5123 ms gives 5.
            val media = Media(file.absolutePath, file.name, file.lastModified() / 1000, 1, file.length(), 0,
                file.parentFile?.name ?: "")
            setResult(Activity.RESULT_OK, Intent()
                .putParcelableArrayListExtra("select_result", arrayListOf(media))
                .putStringArrayListExtra("select_path_result", arrayListOf(file.absolutePath)))
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }
}
