package com.talletia.softda.util.avatar

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.talletia.softda.R
import java.lang.ref.WeakReference

/**
 * Shows a group head loaded from its local file, only while the view is still tagged with that file
 * (a recycled view wants another one); a failed load shows the error head.
 */
class LoadCirclePortraitFromLocalTarget(private val viewRef: WeakReference<ImageView>,
                                        private val filePath: String,
                                        private val errorResId: Int) : CustomTarget<Bitmap>() {

    private fun wanted(): ImageView? = viewRef.get()?.takeIf { it.getTag(R.id.head_image_url) == filePath }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        wanted()?.setImageBitmap(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        wanted()?.setImageResource(errorResId)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
