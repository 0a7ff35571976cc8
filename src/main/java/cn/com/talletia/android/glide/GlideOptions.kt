/*
 * Bundles the settings for one image load into a GlideOptions value built through a fluent
 * Builder. Each Builder setter stores one value in the Builder's private fields and returns the
 * same Builder, so calls can be chained in any order before build(). build() reads whatever the
 * fields hold at that moment and passes them positionally into the private constructor. Most
 * values stay nullable; only diskCacheEnable is made non-null, during build().
 */
package cn.com.talletia.android.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestListener

/**
 * 图片加载参数
 *
 * @property errorResId 加载失败占位图
 * @property placeHolderResId 加载中占位图
 * @property skipMemoryCache 是否跳过内存缓存
 * @property donAnimate 是否禁止默认切换动画
 * @property asBitmap 是否按BitMap方式加载
 * @property width 设置图片预期宽度
 * @property height 设置图片预期高度
 * @property diskCacheEnable 是否启用硬盘缓存
 * @property circleCrop 加载圆形图片
 * @property centerInside 加载时按比例缩放居中显示
 * @property fitCenter 加载时按比例缩放填充指定尺寸
 * @property centerCrop 加载时居中裁剪
 * @property cacheDrawableListener 返回drawable的结果监听
 * @property cacheBitmapListener 返回bitmap的结果监听
 * @property transform 自定义转换handle
 * @property signature 指定签名
 */
class GlideOptions private constructor(
    var errorResId: Int?,
    var placeHolderResId: Int?,
    var skipMemoryCache: Boolean?,
    var donAnimate: Boolean?,
    var asBitmap: Boolean?,
    var width: Int?,
    var height: Int?,
    var diskCacheEnable: Boolean,
    var circleCrop: Boolean?,
    var centerInside:Boolean?,
    var fitCenter:Boolean?,
    var centerCrop:Boolean?,
    var cacheDrawableListener: RequestListener<Drawable>?,
    var cacheBitmapListener: RequestListener<Bitmap>?,
    var transform: Transformation<Bitmap>?,
    var signature: String?,
    var transformations: Transformation<Bitmap>?,
    var thumbnailRate: Float? = 0.0f,
    var fallback: Int?
    ) {

    /**
     * build
     * @see GlideOptions
     */
    class Builder {
        /**
         * Resource ids left null here mean the setting was never given.
         */
        private var errorResId: Int? = null
        private var placeHolderResId: Int? = null
        /**
         * These flags start false, and their setters take no argument, so a chained call can only
         * turn them on and never back off.
         */
        private var skipMemoryCache: Boolean? = false
        private var donAnimate: Boolean? = false
        private var asBitmap: Boolean? = false
        private var width: Int? = null
        private var height: Int? = null
        /**
         * Only true or false is ever stored here, but build() still maps null to true.
         */
        private var diskCacheEnable: Boolean? = true
        private var circleCrop:Boolean? = false
        private var centerInside:Boolean? = false
        private var fitCenter:Boolean? = false
        private var centerCrop:Boolean? = false
        private var cacheDrawableListener: RequestListener<Drawable>? = null
        private var cacheBitmapListener: RequestListener<Bitmap>? = null
        private var transform: Transformation<Bitmap>? = null
        private var signature: String? = null
        private var transformations:Transformation<Bitmap>? = null
        /**
         * Any float is stored as given, with no range check.
         */
        private var thumbnailRate: Float? = 0.0f
        /**
         * Unlike errorResId, this defaults to 0 rather than null, and fallback(null) stores null.
         */
        private var fallback: Int? = 0

        //设置加载缩略图
        fun thumbnailRate(thumbnailRate: Float) = apply {
            this.thumbnailRate = thumbnailRate
        }
        //设置加载失败占位图
        fun errorResId(errorResId: Int) = apply {
            this.errorResId = errorResId
        }

        //设置加载中占位图
        fun placeHolderResId(placeHolderResId: Int) = apply { this.placeHolderResId = placeHolderResId }

        //是否跳过内存缓存
        fun skipMemoryCache()= apply {
             this.skipMemoryCache= true
        }

        fun fallback(fallback: Int?) = apply { this.fallback = fallback }

        //是否禁止默认切换动画
        fun donAnimate()= apply {
            this.donAnimate = true
        }

        //圆形裁剪
        fun circleCrop() = apply {
            this.circleCrop = true
        }

        //按比例缩放居中显示
        fun centerInside() = apply {
            this.centerInside = true
        }

        //按比例缩放填充指定尺寸
        fun fitCenter() = apply {
            this.fitCenter = true
        }

        //居中裁剪
        fun centerCrop() = apply {
            this.centerCrop = true
        }

        //添加自定义转换
        fun transformations(vararg transformations:Transformation<Bitmap>) =apply {
            // More than one argument is wrapped in a MultiTransformation in argument order:
            // transformations(a, b) stores MultiTransformation([a, b]), and a later
            // transformations(c) replaces it with c alone. Calling with no arguments keeps the
            // previous value. Successive calls never accumulate.
            if(transformations.size > 1) {
                this.transformations = MultiTransformation(transformations.asList())
            } else if(transformations.size == 1) {
                this.transformations = transformations[0]
            }
        }

        //添加签名
        fun signature(signature: String)=apply {
            this.signature =signature
        }

        //自定义转换
        fun transform(transform:Transformation<Bitmap>) = apply {
            // This is stored separately from transformations, so both can be set on the same
            // options.
            this.transform = transform
        }

        //设置图片加载完成监听
        fun cacheDrawableListener(cacheListener: RequestListener<Drawable>) = apply {
            // The Drawable and Bitmap listeners are kept in separate fields, so setting one leaves
            // the other untouched.
            this.cacheDrawableListener = cacheListener
        }

        //设置图片加载完成监听
        fun cacheBitmapListener(cacheListener: RequestListener<Bitmap>) = apply {
            this.cacheBitmapListener  = cacheListener
        }

        //设置按bitMap方式加载
        fun asBitmap() =apply {
            this.asBitmap = true
        }

        //设置不启用磁盘缓存
        fun noDiskCacheEnable() = apply {
            this.diskCacheEnable = false
        }


        //设置图片预期尺寸
        fun override(width: Int,height: Int) = apply {
            // Both sizes are stored together, with no check on their values.
            this.width = width
            this.height = height
        }

        /**
         * Each call builds a new GlideOptions from the current field values, so the Builder can be
         * changed and built again. Listener and transformation objects are passed by reference,
         * not copied.
         */
        fun build()=
            GlideOptions(errorResId ,placeHolderResId ,skipMemoryCache ,donAnimate ,asBitmap ,width ,height ,
                diskCacheEnable ?:true ,circleCrop ,centerInside,fitCenter,centerCrop,cacheDrawableListener,cacheBitmapListener,transform,signature,
                transformations,thumbnailRate,fallback)

    }

}
