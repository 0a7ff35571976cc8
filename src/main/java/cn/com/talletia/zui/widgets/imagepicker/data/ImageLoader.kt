package cn.com.talletia.zui.widgets.imagepicker.data

import android.content.Context
import android.provider.MediaStore

import cn.com.talletia.zui.R

/** Loads the images only, into folders headed by one of all images. */
class ImageLoader(context: Context, callback: DataCallback) :
    MediaLoader(context, callback, intArrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), R.string.all_image)
