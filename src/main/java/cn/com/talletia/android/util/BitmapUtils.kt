/*
 * Image helpers for files and Bitmaps. getOrientation maps the EXIF orientation tag to degrees.
 * rotateZero rotates a file in place and rewrites it as JPEG. scaleToFile downsamples by a power
 * of two into the cache folder. compressByQuality lowers the quality in steps until the bytes fit
 * a limit. On a normal return, rotateZero and scaleToFile recycle the bitmaps they decoded or
 * created.
 */
package cn.com.talletia.android.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * 图片的旋转、缩放与压缩
 */
object BitmapUtils {

    /**
     * 图片文件 EXIF 中的旋转角度(0、90、180、270)
     */
    fun getOrientation(path: String): Int {
        return try {
            // A missing tag reads as ORIENTATION_NORMAL; flip and transpose values also fall
            // through to 0.
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            // An unreadable file or bad EXIF data gives 0 instead of an exception.
            0
        }
    }

    /**
     * 把图片按 rotate 转正后写回原文件
     */
    fun rotateZero(rotate: Int, path: String) {
        // When the file cannot be decoded, the method returns without writing anything.
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        val matrix = Matrix().apply { postRotate(rotate.toFloat()) }
        // For 90 or 270 degrees the width and height swap; filter true smooths the rotated pixels.
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // Overwrites the source file as quality-100 JPEG, whatever its original format.
        // Bitmap.compress writes no EXIF, so the old orientation tag is gone afterwards.
        FileOutputStream(path).use { rotated.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        // createBitmap can return the source itself when nothing changes, as with rotate 0. Only a
        // distinct result is recycled here, and the source is recycled once below.
        if (rotated != bitmap) rotated.recycle()
        bitmap.recycle()
    }

    /**
     * 按目标宽高缩小图片, 写到缓存目录; 读不出图片时返回 null
     */
    fun scaleToFile(context: Context, file: File, width: Int, height: Int): File? {
        // This first pass reads only the image size and allocates no pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        // A width or height of zero or less means the file could not be read as an image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        // Doubles the sample while halving once more still leaves both sides at least the target.
        // Example: 4000x3000 to 1000x700: sample becomes 2 (2000x1500), then 4 (1000x750); 500x375
        // is too small, so it stops at 4. A target side of 0 or less keeps the sample at 1.
        while (width > 0 && height > 0 && bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2
        }
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        // The output is named scale_ plus the source name, so scaling the same file again replaces
        // the earlier output. It is JPEG at quality 90 whatever the extension.
        val out = File(context.cacheDir, "scale_" + file.name)
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        bitmap.recycle()
        return out
    }

    /**
     * 逐步降低质量直到不超过 maxSize 字节(质量降到 0 为止)
     */
    fun compressByQuality(bitmap: Bitmap, maxSize: Int, format: Bitmap.CompressFormat): ByteArray {
        var quality = 100
        var bytes = compress(bitmap, quality, format)
        // Quality steps 100, 90 … 0, so there are at most eleven encodings. If even quality 0 is
        // over maxSize, those bytes are returned anyway. PNG ignores quality, so a PNG over the
        // limit runs every step with the same size.
        while (bytes.size > maxSize && quality > 0) {
            quality = maxOf(0, quality - 10)
            bytes = compress(bitmap, quality, format)
        }
        return bytes
    }

    /**
     * Encodes at full quality with no size limit.
     */
    fun bitmap2Bytes(bitmap: Bitmap, format: Bitmap.CompressFormat): ByteArray = compress(bitmap, 100, format)

    private fun compress(bitmap: Bitmap, quality: Int, format: Bitmap.CompressFormat): ByteArray {
        val stream = ByteArrayOutputStream()
        // The boolean result of compress is ignored; a failed encode returns whatever bytes were
        // written, possibly none.
        bitmap.compress(format, quality, stream)
        return stream.toByteArray()
    }
}
