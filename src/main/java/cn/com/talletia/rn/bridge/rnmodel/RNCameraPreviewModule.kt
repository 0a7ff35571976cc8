/*
 * Bridges a React Native screen to the camera preview held by RNCameraPreviewManager: it sets
 * flash, switches lens, changes the picture ratio, takes a photo saved as a rotated JPEG under the
 * app files directory, and opens an image editor. Each camera method re-reads the shared preview
 * from the manager first, so it always acts on whichever preview is current.
 * canClickOtherButtonFlag keeps flash, lens and capture requests from overlapping, and a busy call
 * resolves false instead of waiting. editPic parks its promise in mPromise, and the activity
 * listener registered at construction settles it when the editor returns. sensorUtil is created
 * lazily by takePicture and dropped by unregistSensor.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager

import cn.com.talletia.android.util.MmkvUtils

import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.talletia.softda.edit_image.imaging.IMGEditActivity
import com.talletia.softda.takepicturecamera.CameraPreview
import com.talletia.softda.takepicturecamera.RotateSensorUtil
import com.talletia.softda.takepicturecamera.SensorController
import com.talletia.softda.util.UcsLog

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class RNCameraPreviewModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private val TAG: String = RNCameraPreviewModule::class.java.simpleName

    /**
     * Used for the files directory, for screen metrics and to launch the editor activity.
     */
    private var mContext: ReactApplicationContext? = reactContext
    /**
     * Only a starting copy; every camera method re-reads the manager's preview before use.
     */
    private var mCameraPreview: CameraPreview? = RNCameraPreviewManager.mCameraPreview
    var mCamera: Camera? = null
    private var mPromise: Promise? = null
    /**
     * Request code for the editor launch, matched again in onActivityResult.
     */
    private val EPMS_EDIT_IMAGE_CODE = 10063
    private val FROM_EPMS_EDIT_PIC = 4
    private val EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI"
    /**
     * The same key carries the save path to the editor and carries the edited path back.
     */
    private val EXTRA_IMAGE_SAVE_PATH: String = "IMAGE_SAVE_PATH"

    // 标记是否可以点击拍照/闪光灯等按钮
    private var canClickOtherButtonFlag = true
    //标记前后置摄像头是否切换完成，默认完成
    private var changeLenfinish = true
    /**
     * Rebuilt on every accepted takePicture so the callback captures that call's promise.
     */
    var jpeg: Camera.PictureCallback? = null
    private var mScreenWidth = 0
    private var mScreenHeight = 0
    // 默认图片比例 16/9
    private var mPicRatio = 1.7777778F


    /**
     * Registered once per module instance so editor results reach mPromise however many times
     * editPic runs.
     */
    init {
        initActivityEventListener(reactContext)
    }

    @ReactMethod
    fun setFlashMode(flashMode: Int,promise: Promise?) {
        Log.d(TAG, "setFlashMode flashMode = $flashMode canClickOtherButtonFlag = $canClickOtherButtonFlag")
        var flashChanged = false
        // When another action holds the flag, nothing is touched and the promise resolves false.
        if (canClickOtherButtonFlag) {
            canClickOtherButtonFlag = false
            mCameraPreview = RNCameraPreviewManager.mCameraPreview
            Log.d(TAG, "setFlashMode mCameraPreview not null")
            mCameraPreview?.let {
                mCamera = it.getmCamera()
                Log.d(TAG, "setFlashMode mCamera = $mCamera cameraPositon = ${it.cameraPosition}")
                if (it.cameraPosition) {
                    mCamera?.let { camera ->
                        val parameters = camera.parameters
                        parameters.flashMode = when(flashMode) {
                            0 -> Camera.Parameters.FLASH_MODE_AUTO
                            1 -> Camera.Parameters.FLASH_MODE_ON
                            2 -> Camera.Parameters.FLASH_MODE_TORCH
                            3 -> Camera.Parameters.FLASH_MODE_OFF
                            else ->  Camera.Parameters.FLASH_MODE_AUTO
                        }
                        try {
                            UcsLog.d(TAG, "setFlashMode parameters.supportedFlashModes = ${parameters.supportedFlashModes}")
                            // Parameters are written back only when the camera reports at least
                            // one flash mode. Errors from the write are logged and the call resolves false.
                            if (null != parameters.supportedFlashModes && parameters.supportedFlashModes.size > 0) {
                                mCamera!!.parameters = parameters
                            }
                            // flashChanged becomes true once this block finishes without an
                            // exception, whether or not the parameters were written back.
                            flashChanged = true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // Released in the same call, since the parameter write is synchronous.
            canClickOtherButtonFlag = true
        }
        promise!!.resolve(flashChanged)
    }

    /**
     * Resolves false when there is no preview, when the preview already has the requested
     * position, or while a switch is in progress; otherwise it switches and resolves true after
     * the delay.
     */
    @ReactMethod private fun changeLensEvent(cameraPostion: Boolean, promise: Promise?) {
        Log.d(TAG, "changeLensEvent canClickOtherButtonFlag = $canClickOtherButtonFlag")
        mCameraPreview = RNCameraPreviewManager.mCameraPreview
        // 切换摄像头
        mCameraPreview?.let {
            Log.d(TAG, "changeLensEvent mCameraPreview not null")
            if (it.cameraPosition == cameraPostion) {
                Log.d(TAG, "changeLensEvent, cameraPostion current is $cameraPostion , not need to change")
                promise!!.resolve(false)
            } else if (canClickOtherButtonFlag) {
                canClickOtherButtonFlag = false
                it.change(null)
                // 500ms 后恢复可点击状态
                Handler().postDelayed(Runnable {
                    canClickOtherButtonFlag = true
                    promise!!.resolve(canClickOtherButtonFlag)
                }, 500)
            } else {
                Log.d(TAG, "changeLensEvent, changing camera, not allow to change")
                promise!!.resolve(false)
            }
        } ?: run {
            Log.d(TAG, "changeLensEvent mCameraPreview is null, return")
            promise!!.resolve(false)
        }
    }

    /**
     * The ratio is persisted under "rnScreenHWRatio" before any camera check, so it is saved even
     * when no preview or camera exists; the promise gets the ratio actually applied, or the
     * requested one when nothing could be applied.
     */
    @ReactMethod private fun changePicSize(mPicRatio: Float, promise: Promise?) {
        Log.d(TAG, "HWRatio" + mPicRatio)
        this.mPicRatio = mPicRatio
        MmkvUtils.put("rnScreenHWRatio", this.mPicRatio)

        mCameraPreview = RNCameraPreviewManager.mCameraPreview
        mCameraPreview?.let {
            mCamera = it.getmCamera()
            if(null == mCamera){
                promise!!.resolve(mPicRatio)
                return
            }
            try{
                // setCameraParamsEx returns the ratio it achieved, which can differ from the
                // request.
                var realRatio = it.setCameraParamsEx(mCamera, mPicRatio)
                Log.d(TAG, "<==>  realPrviewRatio" + realRatio);
                promise!!.resolve(realRatio)
            }catch (e: Exception){
                promise!!.resolve(mPicRatio)
                UcsLog.d(TAG, "changePicSize catch err" + e);
            }
        }?: run {
            promise!!.resolve(mPicRatio)
        }
    }

    //获取最接近用户设置的比例
    private fun getProperSize(
        pictureSizeList: List<Camera.Size>,
        screenRatio: Float
    ): Camera.Size? {
        var result: Camera.Size? = null
        var min = Float.MAX_VALUE
        // Walks the list from the last entry down to index 1, so the first entry is never
        // considered, and keeps the size whose width/height is nearest the target among sizes at
        // least 720 high. It returns null when no size qualifies or the list has fewer than two
        // entries.
        var i = pictureSizeList.size - 1
        while (i >= 1) {
            val pictureSize: Camera.Size = pictureSizeList[i]
            val ratio = pictureSize.width.toFloat() / pictureSize.height
            val absRatioDiff = Math.abs(screenRatio - ratio)
            // Strict less-than keeps the earliest match met, the one nearer the end of the list,
            // on ties. For target 1.7778, 1920x1080 (diff 0) beats 1280x960 (1.3333, diff 0.4444).
            if (absRatioDiff < min && pictureSize.height >= 720) {
                min = absRatioDiff
                result = pictureSize
            }
            i--
        }
        return result
    }

    @ReactMethod fun takePicture(promise: Promise?) {
        Log.d(TAG, "takePicture begin canClickOtherButtonFlag = $canClickOtherButtonFlag")
        // Created once and reused until unregistSensor clears it.
        if(sensorUtil == null) {
            // This reads the current preview from the manager. It throws if that is null.
            // rotateViews is empty here.
            sensorUtil = RotateSensorUtil(RNCameraPreviewManager.mCameraPreview!!.context, rotateViews)
        }
        // A busy call resolves with the flag value, which is false here.
        if (canClickOtherButtonFlag) {
            canClickOtherButtonFlag = false
            mCameraPreview = RNCameraPreviewManager.mCameraPreview
            getScreenMetrix(mContext!!)
            // Runs later when the camera delivers the JPEG bytes. When external storage is not
            // mounted nothing is written and the resolved path stays empty.
            jpeg = Camera.PictureCallback { data, camera ->
                Log.d(TAG, "PictureCallback data = " + data!!.size)
                var path = ""
                try {
                    camera.stopPreview()
                    //存储
                    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                        val dir = File(mContext!!.filesDir, "cache/camera/")
                        val pathDir = mContext!!.filesDir
                        if (!dir.exists()) dir.mkdirs()
                        val fileName = "cache/camera/" + System.currentTimeMillis() + ".jpg"
                        var file = File(pathDir, fileName)
                        // A taken name is replaced by a timestamp name directly under filesDir,
                        // retried until free.
                        while (file.exists()) {
                            file = File(pathDir, System.currentTimeMillis().toString() + ".jpg")
                        }
                        // Order matters: decode, rotate by the display orientation (mirrored when
                        // cameraPosition is false), then counter-rotate by the sensor angle. With
                        // display orientation 90 and sensor angle 90 the image turns +90 then -90.
                        val cmpBitmap = compressPhoto(data)
                        val bitmap = rotateBitmapByDegree(cmpBitmap)
                        //存储路径
                        path = file.absolutePath
                        // Without a sensor the last stored angle is reused, initially 0.
                        sensorUtil?.apply {
                            curRotatoAngle = this.curAngle
                        }
                        val finalBitmap = rotateBitmap(bitmap,-curRotatoAngle)
                        writeBitmap(file.absolutePath,finalBitmap)
                        // Intermediate bitmaps are recycled inside the rotate helpers whenever
                        // they produce a new one.
                        finalBitmap.recycle()
                    }
                    promise!!.resolve(path)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Restarts the preview and frees the flag for the next capture. A camera that
                    // differs from the preview's own, such as one opened by Camera.open below, is
                    // released here.
                    mCamera!!.startPreview()
                    if (camera !== mCameraPreview?.getmCamera()) {
                        camera.release()
                    }
                    promise!!.resolve(path)
                    canClickOtherButtonFlag = true
                }
            }
            // Falls back to opening the default camera when the preview has none; if that fails
            // the flag is freed and the promise resolves an empty string.
            mCamera = mCameraPreview!!.getmCamera()
            if(null == mCamera){
                try{
                    mCamera = Camera.open()
                }catch (e: RuntimeException){
                    e.printStackTrace()
                    canClickOtherButtonFlag = true
                    promise!!.resolve("")
                    return
                }
            }
            // Asynchronous; only the JPEG callback is supplied, so the result arrives through
            // jpeg.
            mCamera!!.takePicture(null, null, jpeg)
        }else {
            promise!!.resolve(canClickOtherButtonFlag)
        }
    }

    /**
     * Degrees read from the rotation sensor at capture time, applied negated.
     */
    private var curRotatoAngle = 0
    private var sensorUtil: RotateSensorUtil? = null
    /**
     * 获取控件列表
     */
    private val rotateViews = ArrayList<View>()

    override fun getName(): String {
        return  "RNCameraPreviewModule"
    }

    /**
     * The first decode with inJustDecodeBounds only reads the dimensions; the second decodes the
     * full image with sample size 1, so the returned bitmap is full size.
     */
    private fun compressPhoto(data: ByteArray?): Bitmap {
        Log.d(TAG, "compressPhoto data " + data!!.size)
        val option = BitmapFactory.Options()
        //不进行采样压缩
        option.inSampleSize = 1
        //只进行大小判断
        option.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(data, 0, data.size, option)
        //开始解析
        option.inJustDecodeBounds = false
        return BitmapFactory.decodeByteArray(data, 0, data.size, option)
    }


    /**
     * Rotates by the preview's display orientation for the current activity and, when
     * cameraPosition is false, flips vertically. On OutOfMemoryError the input comes back
     * unchanged. The input is recycled only when a new bitmap replaced it.
     */
    fun rotateBitmapByDegree(bm: Bitmap): Bitmap {
        var returnBm: Bitmap? = null

        // 根据旋转角度，生成旋转矩阵
        val matrix = Matrix()
        // 将拍照结果旋转xx度
        matrix.postRotate(mCameraPreview!!.getCameraDisplayOrientation(currentActivity).toFloat())
        if (!mCameraPreview!!.cameraPosition) {
            matrix.postScale(1F, -1F)
        }
        UcsLog.d(TAG, "bm.width " + bm.width + ",bm.height" + bm.height)
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
        } catch (e: OutOfMemoryError) {
        }

        if (returnBm == null) {
            returnBm = bm
        }
        if (bm != returnBm) {
            bm.recycle()
        }
        return returnBm
    }

    /**
     * 将Bitmap缩放到指定的宽高
     * @param bm  原图Bitmap
     * @param newWidth 新图的宽
     * @param newHeight 新图的高
     * @return  新生成的Bitmap
     */
    fun zoomImg(bm: Bitmap, newWidth: Float, newHeight: Float): Bitmap {
        // 获得图片的宽高
        val width = bm.width
        val height = bm.height
        // 实现图片的放大与缩小
        val matrix = Matrix()
        // Scale factors are target over source per axis: 4000x3000 to 2000x1500 gives 0.5 and 0.5.
        matrix.postScale(newWidth / width, newHeight / height)
        // 创建新的图片（以后拿这个新的图片去操纵）
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
    }

    /**
     * Fills mScreenWidth and mScreenHeight from the default display before each capture.
     */
    private fun getScreenMetrix(context: Context) {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        mScreenWidth = outMetrics.widthPixels
        mScreenHeight = outMetrics.heightPixels
    }

    fun rotateBitmap(bm: Bitmap, angle: Int): Bitmap {
        var returnBm: Bitmap? = null
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        try {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
        } catch (e: OutOfMemoryError) {
            Log.e(TAG, "rotateBitmap e = $e")
        }
        if (returnBm == null) {
            returnBm = bm
        }
        // Comparing first keeps the helper from recycling the bitmap it is about to return.
        if (bm != returnBm) {
            bm.recycle()
        }
        return returnBm
    }

    /**
     * Writes a quality-100 JPEG; an empty path or null bitmap writes nothing, and open errors are
     * only logged.
     */
    private fun writeBitmap(path: String,bitmap: Bitmap?) {
        Log.d(TAG, "writeBitmap path $path")
        if(TextUtils.isEmpty(path) || null == bitmap) {
            return
        }
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(path)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    @ReactMethod
    private fun editPic(editPicData: ReadableMap?, promise: Promise?) {
        val readableMap = ReadableMapZte(editPicData!!)
        val imageLink = readableMap.getString("imageLink", "")
        val file = File(imageLink)
        if (file.exists()) {
            val imageUri = Uri.fromFile(file)
            // Each read of savePath creates a fresh timestamped target, so read it once per edit.
            val savePath = this.savePath

            mPromise = promise

            val intent = Intent(mContext, IMGEditActivity::class.java)
            intent.putExtra(EXTRA_IMAGE_URI, imageUri)
            intent.putExtra(EXTRA_IMAGE_SAVE_PATH, savePath)
            intent.putExtra("fromActivity", FROM_EPMS_EDIT_PIC)
            // The result returns through the listener registered in initActivityEventListener.
            mContext!!.startActivityForResult(intent, EPMS_EDIT_IMAGE_CODE, Bundle())

        } else {
            val resmap = Arguments.createMap()
            resmap.putInt("code", 1001)
            resmap.putString("msg", "imageLink is empty")
            promise?.resolve(resmap)
        }

    }

    private val savePath: String
        get() {
            // Same naming scheme as takePicture: cache/camera/<millis>.jpg, with a bare timestamp
            // name under filesDir when taken; the directory is created on demand.
            val dir = File(mContext!!.filesDir, "cache/camera/")
            val pathDir = mContext!!.filesDir
            if (!dir.exists()) dir.mkdirs()
            val fileName = "cache/camera/" + System.currentTimeMillis() + ".jpg"
            var file = File(pathDir, fileName)
            while (file.exists()) {
                file = File(pathDir, System.currentTimeMillis().toString() + ".jpg")
            }
            //存储路径
            return file.absolutePath ?: ""
        }


    private fun initActivityEventListener(reactContext: ReactApplicationContext) {
        reactContext.addActivityEventListener(object : BaseActivityEventListener() {
            override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
                // Any result with this request code settles mPromise. It resolves 1000 with
                // the edited path, or 1002 when the edit is cancelled or no data comes back.
                if (requestCode == EPMS_EDIT_IMAGE_CODE) {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // Read with the same key used to pass the save path out.
                        val editImagePath = data.getStringExtra(EXTRA_IMAGE_SAVE_PATH)
                        val resmap = Arguments.createMap()
                        resmap.putInt("code", 1000)
                        resmap.putString("msg", "success")
                        resmap.putString("editImagePath", editImagePath)
                        mPromise!!.resolve(resmap)
                    } else {
                        val resmap = Arguments.createMap()
                        resmap.putInt("code", 1002)
                        resmap.putString("msg", "fail")
                        mPromise!!.resolve(resmap)
                    }
                }
            }
        })
    }

    @ReactMethod
    fun unregistSensor(){
        try {
            sensorUtil?.unregisterSensor()
            SensorController.getInstance(mCameraPreview!!.context).stop()
            sensorUtil = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
