package cn.com.talletia.zui.widgets.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class ProgressFanView(context: Context,attrs:AttributeSet): View(context,attrs){

    private var isShowProgressText = false
    // progress
    private var progress = 0.0f

    // the graphics
    private var oval = RectF()

    private var paint:Paint = Paint()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        var width = this.width
        var height = this.height

        // not a square, pick the smallest edge
        if (width != height) {
            width = Math.min(width, height)
            height = width
        }

        // anti alias the paint
        paint.isAntiAlias = true

        canvas.drawColor(Color.TRANSPARENT)

        // set the progress background
        paint.apply {
            run {
                // This color has a zero alpha byte, and setting color overwrites alpha. The alpha
                // line must stay after it to give 102/255 opacity.
                color = 0x13161a
                style = Paint.Style.FILL
                alpha = 102
            }
        }
        // draw and arc and fill an oval
        oval.apply {
            left = 0.0F
            top = 0.0F
            // The fan uses the smaller edge and is anchored at the top-left corner, not centred.
            right = width.toFloat()
            bottom = height.toFloat()
        }
        //draw the ColorBackground
        canvas.drawArc(oval, -90f, -360.0f * (1.0f - progress), true, paint)

        //draw the ProgressText,if the text should be show.
        if(isShowProgressText){
            val text = "$progress%"
            paint.run {
                strokeWidth = 1.0f// set the border width
                // Integer division: a 200px edge gives a text size of 50 with the baseline at 125,
                // centring the text vertically.
                val textHeight = height / 4
                textSize = textHeight.toFloat()// get a good size for the text
                alpha = 255
                val textWidth = measureText(text, 0, text.length).toInt()
                style = Paint.Style.FILL//set the style
                canvas.drawText(text, (width / 2 - textWidth / 2).toFloat(), (height / 2 + textHeight / 2).toFloat(), this)
            }
        }
    }

    fun setProgress(progress:Float){
        this.progress = progress
        invalidate()
    }
}
