/*
 * Helpers for avatar images: the rotation functions delegate to BitmapUtil, and scaleToFile reads
 * only the image size first, picks a power-of-two sample size, decodes once at that size and
 * writes a JPEG at quality 90 into the cache directory.
 */
package cn.com.talletia.app.settings.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import cn.com.talletia.commonutils.imagepicker.util.BitmapUtil
import java.io.File
import java.io.FileOutputStream

/**
 * 头像图片的处理：旋转角度与按目标尺寸压缩
 */
object SettingBitmapUtils {

    private const val JPEG_QUALITY = 90

    fun getPhotoDegree(path: String?): Int = BitmapUtil.getPhotoDegree(path)

    fun rotaingPictureZero(degree: Int, path: String?) = BitmapUtil.rotaingPictureZero(degree, path)

    /**
     * 按目标宽高缩小图片（取 2 的幂次采样），写成 JPEG 到缓存目录并返回该文件
     */
    fun scaleToFile(context: Context, source: File, width: Int, height: Int): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // loaded.
        BitmapFactory.decodeFile(source.absolutePath, bounds)
        var sample = 1
        // Doubles the sample while the halved image still meets the target in both directions:
        // 4000x3000 towards 1000x750 goes 1→2→4 and stops before 8; a target of zero or less keeps
        // 1.
        while (width > 0 && height > 0 && bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2
        }
        val bitmap = BitmapFactory.decodeFile(source.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
        // The name depends only on the source name, so scaling the same file again overwrites the
        // earlier result.
        val target = File(context.cacheDir, "scaled_" + source.name.substringBeforeLast('.') + ".jpg")
        FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        // The bitmap is recycled after it is written, because only the file is returned.
        bitmap.recycle()
        return target
    }
}
