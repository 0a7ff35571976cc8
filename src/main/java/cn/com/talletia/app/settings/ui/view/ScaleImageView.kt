/*
 * An image view that zooms between 1x and 4x around the pinch point, pans by dragging only while
 * zoomed in, and reports a confirmed single tap to its own listener. Every touch event goes to
 * both gesture detectors. Each change is applied to one Matrix, which on first use copies the
 * matrix that the current scale type produced and then switches the view to MATRIX mode.
 */
package cn.com.talletia.app.settings.ui.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * 可双指缩放、拖动的图片，单击时回调 OnClickListener
 */
class ScaleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    interface OnClickListener {
        fun onClick()
    }

    private var clickListener: OnClickListener? = null
    private val drawMatrix = Matrix()
    /**
     * The cumulative zoom, which starts at MIN_SCALE and is kept between MIN_SCALE and MAX_SCALE
     * by onScale.
     */
    private var scale = MIN_SCALE

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Clamps the cumulative scale, then turns it back into a step factor: a scale of 3.5
            // with a pinch factor of 1.5 gives min(5.25, 4) / 3.5 ≈ 1.14, so the image stops at
            // exactly 4x.
            val factor = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE) / scale
            scale *= factor
            transform { postScale(factor, factor, detector.focusX, detector.focusY) }
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // A confirmed tap waits until no double tap follows, so the listener fires with a short
        // delay.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            clickListener?.onClick()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // At 1x dragging does nothing, so an unzoomed image stays where the scale type fitted
            // it.
            if (scale > MIN_SCALE) {
                transform { postTranslate(-distanceX, -distanceY) }
            }
            return true
        }
    })

    fun setOnClickListener(listener: OnClickListener?) {
        clickListener = listener
    }

    /**
     * 从当前显示的矩阵（居中适配）开始变换
     */
    private fun transform(change: Matrix.() -> Unit) {
        // Only the first call copies the fitted matrix and switches to MATRIX, so later changes
        // build on it instead of being replaced by the automatic fitting.
        if (scaleType != ScaleType.MATRIX) {
            drawMatrix.set(imageMatrix)
            scaleType = ScaleType.MATRIX
        }
        drawMatrix.change()
        // Assigning the matrix again makes the view redraw with the new transform.
        imageMatrix = drawMatrix
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // Always consumes the event so the view receives the whole gesture, including the taps
        // that the click listener depends on.
        return true
    }

    private companion object {
        const val MIN_SCALE = 1f
        const val MAX_SCALE = 4f
    }
}
