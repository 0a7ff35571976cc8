/*
 * Wraps Glide so callers can load images into an ImageView, a CustomTarget, or a blocking Bitmap
 * or File result from a single call. Most loaders first pass the caller's context through
 * requireContext, which drops finishing or destroyed activities and swaps in the application
 * context off the main thread. When a GlideOptions object is supplied, its fields are copied onto
 * a RequestBuilder by convertOptionsInner. Without options, a plain request with full disk caching
 * is used instead. Cache clearing and pause/resume helpers act on the shared Glide singleton or on
 * the request manager tied to a view.
 */
package cn.com.talletia.android.glide

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import cn.com.talletia.android.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Glide 图片加载工具类
 */
object GlideUtils {

    /**
     * Returns the bitmap pool of the process-wide Glide instance, so bitmaps taken from or put
     * into it are shared with every other request.
     */
    fun getBitmapPool(context: Context): BitmapPool {
        val glide = Glide.get(context)
        return glide.bitmapPool
    }

    /**
     * Unlike the other loaders, this one passes the context straight to Glide.with without
     * requireContext. The default placeholder and error image are both the same user-head
     * drawable.
     */
    fun loadCircleImage(context: Context, url: String, imageView: ImageView,
                        placeHolderImage: Int = R.drawable.commons_android_ico_msg_user_head ,
                        errorImage: Int = R.drawable.commons_android_ico_msg_user_head) {
        val diskCacheStrategy = if(url.startsWith("http://") || url.startsWith("https://")) DiskCacheStrategy.RESOURCE else DiskCacheStrategy.NONE
        val options = RequestOptions()
                .centerCrop()
                .circleCrop()
                .placeholder(placeHolderImage)
                .error(errorImage)
                .dontAnimate()
                .diskCacheStrategy(diskCacheStrategy)
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView)
    }

    /**
     * Blocks the calling thread until the bitmap is decoded. Returns null when both uri and
     * options are null, or when requireContext rejects the context. A null uri with non-null
     * options still starts a request, and the options' fallback drawable then applies.
     */
    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    fun loadImageAsBitmap(context: Context?, uri: GlideUrl?, options: GlideOptions? = null, timeOut: Long): Bitmap? {
        if (uri == null && options == null) {
            return null
        }

        // A return inside this lambda exits loadImageAsBitmap itself, so the final return null is
        // reached only when requireContext yields null.
        requireContext(context)?.let { appContext ->

            val futureTarget: FutureTarget<Bitmap>?
            if (options != null) {
                val builder = Glide.with(appContext).asBitmap().load(uri)
                val newBuilder = convertOptionsInnerBitmap(builder, appContext, options)
                // Both dimensions must be non-null and non-zero for a sized submit. For example,
                // width 200 with height 0 falls back to submit() at the source size.
                futureTarget = if (options.width == null || options.width == 0 || options.height == null || options.height == 0) {
                    newBuilder.submit()
                } else {
                    newBuilder.submit(options.width!!, options.height!!)
                }

                if (futureTarget == null) {
                    return Glide.with(appContext).asBitmap().submit().let {
                        if (timeOut == 0L) it.get() else it.get(timeOut, TimeUnit.SECONDS)
                    }
                }
            } else {
                futureTarget = Glide.with(appContext).asBitmap().load(uri).submit()
            }
            return try {
                // A timeOut of 0 waits with no limit; any other value is a limit in seconds, so 5
                // waits at most five seconds before TimeoutException.
                if (timeOut == 0L) futureTarget.get() else futureTarget.get(timeOut, TimeUnit.SECONDS)
            } catch (e: Exception) {
                // Clearing the future cancels the request and releases its resources before the
                // exception is rethrown to the caller.
                Glide.with(appContext).clear(futureTarget)
                throw e
            }
        }

        return null
    }

    /**
     * Same flow as the GlideUrl overload, with a String model handed to Glide's load instead.
     */
    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    fun loadImageAsBitmap(context: Context?, uri: String?, options: GlideOptions? = null, timeOut: Long): Bitmap? {
        if (uri == null && options == null) {
            return null
        }

        requireContext(context)?.let { appContext ->
            val futureTarget: FutureTarget<Bitmap>?
            if (options != null) {
                val builder = Glide.with(appContext).asBitmap().load(uri)
                val newBuilder = convertOptionsInnerBitmap(builder, appContext, options)
                futureTarget = if (options.width == null || options.width == 0 || options.height == null || options.height == 0) {
                    newBuilder.submit()
                } else {
                    newBuilder.submit(options.width!!, options.height!!)
                }

                if (futureTarget == null) {
                    return Glide.with(appContext).asBitmap().submit().let {
                        if (timeOut == 0L) it.get() else it.get(timeOut, TimeUnit.SECONDS)
                    }
                }
            } else {
                futureTarget = Glide.with(appContext).asBitmap().load(uri).submit()
            }
            return try {
                if (timeOut == 0L) futureTarget.get() else futureTarget.get(timeOut, TimeUnit.SECONDS)
            } catch (e: Exception) {
                Glide.with(appContext).clear(futureTarget)
                throw e
            }
        }

        return null
    }

    /**
     * Delivers the decoded bitmap to a CustomTarget, so the caller's target callbacks receive the
     * result. Returns without loading when the target is null, or when both uri and options are
     * null.
     */
    fun loadImageIntoCustomTarget(context: Context?, uri: String?,
                                  imageView: CustomTarget<Bitmap>?, options: GlideOptions? = null) {
        if (imageView == null || (uri == null && options == null)) {
            return
        }
        requireContext(context)?.let { appContext ->
            val requestManager = Glide.with(appContext)

            if (options != null) {
                val bitmapRequestBuilder = requestManager
                        .asBitmap()
                        .load(uri)
                // The bitmap listener is attached before the options are applied, so it observes
                // the request as configured by convertOptionsInner.
                if (options.cacheBitmapListener != null) {
                    bitmapRequestBuilder.listener(options.cacheBitmapListener)
                }
                if (convertOptionsInnerBitmap(bitmapRequestBuilder, appContext, options).into(imageView) != null) return

            }
            // Plain request with full disk caching, used when no options are given.
            requestManager.asBitmap().load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)

        }
    }

    /**
     * Same flow as the String overload above, with a GlideUrl model.
     */
    fun loadImageIntoCustomTarget(context: Context?, uri: GlideUrl?,
                                  imageView: CustomTarget<Bitmap>?, options: GlideOptions? = null) {
        if (imageView == null || (uri == null && options == null)) {
            return
        }
        requireContext(context)?.let { appContext ->
            val requestManager = Glide.with(appContext)
            if (options != null) {
                val bitmapRequestBuilder = requestManager
                        .asBitmap()
                        .load(uri)
                if (options.cacheBitmapListener != null) {
                    bitmapRequestBuilder.listener(options.cacheBitmapListener)
                }
                if (convertOptionsInnerBitmap(bitmapRequestBuilder, appContext, options).into(imageView) != null) return

            }
            requestManager.asBitmap().load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)

        }
    }

    /**
     * Behaves the same as loadImageIntoCustomTarget with a String uri.
     */
    fun loadImage(context: Context?, uri: String?,
                  imageView: CustomTarget<Bitmap>?, options: GlideOptions? = null) {
        if (imageView == null || (uri == null && options == null)) {
            return
        }
        requireContext(context)?.let { appContext ->
            val requestManager = Glide.with(appContext)

            if (options != null) {
                val builder = requestManager.asBitmap().load(uri)
                if (options.cacheBitmapListener != null) {
                    builder.listener(options.cacheBitmapListener)
                }
                if (convertOptionsInnerBitmap(builder, appContext, options).into(imageView) != null) return
            }

            requestManager.asBitmap().load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
        }
    }

    /**
     * Handles a Uri model. The request is built as a bitmap or a drawable depending on
     * options.asBitmap, and the matching listener type is attached.
     */
    fun loadImage(context: Context?, uri: Uri?, imageView: ImageView?, options: GlideOptions? = null) {
        if (imageView == null || (uri == null && options == null)) {
            return
        }
        requireContext(context)?.let { appContext ->
            val requestManager = Glide.with(appContext)

            if (options != null) {
                val builder: RequestBuilder<*>
                // asBitmap is compared to true, so a null value selects the drawable path, the
                // same as false.
                if (options.asBitmap == true) {
                    builder = requestManager.asBitmap().load(uri)
                    if (options.cacheBitmapListener != null) {
                        builder.listener(options.cacheBitmapListener)
                    }
                } else {
                    builder = requestManager.load(uri)
                    if (options.cacheDrawableListener != null) {
                        builder.listener(options.cacheDrawableListener)
                    }
                }
                // convertOptionsInner accepts a RequestBuilder of any resource type, so both the
                // bitmap and drawable branches share it.
                if (convertOptionsInner(builder, appContext, options).into(imageView) != null) return
            }

            requestManager.load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
        }
    }

    /**
     * File variant of the Uri loader, with the same asBitmap branching and fallback.
     */
    fun loadImage(context: Context?, uri: File?,
                  imageView: ImageView?, options: GlideOptions? = null) {
        if (imageView == null || (uri == null && options == null)) {
            return
        }
        requireContext(context)?.let { appContext ->
            val requestManager = Glide.with(appContext)

            if (options != null) {
                val builder: RequestBuilder<*>
                if (options.asBitmap == true) {
                    builder = requestManager.asBitmap().load(uri)
                    if (options.cacheBitmapListener != null) {
                        builder.listener(options.cacheBitmapListener)
                    }
                } else {
                    builder = requestManager.load(uri)
                    if (options.cacheDrawableListener != null) {
                        builder.listener(options.cacheDrawableListener)
                    }
                }
                if (convertOptionsInner(builder, appContext, options).into(imageView) != null) return
            }

            requestManager.load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
        }
    }

    fun loadImage(context: Context?, url: String?,
                  imageView: ImageView?, options: GlideOptions? = null) {
        // An empty string is treated like null here, so "" with no options loads nothing; the Uri
        // and File variants check only for null.
        if (imageView == null || (url.isNullOrEmpty() && options == null)) {
            return
        }
        requireContext(context)?.let { appContext ->
            val requestManager = Glide.with(appContext)

            if (options != null) {
                val builder: RequestBuilder<*>
                if (options.asBitmap == true) {
                    builder = requestManager.asBitmap().load(url)
                    if (options.cacheBitmapListener != null) {
                        builder.listener(options.cacheBitmapListener)
                    }
                } else {
                    builder = requestManager.load(url)
                    if (options.cacheDrawableListener != null) {
                        builder.listener(options.cacheDrawableListener)
                    }
                }
                if (convertOptionsInner(builder, appContext, options).into(imageView) != null) return
            }

            requestManager.load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
        }

    }

    /**
     * Because && binds tighter than ||, this returns when imageView is null, or when resId is null
     * or 0 and options is also null.
     */
    fun loadImage(context: Context?, resId: Int?,
                  imageView: ImageView?, options: GlideOptions? = null) {
        if (imageView == null || (resId == null || resId == 0) && options == null) {
            return
        }

        requireContext(context)?.let { appContext ->
            val requestManager = Glide.with(appContext)
            if (options != null) {
                // Writes to the caller's options object, so the same GlideOptions reused later for
                // a URL load will still have disk caching turned off.
                options.diskCacheEnable = false
                val builder: RequestBuilder<*>
                if (options.asBitmap == true) {
                    builder = requestManager.asBitmap().load(resId)
                    if (options.cacheBitmapListener != null) {
                        builder.listener(options.cacheBitmapListener)
                    }
                } else {
                    builder = requestManager.load(resId)
                    if (options.cacheDrawableListener != null) {
                        builder.listener(options.cacheDrawableListener)
                    }
                }
                if (convertOptionsInner(builder, appContext, options).into(imageView) != null) return
            }

            // Without options, no disk strategy is set for resources, leaving Glide's default in
            // place.
            requestManager.load(resId).into(imageView)
        }
    }

    /**
     * noDiskCacheEnable makes convertOptionsInner choose DiskCacheStrategy.NONE, so every call
     * goes back to the source.
     */
    fun loadImageNoDiskCache(context: Context?, url: String?, imageView: ImageView?) {
        loadImage(context, url, imageView, GlideOptions.Builder().noDiskCacheEnable().build())
    }

    fun loadImageNoDiskCache(context: Context?, url: Uri?, imageView: ImageView?) {
        loadImage(context, url, imageView, GlideOptions.Builder().noDiskCacheEnable().build())
    }

    /**
     * Takes non-null arguments and no options, so it applies only Glide's defaults; it does
     * nothing when requireContext rejects the context.
     */
    fun loadImageFromRes(context: Context?, resId: Int, imageView: ImageView) {
        requireContext(context)?.let { appContext ->
            Glide.with(appContext)
                    .load(resId)
                    .into(imageView)
        }
    }

    fun loadImageFromFile(context: Context?, file: File, imageView: ImageView) {
        requireContext(context)?.let { appContext ->
            Glide.with(appContext)
                    .load(file)
                    .into(imageView)
        }
    }

    /**
     * get() blocks until the source file has been downloaded at its original size and returns
     * Glide's cached file for it.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadImageDownloadOnly(context: Context?, url: String): File? {
        requireContext(context)?.let { appContext ->
            return Glide.with(appContext)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get()
        }

        return null
    }

    /**
     * Glide requires this to run on a background thread because it deletes cache files
     * synchronously.
     */
    fun clearDiskCache(context: Context) {
        Glide.get(context).clearDiskCache()
    }

    /**
     * Glide requires this to run on the main thread.
     */
    fun clearMemoryCache(context: Context) {
        Glide.get(context).clearMemory()
    }

    /**
     * Pauses only the requests of the request manager tied to this view; call resumeWhenIdle with
     * a view of the same screen so they restart.
     */
    fun pauseWhenScrolling(view: View) {
        Glide.with(view).pauseRequests()
    }

    fun resumeWhenIdle(view: View) {
        Glide.with(view).resumeRequests()
    }

    @SuppressLint("CheckResult")
    private fun convertOptionsInnerBitmap(builder: RequestBuilder<Bitmap>, appContext: Context, options: GlideOptions): RequestBuilder<Bitmap> {
        return convertOptionsInner(builder, appContext, options) as RequestBuilder<Bitmap>
    }

    @SuppressLint("CheckResult")
    private fun convertOptionsInner(builder: RequestBuilder<*>, appContext: Context, options: GlideOptions): RequestBuilder<*> {
        // Resource ids of zero or below are skipped, so 0 can be used to mean no error image.
        if (options.errorResId != null && options.errorResId!! > 0) {
            builder.error(ContextCompat.getDrawable(appContext, options.errorResId!!))
        }

        if (options.placeHolderResId != null && options.placeHolderResId!! > 0) {
            builder.placeholder(ContextCompat.getDrawable(appContext, options.placeHolderResId!!))
        }

        if (options.skipMemoryCache == true) {
            builder.skipMemoryCache(true)
        }

        // diskCacheEnable is a plain Boolean, so a strategy is always set here, replacing any
        // strategy applied earlier on the builder.
        if (options.diskCacheEnable) {
            builder.diskCacheStrategy(DiskCacheStrategy.ALL)
        } else {
            builder.diskCacheStrategy(DiskCacheStrategy.NONE)
        }

        // If more than one of centerCrop, fitCenter and circleCrop is enabled, each later call
        // replaces the earlier bitmap transformation, so circleCrop wins over centerCrop.
        if (options.centerCrop == true) {
            builder.centerCrop()
        }

        if (options.fitCenter == true) {
            builder.fitCenter()
        }

        if (options.circleCrop == true) {
            builder.circleCrop()
        }

        // Overrides the size only when both dimensions are positive; width 300 with height 0 keeps
        // the target's own size.
        if (options.height != null && options.height!! > 0 && options.width != null && options.width!! > 0) {
            builder.override(options.width!!, options.height!!)
        }

        if (options.signature != null) {
            // Wrapping the value in an ObjectKey makes it part of the cache key, so changing the
            // signature forces a fresh load of the same model.
            builder.signature(ObjectKey(options.signature!!))
        }

        if (options.donAnimate == true) {
            builder.dontAnimate()
        }

        // When both transform and transformations are set, the second call runs last and replaces
        // the first.
        if (options.transform != null) {
            builder.transform(options.transform!!)
        }

        if (options.transformations != null) {
            builder.transform(options.transformations!!)
        }

        // Loads a scaled preview first. For example, 0.25 requests a quarter-size copy that shows
        // until the full image arrives.
        if (options.thumbnailRate != null && options.thumbnailRate!! > 0) {
            builder.thumbnail(options.thumbnailRate!!)
        }

        // The fallback drawable is shown when the model is null, which happens on the paths that
        // allow a null uri with non-null options.
        if (options.fallback != null && options.fallback!! > 0) {
            builder.fallback(options.fallback!!)
        }

        // Each option call's return value is discarded, and the same builder object is returned
        // here for the caller to finish with into or submit.
        return builder
    }

    // Returns null for a missing or finishing/destroyed Activity; off the main thread the application context is used.
    private fun requireContext(context: Context?): Context? {
        if (context == null) {
            return null
        }

        if (context is Activity) {
            // Starting a Glide load against an activity that is finishing or destroyed is avoided
            // by returning null, which makes every caller skip the request.
            if (context.isDestroyed || context.isFinishing) {
                return null
            }
        }

        // Off the main thread, the application context ties the request to the application's
        // lifetime rather than to an activity's lifecycle.
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            return context.applicationContext
        }

        return context
    }

}
