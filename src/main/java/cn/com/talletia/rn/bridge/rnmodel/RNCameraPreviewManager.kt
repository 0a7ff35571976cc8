package cn.com.talletia.rn.bridge.rnmodel

import android.annotation.TargetApi
import android.hardware.Camera
import android.os.Build
import android.util.Log
import android.view.View
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.talletia.softda.takepicturecamera.CameraPreview
import com.talletia.softda.takepicturecamera.CircleOnCamera

@ReactModule(name = RNCameraPreviewManager.REACT_CLASS)
class RNCameraPreviewManager : SimpleViewManager<CameraPreview>() {
    override fun getName(): String {
        return REACT_CLASS
    }

    companion object {
        const val REACT_CLASS = "RNCameraPreview"
        private val TAG = RNCameraPreviewManager::class.java.simpleName
        /**
         * Shared by every view this manager creates; holds the most recently built preview.
         */
        var mCameraPreview: CameraPreview? = null
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun createViewInstance(reactContext: ThemedReactContext): CameraPreview {
        Log.d(TAG, "createViewInstance currentActivity " + reactContext.currentActivity)
        val cameraCircleOnCamera = CircleOnCamera(reactContext)
        cameraCircleOnCamera.isClickable = true
        cameraCircleOnCamera.visibility = View.GONE
        var cameraPreviewCamera: Camera? = null
        // Camera.open() throws when the camera is unavailable. In that case the camera stays null
        // and no new preview is built.
        try {
            cameraPreviewCamera = Camera.open()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
        val currentActivity = reactContext.currentActivity
        if (currentActivity != null && cameraPreviewCamera != null) {
            mCameraPreview = CameraPreview(
                currentActivity,
                cameraPreviewCamera,
                cameraCircleOnCamera,
                reactContext
            )
            mCameraPreview!!.isClickable = true
        }
        Log.d(TAG, "createViewInstance mCameraPreview $mCameraPreview")
        // If no preview was built, this returns the previous instance. With no previous instance
        // it throws.
        return mCameraPreview!!
    }
}
