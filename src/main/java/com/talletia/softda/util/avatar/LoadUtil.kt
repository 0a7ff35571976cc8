/*
 * Loads circular avatar bitmaps into an ImageView through Glide, either from a local file or from
 * a URL sent with account headers, and caches downloaded bitmaps at filePath. Each load first
 * checks that the view's R.id.head_image_url tag equals filePath, then checks again in the
 * callbacks, so a view rebound to another avatar is not overwritten. When a result is dropped or a
 * load fails, a UserLogoChangeEvent is posted one second later. The shared canSend flag suppresses
 * new posts while one is pending. A failed load also deletes filePath on the head-loading
 * executor.
 */
package com.talletia.softda.util.avatar

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.ImageView

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.talletia.softda.R
import com.talletia.softda.util.FileUtil
import com.talletia.softda.util.MoaGlobalVarManager
import com.talletia.softda.util.ThreadUtil
import com.talletia.softda.util.UcsLog

import java.io.File
import java.lang.ref.WeakReference

import jp.wasabeef.glide.transformations.CropCircleTransformation

import org.greenrobot.eventbus.EventBus

/**
 * Set to false when runnable is scheduled and back to true when it runs, so triggers within that
 * second are dropped rather than queued.
 */
var canSend: Boolean? = true
var runnable = Runnable {
    EventBus.getDefault().post(UserLogoChangeEvent(""))
    canSend = true
}

/**
 * 从本地加载圆形头像
 * @receiver ImageView
 * @param context Context
 * @param filePath String
 * @param defaultIcon Int
 */
fun ImageView.loadCirclePortraitFromLocal(context: Context, filePath: String, defaultIcon: Int) {
    // The cast requires an Activity context, and a finishing or destroyed Activity ends the call
    // before Glide is used.
    if (isDestroy(context as Activity)) {
        return
    }
    val weakImageViewRef = WeakReference(this)
    // The caller must tag the view with filePath beforehand; a missing or different tag means the
    // view now shows another avatar, so nothing is loaded.
    if (weakImageViewRef.get()?.getTag(R.id.head_image_url) == null
        || weakImageViewRef.get()?.getTag(R.id.head_image_url) != filePath)
        return
    val customTarget = object : CustomTarget<Bitmap>() {
        override fun onLoadCleared(placeholder: Drawable?) {

        }

        // The tag is rechecked because the view may have been rebound during decoding; a stale
        // bitmap is discarded and the delayed event is scheduled on the calling thread's Looper.
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            if (weakImageViewRef.get()?.getTag(R.id.head_image_url) == null
                    || weakImageViewRef.get()?.getTag(R.id.head_image_url) != filePath) {
                if (canSend == true) {
                    canSend = false
                    Handler().postDelayed(runnable, 1000)
                }
                return
            }
            weakImageViewRef.get()?.setImageBitmap(resource)
            return
        }

        // The default icon is set only if the tag still matches, but the file is deleted on the
        // executor either way, so the next load will not read it again. The main Looper is named
        // because this runnable runs off the main thread.
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            if (weakImageViewRef.get()?.getTag(R.id.head_image_url) != null
                    && weakImageViewRef.get()?.getTag(R.id.head_image_url) == filePath) {
                weakImageViewRef.get()?.setImageResource(defaultIcon)
            }
            ThreadUtil.executeLoadHeadSingle(object : Runnable{
                override fun run() {
                    FileUtil.deleteFile(filePath)
                    if (canSend == true) {
                        canSend = false
                        Handler(Looper.getMainLooper()).postDelayed(runnable, 1000)
                    }
                }
            })
        }
    }
    // The request is sized to the view's current width and height, and the circle crop is applied
    // before the bitmap reaches the target.
    GlideUtils.loadImageIntoCustomTarget(context, filePath, customTarget, GlideOptions.Builder().asBitmap().override(weakImageViewRef.get()!!.width, weakImageViewRef.get()!!.height).fitCenter().placeHolderResId(defaultIcon).errorResId(defaultIcon).donAnimate().transform(CropCircleTransformation()).build())
}

/**
 * 加载并保存圆形头像
 * @receiver ImageView
 * @param context Context
 * @param url String
 * @param filePath String
 * @param defaultIcon Int
 */
fun ImageView.loadAndSaveCirclePortrait(context: Context, url: String, filePath: String, defaultIcon: Int) {
    if (isDestroy(context as Activity)) {
        return
    }
    val weakImageViewRef = WeakReference(this)
    // The tag is compared with filePath, the cache location, not with url.
    if (weakImageViewRef.get()?.getTag(R.id.head_image_url) == null
        || weakImageViewRef.get()?.getTag(R.id.head_image_url) != filePath)
        return

    val targetView = object : CustomTarget<Bitmap>() {
        override fun onLoadCleared(placeholder: Drawable?) {

        }

        // Same failure handling as the local loader: default icon if still bound, then the cached
        // file is deleted and the event is scheduled.
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            if (weakImageViewRef.get()?.getTag(R.id.head_image_url) != null
                    && weakImageViewRef.get()?.getTag(R.id.head_image_url) == filePath) {
                weakImageViewRef.get()?.setImageResource(defaultIcon)
            }
            ThreadUtil.executeLoadHeadSingle(object : Runnable{
                override fun run() {
                    FileUtil.deleteFile(filePath)
                    if (canSend == true) {
                        canSend = false
                        Handler(Looper.getMainLooper()).postDelayed(runnable, 1000)
                    }
                }
            })

        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            if (weakImageViewRef.get()?.getTag(R.id.head_image_url) == null
                    || weakImageViewRef.get()?.getTag(R.id.head_image_url) != filePath) {
                if (canSend == true) {
                    canSend = false
                    Handler().postDelayed(runnable, 1000)
                }

                return
            }
            // While filePath is still being written, the bitmap is not shown. The code logs the
            // file size, schedules the event, and logs the size again 100 ms later.
            if (FileUtil.fileIsSaveing(filePath)) {
                ThreadUtil.executeLoadHeadSingle(Runnable {
                    val file = File(filePath)
                    if (file.exists()) {
                        UcsLog.d("LoadUtil", "loadAndSaveCirclePortrait filePath:$filePath fileSize:${file.length()}")
                    }
                })
                val handler = Handler()
                if (canSend == true) {
                    canSend = false
                    handler.postDelayed(runnable, 1000)
                }
                handler.postDelayed({
                    ThreadUtil.executeLoadHeadSingle(Runnable {
                        val lastFile = File(filePath)
                        if (lastFile.exists()) {
                            UcsLog.d("LoadUtil", "loadAndSaveCirclePortrait filePath:$filePath lastFile fileSize:${lastFile.length()}")
                        }
                    })
                }, 100)
                return
            }
            // Otherwise the bitmap is shown at once and written to filePath on the executor only
            // if no file exists there, so an existing cache file is kept.
            weakImageViewRef.get()?.setImageBitmap(resource)
            ThreadUtil.executeLoadHeadSingle(object : Runnable{
                override fun run() {
                    var saveFile = File(filePath)
                    if (!saveFile.exists()) {
                        FileUtil.saveBitmap2File(resource, filePath)
                    }
                    return
                }
            })

        }
    }

    // The current user id and SSO token are sent as headers; if either is null, the !! throws here
    // before any load starts.
    val header = LazyHeaders.Builder()
            .addHeader("X-Emp-No", AccountApiUtils.getCurrAccount(true)?.userId!!)
            .addHeader("X-Auth-Value", AccountApiUtils.getSSOToken(MoaGlobalVarManager.getAppContext())!!)
            .build()
    val glideUrl = GlideUrl(url, header)
    GlideUtils.loadImageIntoCustomTarget(context, glideUrl, targetView, GlideOptions.Builder().asBitmap().fitCenter().transform(CropCircleTransformation()).placeHolderResId(defaultIcon).errorResId(defaultIcon).build())
}
/**
 * An Activity counts as gone when it is finishing or, from API 17 onward, already destroyed;
 * isDestroyed only exists from that level.
 */
fun isDestroy(mActivity: Activity) = mActivity.isFinishing || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed)
