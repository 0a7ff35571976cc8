/*
 * Draws a circular progress indicator: a full background ring, an arc sized by progress/max, and
 * optionally a centred percentage label. Colours, sizes, max, label visibility and style come from
 * XML attributes, with defaults set in init. The progress setter clamps the value and schedules a
 * redraw. onDraw reuses one Paint object, resetting its colour, style and stroke width before each
 * of its three drawing steps. In STROKE style the progress is drawn as a ring arc; in FILL style
 * it is drawn as a filled pie wedge.
 */
package cn.com.talletia.app.space.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.View
import cn.com.talletia.app.space.R
import kotlin.jvm.JvmOverloads

/**
 * 自定义圆圈进度条
 */
class RoundProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    /**
     * 画笔
     */
    private val paint: Paint = Paint()

    var circleColor: Int = 0 //圈的颜色
    var circleProgressColor: Int = 0 //进度圈的颜色
    var textColor: Int = 0//中间进度百分比字符串的颜色

    var textSize: Float = 0F//中间进度百分比字符串的字体
    var roundWidth: Float = 0F //圆环的宽度
    var max: Int = 0 //最大进度
        @Synchronized get() = field
        /**
         * Rejects negative values. It does not re-clamp progress and does not trigger a redraw.
         */
        @Synchronized set(max) {
            if (max < 0) {
                throw IllegalArgumentException("max not less than 0")
            }
            field = max
        }
    var progress: Int = 0 //当前进度
        @Synchronized get() = field
        /**
         * Values above max are clamped. For example, with max 100, setting 150 stores 100. Both
         * branches test the argument, so exactly one of them runs. postInvalidate lets this setter
         * be called from a non-UI thread.
         */
        @Synchronized set(progress) {

            if (progress < 0) {
                throw IllegalArgumentException("progress not less than 0")
            }
            if (progress > max) {
                field = max
                postInvalidate()
            }
            if (progress <= max) {
                field = progress
                postInvalidate()
            }
        }
    private val textIsDisplayable: Boolean  //是否显示中间的进度
    private val style: Int


    /**
     * Defaults when the attribute is absent: red ring, green progress and text, 15 text size, 5
     * ring width, max 100, text shown, style 0 (STROKE).
     */
    init {

        //init value
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar)
        circleColor = ta.getColor(
            R.styleable.RoundProgressBar_roundColor,
            Color.RED
        )
        circleProgressColor = ta.getColor(
            R.styleable.RoundProgressBar_roundProgressColor,
            Color.GREEN
        )
        textColor = ta.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN)
        textSize = ta.getDimension(R.styleable.RoundProgressBar_textSize, 15f)
        roundWidth = ta.getDimension(R.styleable.RoundProgressBar_roundWidth, 5f)
        max = ta.getInteger(R.styleable.RoundProgressBar_max, 100)
        textIsDisplayable = ta.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true)
        style = ta.getInt(R.styleable.RoundProgressBar_style, 0)
        ta.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centre = width / 2 //获取圆心的x坐标
        // The radius is pulled in by half the stroke width so the ring stays inside the view. For
        // example, width 200 and roundWidth 10 give centre 100 and radius 95. The width is used
        // for both x and y.
        val radius = (centre - roundWidth / 2).toInt() //圆环的半径
        paint.color = circleColor //设置圆环的颜色
        paint.style = if (style == 0) Paint.Style.STROKE else Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = roundWidth //设置圆环的宽度
        paint.isAntiAlias = true  //消除锯齿
        canvas.drawCircle(centre.toFloat(), centre.toFloat(), radius.toFloat(), paint) //画出圆环
        Log.e("log", "" + centre)
        /**
         *
         * 画进度百分比
         */
        paint.strokeWidth = 0f
        paint.color = textColor
        paint.textSize = textSize
        paint.typeface = Typeface.DEFAULT_BOLD //设置字体
        // For example, progress 37 and max 100 give 37. With max 0, the float division gives NaN,
        // and toInt turns that into 0.
        val percent = (progress.toFloat() / max.toFloat() * 100).toInt() //中间的进度百分比，先转换成float在进行除法运算，不然都为0
        val textWidth = paint.measureText("$percent%") //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        //percent初始化百分比值 textSize 文字大小
        //如果为true显示进度 show 0 means the scales is not show 0表示不进行显示
        if (textIsDisplayable && percent != 0 && style == STROKE) {
            // The text is shown only when enabled, non-zero, and the style is STROKE. Adding
            // textSize/2 to the baseline roughly centres the text vertically.
            canvas.drawText("$percent%", centre - textWidth / 2, centre + textSize / 2, paint) //画出进度百分比
        }


        /**
         *
         * 画圆弧 ，画圆环的进度
         */

        //设置进度是实心还是空心
        paint.color = circleProgressColor //设置进度的颜色
        // The square bounding the circle, matching the background ring, so the progress arc lies
        // exactly on top of it.
        val oval = RectF(
            (centre - radius).toFloat(),
            (centre - radius).toFloat(),
            (centre + radius).toFloat(),
            (centre + radius).toFloat()
        ) //用于定义的圆弧的形状和大小的界限

        when (style) {
            STROKE -> {
                paint.strokeWidth = roundWidth
                paint.style = Paint.Style.STROKE
                // The arc starts at 0 degrees (3 o'clock) and sweeps clockwise. For example,
                // progress 25 of 100 sweeps 90 degrees.
                canvas.drawArc(oval, 0F, 360F * progress / max, false, paint) //根据进度画圆弧

            }
            FILL -> {
                paint.strokeWidth = 0f
                paint.style = Paint.Style.FILL_AND_STROKE
                // useCenter = true draws a pie wedge. Nothing is drawn at zero progress.
                if (progress != 0)
                    canvas.drawArc(oval, 0F, 360F * progress / max, true, paint)  //根据进度画圆弧
            }
        }

    }



    companion object {
        const val STROKE = 0
        const val FILL = 1
    }
}
