package cn.com.talletia.commonutils.imagepicker.ui

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import cn.com.talletia.app.base.R
import cn.com.talletia.commonutils.imagepicker.ImagePicker
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem
import cn.com.talletia.commonutils.imagepicker.util.BitmapUtil

import java.io.File

/**
 * 图片裁剪: shows the centred square of an image and keeps it on confirm. The image is the
 * "ImagePath" extra (the result is RESULT_OK with "extra_crop_path_result"), or else the first
 * selected image of the picker (the selection becomes the cropped image, returned as
 * RESULT_CODE_ITEMS). Cancel returns RESULT_CANCELED, or RESULT_CODE_BACK with EXTRA_IS_ORIGIN to the picker.
 */
class ImageCropActivity : ImageBaseActivity() {

    companion object {
        const val EXTRA_IMAGE_PATH = "ImagePath"
        const val EXTRA_CROP_PATH_RESULT = "extra_crop_path_result"
        private const val MAX_SIDE = 800
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imagePicker = ImagePicker.INSTANCE
        val pathExtra = intent.getStringExtra(EXTRA_IMAGE_PATH)
        val source = pathExtra ?: imagePicker.selectedImages.firstOrNull()?.path
        val cropped = File(cacheDir, "crop_${System.currentTimeMillis()}.jpg")
        if (source == null || !BitmapUtil.cropCenterSquare(source, cropped, MAX_SIDE)) {
            cancel(pathExtra != null)
            return
        }
        val preview = ImageView(this).apply { setImageBitmap(BitmapFactory.decodeFile(cropped.path)) }
        val ok = Button(this).apply {
            text = getString(R.string.complete)
            setOnClickListener {
                if (pathExtra != null) {
                    setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_CROP_PATH_RESULT, cropped.absolutePath))
                } else {
                    val item = ImageItem()
                    item.path = cropped.absolutePath
                    item.name = cropped.name
                    item.size = cropped.length()
                    item.mimeType = "image/jpeg"
                    imagePicker.clearSelectedImages()
                    imagePicker.addSelectedImageItem(0, item, true)
                    setResult(ImagePicker.RESULT_CODE_ITEMS, Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, imagePicker.selectedImages))
                }
                finish()
            }
        }
        val cancel = Button(this).apply {
            text = getString(R.string.str_cancel)
            setOnClickListener { cancel(pathExtra != null) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(preview, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(LinearLayout(this@ImageCropActivity).apply {
                addView(cancel)
                addView(ok)
            })
        })
    }

    private fun cancel(byPath: Boolean) {
        // the picker's grid reads the origin flag from the data of every RESULT_CODE_BACK, as the preview's back sends it
        if (byPath) setResult(Activity.RESULT_CANCELED)
        else setResult(ImagePicker.RESULT_CODE_BACK, Intent().putExtra(ImagePicker.EXTRA_IS_ORIGIN, intent.getBooleanExtra(ImagePicker.EXTRA_IS_ORIGIN, false)))
        finish()
    }
}
