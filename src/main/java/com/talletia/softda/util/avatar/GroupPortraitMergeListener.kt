/*
 * Receives the merged group bitmap from the background merge and sets it on the view through the
 * Context's UI thread; the local path argument is ignored and failures are only logged.
 */
package com.talletia.softda.util.avatar

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import com.talletia.softda.util.UcsLog

import org.jetbrains.anko.runOnUiThread

/**
 * description:在后台合成完群头像之后，通过此Listener返回的合成后的图进行页面设置
 */
class GroupPortraitMergeListener(val context: Context, val view: ImageView):
    MergeGroupHeadListener {

    override fun onResourceReady(bitmap: Bitmap,localPath:String) {
        context.runOnUiThread {
            view.setImageBitmap(bitmap)
        }
    }

    override fun onMergeFailed(error: String){
        UcsLog.d("PortraitKotlinUtil", error)
    }

}
