package com.talletia.softda.util.avatar

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.talletia.softda.R
import com.talletia.softda.util.FileUtil
import com.talletia.softda.util.ThreadUtil
import java.lang.ref.WeakReference

/**
 * A downloaded head: saved to its local file (off the main thread), so that the next load reads the
 * disk, and shown while the view is still tagged with that file; a failed download shows the error
 * head.
 */
class LoadAndSaveCirclePortraitTarget(private val viewRef: WeakReference<ImageView>,
                                      private val filePath: String,
                                      private val errorResId: Int) : CustomTarget<Bitmap>() {

    private fun wanted(): ImageView? = viewRef.get()?.takeIf { it.getTag(R.id.head_image_url) == filePath }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        ThreadUtil.execute { FileUtil.saveBitmap2File(resource, filePath) }
        wanted()?.setImageBitmap(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        wanted()?.setImageResource(errorResId)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
