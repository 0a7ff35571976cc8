package cn.com.talletia.scan.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Draws the corners of the square scan window over the camera preview: two thirds of the shorter
 * side, centred. Once measured it tells its callback, which hands the window's scales to the
 * scanner.
 */
class ViewfinderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var callback: ViewFinderCallback? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GREEN }

    /** The window's width as a share of this view's width. */
    var frameWidthScale = 0f
        private set

    /** The window's height as a share of this view's height. */
    var frameHeightScale = 0f
        private set

    fun setCallback(callback: ViewFinderCallback) {
        this.callback = callback
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w == 0 || h == 0) {
            return
        }
        val side = 2f * minOf(w, h) / 3
        frameWidthScale = side / w
        frameHeightScale = side / h
        callback?.onMeasure()
    }

    override fun onDraw(canvas: Canvas) {
        val side = width * frameWidthScale
        if (side <= 0f) {
            return
        }
        val left = (width - side) / 2
        val top = (height - side) / 2
        val corner = side / 8
        val thick = side / 60 + 1
        for ((x, y) in listOf(left to top, left + side - corner to top, left to top + side - thick,
                left + side - corner to top + side - thick)) {
            canvas.drawRect(x, y, x + corner, y + thick, paint)
        }
        for ((x, y) in listOf(left to top, left + side - thick to top, left to top + side - corner,
                left + side - thick to top + side - corner)) {
            canvas.drawRect(x, y, x + thick, y + corner, paint)
        }
    }

    interface ViewFinderCallback {
        fun onMeasure()
    }
}
