/*
 * Global Glide configuration, found by Glide through the GlideModule annotation. applyOptions
 * replaces three thread pools. Source decoding and animation both use the thread count Glide
 * calculates as best for the device. Disk cache work runs on one thread, so disk cache tasks run
 * one after another. registerComponents adds nothing, so Glide's default components stay as they
 * are. Manifest parsing is turned off, so modules declared in the manifest are not loaded.
 */
package cn.com.talletia.framework.data.utils

import android.content.Context
import android.util.Log

import cn.com.talletia.framework.data.logger.ZLogger

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.module.AppGlideModule

/**
 * Glide的全局配置
 */
@GlideModule
class ZTEGlideModule : AppGlideModule(){
    private val TAG = javaClass.simpleName
    /**
     * TAG is declared above this block, so it is already set when the block logs.
     */
    init {
        Log.i(TAG, "ZTEGlideModule init")
    }
    private val DEFAULT_SOURCE_EXECUTOR_NAME = "zte-source"
    /**
     * This value goes to setThreadTimeoutMillis, so it is 60 milliseconds, not seconds.
     */
    private val DEFAULT_TIME_OUT = 60L
    private val DEFAULT_DISK_CACHE_EXECUTOR_NAME = "disk-cache"
    private val DEFAULT_ANIMATION_EXECUTOR_NAME = "animation"
    private val DEFAULT_DISK_CACHE_EXECUTOR_THREADS = 1

    /**
     * All three pools set the timeout, which controls how long an idle thread waits before it
     * ends. Only the disk cache pool has a fixed size of one.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val bestThreadCount = GlideExecutor.calculateBestThreadCount()
        ZLogger.d(TAG,"applyOptions bestThreadCount=$bestThreadCount")
        builder.setSourceExecutor(
                GlideExecutor.newSourceBuilder().setThreadCount(bestThreadCount)
                        .setName(DEFAULT_SOURCE_EXECUTOR_NAME)
                        .setThreadTimeoutMillis(DEFAULT_TIME_OUT).build()
        )
        builder.setDiskCacheExecutor(
                GlideExecutor.newDiskCacheBuilder()
                        .setThreadCount(DEFAULT_DISK_CACHE_EXECUTOR_THREADS)
                        .setName(DEFAULT_DISK_CACHE_EXECUTOR_NAME)
                        .setThreadTimeoutMillis(DEFAULT_TIME_OUT).build()
        )
        builder.setAnimationExecutor(
                GlideExecutor.newAnimationBuilder()
                        .setThreadTimeoutMillis(DEFAULT_TIME_OUT)
                        .setName(DEFAULT_ANIMATION_EXECUTOR_NAME)
                        .setThreadCount(bestThreadCount).build()
        )
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        ZLogger.i(TAG, "OkHttpGlideModule registerComponents")
    }

    /**
     * Returning false stops Glide from scanning the manifest for module entries, so this class is
     * the only configuration applied.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
