/*
 * Turns CameraX analysis frames into bitmaps for a CameraXPreviewInterface, at most about once per
 * second. The three YUV planes of each accepted frame are copied into one byte array and converted
 * to RGBA through a RenderScript YUV-to-RGB intrinsic into a new Bitmap. The bitmap is passed to
 * onPreview together with the raw bytes and the rotation. The RenderScript allocations are sized
 * from the first frame and reused for every later one.
 */
package cn.com.talletia.app.base.ui.camera

import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import android.renderscript.Type

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

import cn.com.talletia.app.base.ui.BaseApp

import java.util.concurrent.TimeUnit

/**
 * 描述：为 CameraX 提供原始预览数据，并将其转换为 Bitmap 回调。
 */
class ImageAnalyzer(
    private val cameraPreviewInterface: CameraXPreviewInterface
) : ImageAnalysis.Analyzer {
    private val rs: RenderScript = RenderScript.create(BaseApp.instance)
    private var yuvToRgbIntrinsic: ScriptIntrinsicYuvToRGB? =
        ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs))
    private var yuvType: Type.Builder? = null
    private var rgbaType: Type.Builder? = null
    private var _in: Allocation? = null
    private var out: Allocation? = null
    /**
     * Zero lets the first frame through; the value moves only when onPreview returns true.
     */
    private var lastAnalyzedTimestamp = 0L

    override fun analyze(image: ImageProxy, rotationDegrees: Int) {
        val currentTimestamp = System.currentTimeMillis()
        // Example: after a frame is accepted at 5000 ms, one at 5400 ms is skipped and one at 6000
        // ms is processed; if onPreview returns false, the next frame is tried at once.
        if (currentTimestamp - lastAnalyzedTimestamp >= TimeUnit.SECONDS.toMillis(1) ) {
            // 转成 byteArray.
            val data = toYUVData(image)
            // byteArray -> bitmap.
            val bitmap = yuvToBitmapFaster(data, image.width, image.height)
            if (cameraPreviewInterface.onPreview(data, bitmap, rotationDegrees)) {
                lastAnalyzedTimestamp = currentTimestamp
            }
        }
    }

    /*
     * 使用RenderScript快速转换Bitmap.
     */
    private fun yuvToBitmapFaster(bytes: ByteArray, w: Int, h: Int): Bitmap {
        // The allocations are built only once, from the first frame's byte count, width and
        // height.
        if (yuvType == null) {
            yuvType = Type.Builder(rs, Element.U8(rs))
                .setX(bytes.size)
            _in = Allocation.createTyped(rs, yuvType!!.create(), Allocation.USAGE_SCRIPT)

            rgbaType = Type.Builder(rs, Element.RGBA_8888(rs))
                .setX(w)
                .setY(h)
            out = Allocation.createTyped(rs, rgbaType?.create(), Allocation.USAGE_SCRIPT)
        }
        // Copy
        _in?.copyFrom(bytes)
        // Convert NV21 format YUV to RGB
        yuvToRgbIntrinsic!!.setInput(_in)
        yuvToRgbIntrinsic!!.forEach(out)
        val bmpout = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // Copy rgba to bmpout
        out?.copyTo(bmpout)
        return bmpout
    }

    /*
     * ImageProxy -> byteArray.
     */
    private fun toYUVData(image: ImageProxy): ByteArray {
        val yBuffer = image.planes[0].buffer // Y
        val uBuffer = image.planes[1].buffer // U
        val vBuffer = image.planes[2].buffer // V

        val ySize = yBuffer.remaining()
        val uSize = uBuffer.remaining()
        val vSize = vBuffer.remaining()

        val nv21 = ByteArray(ySize + uSize + vSize)

        // The Y bytes come first, followed by V and then U, so the chroma bytes start at offset
        // ySize.
        yBuffer.get(nv21, 0, ySize)
        vBuffer.get(nv21, ySize, vSize)
        uBuffer.get(nv21, ySize + vSize, uSize)

        return nv21
    }
}
