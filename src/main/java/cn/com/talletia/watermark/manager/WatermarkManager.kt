/*
 * Puts a repeating watermark tile behind a View, either drawn locally from the user's text or
 * fetched from a server image with disk and in-memory caching. initWatermark prefetches on the
 * pool thread. showWatermark uses a cached image when one exists; otherwise it queues the view and
 * starts a download. When the response or error arrives, tryUseCache and notifyAllView decode one
 * bitmap and apply it to every queued view. Shared state is guarded by two locks: version and
 * cacheBitmapMap are guarded by this, and the views list by VIEWS. setUserLocal and
 * setWatermarkType are read on every call, so set them before init or show.
 */
package cn.com.talletia.watermark.manager

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.content.Context
import android.view.View

import cn.com.talletia.router.watermark.WatermarkLanguage
import cn.com.talletia.router.watermark.WatermarkType
import cn.com.talletia.watermark.config.WatermarkDirection
import cn.com.talletia.watermark.cache.WatermarkAESUtil
import cn.com.talletia.watermark.cache.WatermarkFileCache
import cn.com.talletia.watermark.config.WatermarkConfig
import cn.com.talletia.watermark.http.ifs.IWatermarkCallback
import cn.com.talletia.watermark.log.IWatermarkLog
import cn.com.talletia.watermark.log.WatermarkLog

import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class WatermarkManager private constructor() {
    /**
     * Set from the file cache on the pool thread by initWatermark and read by showWatermark to
     * find the cached file; it stays empty until initWatermark's task has run.
     */
    private var version: String = ""
    internal val threadExecutor: ExecutorService
    /**
     * 是否使用本地生成水印，默认是http请求获取
     */
    private var userLocal = false

    /**
     * Selects the cache entry and version record, and its ordinal is sent to the server to choose
     * the image.
     */
    private var watermarkType: WatermarkType = WatermarkType.DEFAULT

    fun setUserLocal(userLocal: Boolean) {
        this.userLocal = userLocal
    }

    fun setWatermarkType(type: WatermarkType) {
        watermarkType = type
    }

    fun setWatermarkLogger(logger: IWatermarkLog) {
        WatermarkLog.registerLog(logger)
    }

    /**
     * Does nothing in local mode, because local watermarks need no prefetch; the cache folder path
     * is resolved on the caller's thread before the background task runs.
     */
    fun initWatermark(context: Context, userNo: String, userName: String, language: WatermarkLanguage) {
        if (userLocal) {
            return
        }
        val folder = File(WatermarkFileCache.instance.getCacheFolder(context))
        val lg = checkLanguage(language)
        WatermarkLog.i("[initWatermark]: " + WatermarkAESUtil.instance.encryptString(userNo))
        // Clears the memory cache before reading the version, so bitmaps decoded for a previous
        // version are not reused; the request is then sent with an empty version string.
        threadExecutor.submit {
            clearMemoryCache()
            version = WatermarkFileCache.instance.getVersion(folder, language, watermarkType)
            WatermarkLog.i("[initWatermark]" + " version=" + version)
            downloadWatermarkImg(context, userNo, userName, "", lg)
        }
    }

    fun showWatermark(view: View, userNo: String, userName: String, language: WatermarkLanguage) {
        if (userLocal) {
            showLocalWatermark(view, userNo, userName)
            return
        }
        val lg = checkLanguage(language)
        // Cache hit goes to memory or file; a miss registers the view and downloads.
        if (version != null && WatermarkFileCache.instance.cacheExist(view.context, userNo, userName, lg, watermarkType, version)) {
            userOldWatermark(view, userNo, userName, lg)
        } else {
            // Registered before the request starts so notifyAllView can find it when the result
            // arrives; the weak reference keeps a destroyed view from being held.
            synchronized(VIEWS) { views.add(WeakReference(view)) }
            downloadWatermarkImg(view.context, userNo, userName, "", language)
        }
    }

    private fun showLocalWatermark(view: View, userNo: String, userName: String) {
        val scale = view.resources.displayMetrics.density
        val bitmap = createWatermarkBitmap(userNo + userName, WatermarkConfig(), scale)
        addWatermarkToView(view, bitmap)
    }

    /**
     * A null language falls back to CHINA.
     */
    private fun checkLanguage(language: WatermarkLanguage?): WatermarkLanguage {
        return language ?: WatermarkLanguage.CHINA
    }

    private fun userOldWatermark(view: View, userNo: String, userName: String, language: WatermarkLanguage) {
        var bitmap: Bitmap? = null
        // Memory lookup is keyed by userNo only, and the weak reference may already have been
        // cleared by GC, in which case the file is read.
        synchronized(this) {
            if (cacheBitmapMap != null) {
                val tmpBitmap = cacheBitmapMap!![userNo]
                bitmap = tmpBitmap?.get()
            }
        }
        if (bitmap == null) {
            val data = WatermarkFileCache.instance.getCache(view.context, userNo, userName, language, watermarkType, version)
            // An unreadable file is deleted first, so the recursive showWatermark call no longer
            // finds it and takes the download path instead of looping.
            if (data == null) {
                WatermarkFileCache.instance.removeCache(view.context, userNo, userName, language, watermarkType, version)
                showWatermark(view, userNo, userName, language)
                WatermarkLog.e("get file cache error, delete file and download again...")
                return
            }
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
            synchronized(this) {
                // The map is created lazily with initial capacity HALF (2) and recreated after
                // clearMemoryCache nulls it.
                if (cacheBitmapMap == null) cacheBitmapMap = HashMap(HALF)
                cacheBitmapMap?.put(userNo, WeakReference(bitmap))
            }
            WatermarkLog.i("from file cache...")
        }
        addWatermarkToView(view, bitmap)
    }

    private fun downloadWatermarkImg(context: Context, userNo: String, userName: String, version: String, language: WatermarkLanguage) {
        var version = version
        if (TextUtils.isEmpty(version)) version = ""
        val folder = File(WatermarkFileCache.instance.getCacheFolder(context))
        WatermarkLog.d("[downloadWatermarkImg]" + " version=" + version)
        // Both identifiers are encrypted, then URI-encoded leaving "./~_-" unescaped, before being
        // sent as request parameters.
        val keyUserNo = WatermarkAESUtil.instance.encryptStr(userNo)
        val keyUserName = WatermarkAESUtil.instance.encryptStr(userName)
        val encodeUserNo = Uri.encode(keyUserNo, "./~_-")
        val encodeUserName = Uri.encode(keyUserName, "./~_-")
        WatermarkRequestManager.getWatermarkImage(context, encodeUserNo, encodeUserName, version, watermarkType.ordinal,
                object : IWatermarkCallback {
                    override fun getImageFinish(file: ByteArray?, newVersion: String) {
                        WatermarkLog.d("[downloadWatermarkImg]" + " getImageFinish newVersion=" + newVersion + ",null? " + (file != null))
                        // 子线程保存并分发数据
                        threadExecutor.submit {
                            if (file != null) {
                                WatermarkFileCache.instance.saveCache(folder, userNo, userName, file, language, watermarkType, newVersion)
                            }
                            if (!TextUtils.isEmpty(newVersion)) {
                                WatermarkFileCache.instance.saveOrUpdateVersion(folder, newVersion, language, watermarkType)
                            }
                            clearMemoryCache()
                            tryUseCache(context, userNo, userName, language, file)
                        }
                    }

                    override fun error(errorCode: Int, errorMsg: String, exception: Throwable) {
                        // On failure, tryUseCache falls back to the image of the last stored
                        // version, or to locally drawn text.
                        tryUseCache(context, userNo, userName, language, null)
                    }
                })
    }

    /**
     * With bytes present, views are notified on the current thread. Otherwise the last stored
     * version is read from disk on the pool, and a null result there makes getBitmap draw the text
     * locally.
     */
    internal fun tryUseCache(context: Context, userNo: String, userName: String,
                             language: WatermarkLanguage, imageFile: ByteArray?) {
        if (imageFile != null) {
            notifyAllView(userNo, userName, imageFile)
        } else {
            // 异步尝试获取原版本图
            threadExecutor.submit {
                val folder = File(WatermarkFileCache.instance.getCacheFolder(context))
                val oldVersion = WatermarkFileCache.instance.getVersion(folder, language, watermarkType)
                val oldImage = WatermarkFileCache.instance.getCache(context, userNo, userName, language, watermarkType, oldVersion)
                notifyAllView(userNo, userName, oldImage)
            }
        }
    }

    private fun addWatermarkToView(view: View?, bitmap: Bitmap?) {
        WatermarkLog.i("addWatermarkToView  " + view)
        try {
            if (bitmap != null) {
                // Posting moves the background change onto the view's UI thread, since callers
                // here run on pool or callback threads; REPEAT on both axes tiles the square
                // bitmap over the whole view.
                view!!.post {
                    val drawable = BitmapDrawable(view.resources, bitmap)
                    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                    // Before Jelly Bean only setBackgroundDrawable exists.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        @Suppress("DEPRECATION")
                        view.setBackgroundDrawable(drawable)
                    } else {
                        view.background = drawable
                    }
                }
            } else {
                WatermarkLog.w("bitmap create error")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Values are weak, so entries can vanish under memory pressure; all access is under
     * synchronized(this).
     */
    private var cacheBitmapMap: HashMap<String, WeakReference<Bitmap>>? = null

    private fun notifyAllView(userNo: String, userName: String, image: ByteArray?) {
        // The VIEWS lock is held for the whole pass so no view is added between applying and
        // clearing. The bitmap is decoded once, at the density of the first live view, and shared
        // by all views. If every reference is already cleared, the list is left as is.
        synchronized(VIEWS) {
            if (views.isEmpty()) {
                WatermarkLog.d("views is null or empty")
                return
            }
            val view = firstCacheView
            if (view != null) {
                val bitmap = getBitmap(image, userNo, userName, view.resources.displayMetrics.density)
                for (r in views) if (r.get() != null) addWatermarkToView(r.get(), bitmap)
                views.clear()
            }
        }
    }

    private fun getBitmap(imageFile: ByteArray?, userNo: String, userName: String, scaleSize: Float): Bitmap? {
        // Null bytes mean no server or cached image, so the concatenated user number and name are
        // drawn instead.
        return if (imageFile == null) {
            createWatermarkBitmap(userNo + userName, WatermarkConfig(), scaleSize)
        } else BitmapFactory.decodeByteArray(imageFile, 0, imageFile.size)
    }

    private val firstCacheView: View?
        private get() {
            // Takes VIEWS again; Kotlin's synchronized is reentrant, so calling this from
            // notifyAllView does not deadlock.
            synchronized(VIEWS) {
                var targetView: View? = null
                for (r in views) if (r.get() != null) {
                    targetView = r.get()
                    break
                }
                return targetView
            }
        }

    private val views: MutableList<WeakReference<View>> = ArrayList()

    internal fun clearMemoryCache() {
        synchronized(this) {
            if (cacheBitmapMap != null) cacheBitmapMap!!.clear()
            cacheBitmapMap = null
        }
    }

    /**
     * Returns null for empty text, and a configured initBitmapListener replaces the drawing
     * entirely. Text size is scaled by density: textSize 14 at density 2.0 gives 28 px.
     */
    private fun createWatermarkBitmap(text: String, config: WatermarkConfig, scaleSize: Float): Bitmap? {
        if (TextUtils.isEmpty(text)) return null
        if (config.initBitmapListener != null) return config.initBitmapListener!!.initBitmap(text)
        val mTextSize = (config.textSize * scaleSize).toInt()
        val textWidth = getTextPaint(config.textColor, mTextSize, config.textAlpha).measureText(text).toInt()
        return createBitmap(text, mTextSize, textWidth, config.spacing, getTextPaint(config.textColor, mTextSize, config.textAlpha), config.direction)
    }

    /**
     * The tile is a square whose side is text width plus spacing. For example, width 100 and
     * spacing 40 give 140×140, rotated about (70, 70), with text starting at x = 20 on baseline y
     * = 70 + 28/2 = 84. Undoing the rotation afterwards leaves the drawn pixels unchanged.
     */
    private fun createBitmap(text: String, textSize: Int, textWidth: Int, mSpacing: Int,
                             mPaint: Paint, mDirection: WatermarkDirection): Bitmap {
        val mBitmapWidth = textWidth + mSpacing
        val mBitmap = Bitmap.createBitmap(mBitmapWidth, mBitmapWidth, Bitmap.Config.ARGB_4444)
        Canvas(mBitmap).apply {
            drawColor(Color.TRANSPARENT)  //设置画布背景
            rotate(mDirection.value.toFloat(), mBitmapWidth / HALF.toFloat(), mBitmapWidth / HALF.toFloat())   //旋转方向
            drawText(text, mSpacing / HALF.toFloat(), mBitmapWidth / HALF + textSize / HALF.toFloat(), mPaint)   //依次为：内容,开始字符X坐标,结束字符Y坐标,画笔
            rotate(-mDirection.value.toFloat())
        }
        return mBitmap
    }

    /**
     * setAlpha comes after setting color, so it replaces the alpha component of textColor.
     */
    private fun getTextPaint(textColor: Int, textSize: Int, alpha: Int): Paint {
        return Paint().apply {
            color = textColor
            setAlpha(alpha)
            setTextSize(textSize.toFloat())
            textAlign = Paint.Align.LEFT
        }
    }

    /**
     * The JVM initialises this holder only on first access, which gives a lazily created
     * singleton.
     */
    private object HOLDER {
        val instance = WatermarkManager()
    }

    companion object {
        private const val HALF = 2
        const val TAG = "WMM"
        private const val MAX_THREAD = 20
        private const val THREAD_ALIVE_TIME = 60L
        private const val MAX_QUEUE = 1024
        private val VIEWS = Any()
        var instance: WatermarkManager = HOLDER.instance
    }

    init {
        // The pool has core size 0, at most 20 threads, a 60 s idle timeout and a 1024-slot queue.
        // By ThreadPoolExecutor rules, one worker runs queued tasks, and more threads start only
        // once the queue is full. Beyond that, submit throws RejectedExecutionException.
        threadExecutor = ThreadPoolExecutor(0, MAX_THREAD, THREAD_ALIVE_TIME, TimeUnit.SECONDS,
                LinkedBlockingQueue(MAX_QUEUE), ThreadFactory { Thread(it, "watermark") })
    }
}
