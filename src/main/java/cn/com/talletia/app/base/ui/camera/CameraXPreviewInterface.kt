package cn.com.talletia.app.base.ui.camera

import android.graphics.Bitmap

/**
 * 相机预览帧回调: ImageAnalyzer hands each analysed frame here.
 */
interface CameraXPreviewInterface {

    /**
     * @param data the frame in NV21 bytes
     * @param bitmap the same frame as a bitmap
     * @return true when the frame was used; ImageAnalyzer then waits a second before the next one
     */
    fun onPreview(data: ByteArray, bitmap: Bitmap, rotationDegrees: Int): Boolean
}
