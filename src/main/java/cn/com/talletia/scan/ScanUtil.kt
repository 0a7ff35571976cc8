/*
 * Scanning helpers: a landscape-flag check, opening a URL through an ACTION_VIEW intent, and
 * decoding QR or Data Matrix codes from an image file or a bitmap. scanningImage reads the file
 * into memory to measure it. It then decodes downsampled RGB_565 bitmaps and hands each one to
 * identify until a result appears. identify tries three decoding passes in turn, and the last pass
 * uses a luminance array built by rgb2YUV. Failures are printed or logged and come back as a null
 * result rather than an exception.
 */
package cn.com.talletia.scan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import cn.com.talletia.framework.data.logger.ZLogger

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.util.EnumSet
import java.util.Hashtable
import java.util.Vector

import javax.annotation.Nonnull

object ScanUtil {
    const val UAC_CODE = "TwoDIMAuth"
    const val MoaSign = "moa://"
    const val SCAN_URL = "scan_url"

    private const val LandScape = "landscape=1"

    fun isSupportLandScape(@Nonnull content: String): Boolean {
        // This is a plain substring test, so landscape=1 anywhere in the content matches,
        // including inside landscape=10.
        return content.contains(LandScape)
    }

    /**
     * 功能描述： ie 浏览器打开
     */
    fun openUrlByIE(url: String?, activity: Activity) {
        // Any failure, such as no activity able to handle the URI, is caught and logged, so the
        // caller gets no signal.
        try {
            val i = Intent()
            i.action = "android.intent.action.VIEW"
            i.data = Uri.parse(url)
            activity.startActivity(i)
        } catch (e: Exception) {
            e.printStackTrace()
            ZLogger.w("otherLaunch", "ScanUtil-->openUrlByIE--Exception: " + e.message)
        }
    }

    /**
     * 扫描二维码图片的方法
     */
    fun scanningImage(path: String): Result? {
        // An empty path returns null without touching the file system. Other bad paths end in the
        // catch below and also return null.
        if (path.isEmpty()) {
            return null
        }
        var result: Result? = null
        var inputStream: InputStream? = null
        var outputStream: ByteArrayOutputStream? = null
        var ras: RandomAccessFile? = null
        try {
            ras = RandomAccessFile(path, "r")
            val bb = ByteArray(8192)
            var len: Int
            len = ras.read(bb)

            outputStream = ByteArrayOutputStream()

            // Copies the whole file into memory in 8192-byte chunks; read returns -1 at end of
            // file, which ends the loop.
            while (-1 < len) {
                outputStream.write(bb, 0, len)
                len = ras.read(bb)
            }
            outputStream.flush()
            // Files over 2097152 bytes get a single decode pass with a fixed inSampleSize of 4.
            val isBigImg = outputStream.size() > 2097152

            val option = BitmapFactory.Options()
            // A bounds-only decode fills outHeight without allocating pixels, so the sample size
            // can be chosen before the real decode.
            option.inJustDecodeBounds = true
            inputStream = ByteArrayInputStream(outputStream.toByteArray())
            BitmapFactory.decodeStream(inputStream, null, option)
            inputStream.close()
            option.inJustDecodeBounds = false
            // The starting scale is the height divided by 200, and at least 1. For example, a
            // 900-pixel-high image gives 4, and the loop tries inSampleSize 4, 3, 2 and 1 until
            // identify returns a result.
            var scale = (option.outHeight * 1.0f / 200).toInt()
            if (scale <= 0) {
                scale = 1
            }
            while (scale > 0) {
                if (result != null) {
                    break
                }
                if (isBigImg) {
                    option.inSampleSize = 4
                } else {
                    option.inSampleSize = scale
                }
                option.inPreferredConfig = Bitmap.Config.RGB_565 //降低图片从ARGB888到RGB565
                // Each pass reopens the file from disk rather than reusing the bytes already in
                // memory.
                inputStream = FileInputStream(path)
                val bitmap1 = BitmapFactory.decodeStream(inputStream, null, option)
                result = identify(bitmap1)
                // Recycling frees the pixel memory before the next, larger pass.
                bitmap1.recycle()
                inputStream.close()
                if (isBigImg) {
                    break
                }
                scale--
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Each close has its own try, so a failure in one does not stop the others from
            // closing.
            try {
                if (null != outputStream) {
                    outputStream.close()
                }
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
            try {
                if (null != inputStream) {
                    inputStream.close()
                }
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
            try {
                if (ras != null) {
                    ras.close()
                }
            } catch (e1: IOException) {
                e1.printStackTrace()
            }

        }
        return result
    }

    private val QR_DM_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX)

    fun identify(scanBitmap: Bitmap?): Result? {
        if (scanBitmap == null) {
            return null
        }
        val multiFormatReader = MultiFormatReader()
        val hints = Hashtable<DecodeHintType, Any>()
        var result: Result? = null
        var rgbLuminanceSource: LuminanceSource? = null

        try {
            var decodeFormats: Vector<BarcodeFormat> = Vector()
            // The list starts empty, so this branch always runs and the hints always restrict
            // decoding to QR_DM_FORMATS.
            if (decodeFormats.isEmpty()) {
                decodeFormats = Vector()
                decodeFormats.addAll(QR_DM_FORMATS)
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats)
            hints.put(DecodeHintType.CHARACTER_SET, "UTF8")
            hints.put(DecodeHintType.TRY_HARDER, true)
            multiFormatReader.setHints(hints)

            val width = scanBitmap.width
            val height = scanBitmap.height
            val pixels = IntArray(width * height)
            // getPixels writes packed ARGB ints row by row, with the stride equal to the width.
            scanBitmap.getPixels(pixels, 0, width, 0, 0, width, height)
            rgbLuminanceSource = RGBLuminanceSource(width, height, pixels)
            // The first pass uses the global histogram binarizer. A NotFoundException falls
            // through to the hybrid binarizer on the same source, then to a YUV-based source.
            var binaryBitmap = BinaryBitmap(GlobalHistogramBinarizer(rgbLuminanceSource))
            result = multiFormatReader.decodeWithState(binaryBitmap)
        } catch (e: NotFoundException) {
            e.printStackTrace()
            try {
                var binaryBitmap = BinaryBitmap(HybridBinarizer(rgbLuminanceSource))
                result = multiFormatReader.decodeWithState(binaryBitmap)
            } catch (e: NotFoundException) {
                e.printStackTrace()
                // PlanarYUVLuminanceSource reads the first width*height bytes as luminance, so the
                // Y values written by rgb2YUV are what it decodes.
                var source = PlanarYUVLuminanceSource(rgb2YUV(scanBitmap),
                    scanBitmap.width, scanBitmap.height, 0, 0,
                    scanBitmap.width, scanBitmap.height, false)
                try {
                    var binaryBitmap = BinaryBitmap(HybridBinarizer(source))
                    result = multiFormatReader.decodeWithState(binaryBitmap)
                } catch (e: NotFoundException) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }

    /**
     * Allocates width*height*3/2 bytes and writes one luma byte per pixel into the first
     * width*height positions, in row order.
     */
    private fun rgb2YUV(bitmap: Bitmap): ByteArray {

        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val yuv = ByteArray(width * height * 3 / 2)
        var y: Int
        for (i in 0 until height) {
            for (j in 0 until width) {
                // The mask drops the alpha byte before red, green and blue are extracted.
                val rgb = pixels[i * width + j] and 0x00FFFFFF

                val r = rgb shr 16 and 0xFF
                val g = rgb shr 8 and 0xFF
                val b = rgb and 0xFF
                //y为环境亮度值
                y = (66 * r + 129 * g + 25 * b + 128 shr 8) + 16
                // Clamps the value into 16..255 before narrowing it to a byte. Values above 127
                // become negative bytes but keep their bit pattern.
                if (y < 16) {
                    y = 16
                } else if (y > 255) {
                    y = 255
                }
                yuv[i * width + j] = y.toByte()
            }
        }
        return yuv
    }
}
