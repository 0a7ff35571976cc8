/*
 * Builds the native camera preview view for React Native. createViewInstance opens the default
 * camera and wraps it with the current activity, a hidden CircleOnCamera overlay and the context
 * in a CameraPreview. The preview is also stored in the companion field mCameraPreview, which all
 * instances share. If there is no activity or no camera, the method throws instead of returning a
 * view.
 */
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
         * Holds the last preview created by any instance; each successful createViewInstance
         * replaces it, and nothing here clears it.
         */
        var mCameraPreview: CameraPreview? = null
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun createViewInstance(reactContext: ThemedReactContext): CameraPreview {
        Log.d(TAG, "createViewInstance currentActivity " + reactContext.currentActivity)
        val cameraCircleOnCamera = CircleOnCamera(reactContext)
        cameraCircleOnCamera.isClickable = true
        // The overlay starts clickable but hidden and is handed to CameraPreview.
        cameraCircleOnCamera.visibility = View.GONE
        var cameraPreviewCamera: Camera? = null
        var cameraOpenError: RuntimeException? = null
        try {
            // Camera.open() opens the first back-facing camera; it throws RuntimeException when
            // the camera is unavailable and returns null when there is none.
            cameraPreviewCamera = Camera.open()
        } catch (e: RuntimeException) {
            e.printStackTrace()
            cameraOpenError = e
        }
        val currentActivity = reactContext.currentActivity
        if (currentActivity == null) {
            // Without an activity, the opened camera is released so it is not held while this
            // method throws.
            cameraPreviewCamera?.release()
        }
        var createdPreview: CameraPreview? = null
        if (currentActivity != null && cameraPreviewCamera != null) {
            createdPreview = CameraPreview(
                currentActivity,
                cameraPreviewCamera,
                cameraCircleOnCamera,
                reactContext
            )
            mCameraPreview = createdPreview
            mCameraPreview!!.isClickable = true
        }
        Log.d(TAG, "createViewInstance mCameraPreview $mCameraPreview")
        // If no preview was built, this throws, carrying the camera error when there was one.
        return createdPreview
            ?: throw IllegalStateException("Camera preview could not be created", cameraOpenError)
    }
}
