package cn.com.talletia.zui.widgets.imagepicker.data

import android.content.Context
import android.provider.MediaStore

import cn.com.talletia.zui.R

/** Loads the videos only, into folders headed by one of all videos. */
class VideoLoader(context: Context, callback: DataCallback) :
    MediaLoader(context, callback, intArrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), R.string.all_video)
