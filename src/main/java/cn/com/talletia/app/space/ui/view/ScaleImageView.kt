/*
 * An image view that the user can scale with a pinch. Each scale gesture multiplies the current
 * scale by the detector's factor, clamps the result to 1 through MAX_SCALE, and sets scaleX and
 * scaleY to it. This scales the whole view around its pivot. A confirmed single tap calls the
 * OnClickListener. onTouchEvent feeds both detectors and consumes every event.
 */
package cn.com.talletia.app.space.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * 可双指缩放的图片：缩放在 1 到 [MAX_SCALE] 倍之间，单击回调 [OnClickListener]
 */
class ScaleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    interface OnClickListener {
        fun onClick()
    }

    private var clickListener: OnClickListener? = null

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // For example, scaleX 2.5 with factor 1.4 gives 3.5, which is clamped to 3. Scale 2
            // with factor 0.3 gives 0.6, which is clamped to 1.
            val scale = (scaleX * detector.scaleFactor).coerceIn(1f, MAX_SCALE)
            scaleX = scale
            scaleY = scale
            return true
        }
    })

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            clickListener?.onClick()
            return clickListener != null
        }
    })

    /**
     * View's own click handling never runs, because onTouchEvent does not call super. Taps reach
     * only this listener.
     */
    fun setOnClickListener(listener: OnClickListener?) {
        clickListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        tapDetector.onTouchEvent(event)
        // Returning true keeps the move and up events coming, and both detectors need them.
        return true
    }

    companion object {
        private const val MAX_SCALE = 3f
    }
}
