/*
 * Runs a CameraX session inside a fragment. Once the view is ready, the camera permission is
 * checked, and startCamera binds a preview, a still-capture and a frame-analysis use case to the
 * fragment's lifecycle, then calls onCameraReady. Preview frames are drawn into the layout's
 * TextureView, whose transform is rotated against the display rotation on every layout change and
 * on every new preview output. Analysis runs on its own HandlerThread, which is replaced on each
 * start and stopped in onDestroy, and hands frames to an ImageAnalyzer that reports back through
 * CameraXPreviewInterface. takePicture works only after startCamera has assigned imageCapture.
 */
package cn.com.talletia.app.base.ui.camera

import android.Manifest
import android.graphics.Matrix
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Rational
import android.util.Size
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup

import androidx.camera.core.CameraX
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageAnalysisConfig
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureConfig
import androidx.camera.core.Preview
import androidx.camera.core.PreviewConfig

import cn.com.talletia.app.base.R
import cn.com.talletia.framework.base.templates.BaseFragment

import java.io.File

import kotlinx.android.synthetic.main.fragment_camera.view.*

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

/**
 * 描述：
 * - 利用CameraX快速进行拍照；
 * - 利用CameraX快速进行预览；
 * - 返回实时的Bitmap，用于做一些图像识别；
 */
@RuntimePermissions
abstract class BaseCameraFragment : BaseFragment(), CameraXPreviewInterface {
    /**
     * Computed on first use in startCamera and then kept, so an override of createPreviewSize is
     * read once per fragment instance.
     */
    private val previewSize by lazy(LazyThreadSafetyMode.NONE) { createPreviewSize() }
    private lateinit var imageCapture: ImageCapture
    /**
     * Held so that the next startCamera call or onDestroy can stop the thread that delivers
     * analysis frames.
     */
    private var analysisThread: HandlerThread? = null

    /**
     * Defaults to the full display size in pixels; an override changes the target size and aspect
     * ratio used by the use cases below.
     */
    open fun createPreviewSize() = Size(
        resources.displayMetrics.widthPixels,
        resources.displayMetrics.heightPixels
    )

    /**
     * @see [Fragment.onCreateView]
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_camera, container, false)
    }

    /**
     * @see [Fragment.onActivityCreated]
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Ensure permission of camera.
        view!!.textureView.post {
            // Posting defers the permission check and camera start until the view's message queue
            // runs it, after the view is attached.
            this.startCameraWithPermissionCheck()
        }
        // 监听view的大小，以确定Transform.
        view!!.textureView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateTransform()
        }
    }

    /**
     * 真正启动Camera.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    open fun startCamera() {
        // 预览流的样式相关.
        val previewConfig =
            PreviewConfig.Builder()
                .apply {
                    setTargetAspectRatio(Rational(previewSize.width, previewSize.height))
                    setTargetResolution(previewSize)
                }
                .build()
        // 预览流
        val preview =
            Preview(previewConfig).apply {
                setOnPreviewOutputUpdateListener {
                    // 重新挂载 TextureView，使新的 SurfaceTexture 生效。
                    with(view!!.textureView.parent as ViewGroup) {
                        removeView(view!!.textureView)
                        addView(view!!.textureView, 0)
                    }
                    view!!.textureView.surfaceTexture = it.surfaceTexture
                    updateTransform()
                }
            }
        // 用于拍照.
        val imageAnalysisConfig =
            ImageCaptureConfig.Builder()
                .apply {
                    setTargetAspectRatio(Rational(previewSize.width, previewSize.height))
                    setCaptureMode(ImageCapture.CaptureMode.MAX_QUALITY)
                }
                .build()
        imageCapture = ImageCapture(imageAnalysisConfig)
        // 用于预览回调的通道.
        val analysisConfig =
            ImageAnalysisConfig.Builder()
                .apply {
                    // Stops any thread left by an earlier startCamera call before a new one is
                    // made, so repeated starts do not leave one running.
                    analysisThread?.quitSafely()
                    val handlerThread =
                        HandlerThread("ImageAnalysis").apply { start() }
                    analysisThread = handlerThread
                    setCallbackHandler(Handler(handlerThread.looper))
                    setTargetAspectRatio(Rational(previewSize.width, previewSize.height))
                    setTargetResolution(previewSize)
                    setImageReaderMode(ImageAnalysis.ImageReaderMode.ACQUIRE_LATEST_IMAGE)
                }
                .build()
        // The analyzer calls back into this fragment, which is the CameraXPreviewInterface it
        // reports to.
        val imageAnalysis = ImageAnalysis(analysisConfig).apply { analyzer = ImageAnalyzer(this@BaseCameraFragment) }
        // 相机最终销毁的位置.
        CameraX.bindToLifecycle(this, preview, imageCapture, imageAnalysis)
        // Called right after binding, so from here on subclasses can use takePicture.
        onCameraReady()
    }

    /**
     * 完成对某一文件的拍照动作。
     */
    fun takePicture(file: File) {
        // imageCapture is lateinit, so calling this before startCamera throws; the outcome arrives
        // later through the listener.
        imageCapture.takePicture(file, object : ImageCapture.OnImageSavedListener {
            override fun onImageSaved(file: File) {
                onTakePictureResult(file, null)
            }

            override fun onError(useCaseError: ImageCapture.UseCaseError, message: String, cause: Throwable?) {
                // cause may be null here, so a throwable is built from the error when it is missing.
                onTakePictureResult(file, cause ?: RuntimeException("$useCaseError: $message"))
            }
        })
    }

    /*
     * 更新Transform.
     */
    open fun updateTransform() {
        val matrix = Matrix()
        // 计算View的中心位置。
        val centerX = view!!.textureView.width / 2f
        val centerY = view!!.textureView.height / 2f
        // 纠正由于横竖屏造成的预览角度问题。
        val rotationDegrees = when (view!!.textureView.display.rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> {
                // An unknown rotation value leaves the current transform untouched.
                return
            }
        }
        // Rotating by the negative display rotation about the view centre counters a turned
        // screen; for example, ROTATION_90 on a 1080x1920 view rotates by -90 degrees about (540,
        // 960).
        matrix.postRotate(-rotationDegrees.toFloat(), centerX, centerY)
        view!!.textureView.setTransform(matrix)
    }

    /**
     * 当相机就绪时，会调用该方法。
     */
    abstract fun onCameraReady()

    /**
     * 拍照之后的结果回调。
     */
    abstract fun onTakePictureResult(file: File, throwable: Throwable?)

    /**
     * @see [Fragment.onDestroy]
     */
    override fun onDestroy() {
        // Lets the analysis thread finish its queued work and end; clearing the field means a
        // later call finds nothing to quit.
        analysisThread?.quitSafely()
        analysisThread = null
        super.onDestroy()
    }

    /**
     * @see [Fragment.onRequestPermissionsResult]
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The two-argument call resolves to the dispatcher extension, which starts the camera when
        // the request was granted.
        this.onRequestPermissionsResult(requestCode, grantResults)
    }
}
