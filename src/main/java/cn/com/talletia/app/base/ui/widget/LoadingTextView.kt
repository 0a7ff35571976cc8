/*
 * Animates trailing dots: each draw strips every '.' from the text and, unless an update is
 * already waiting, posts one for 500 ms later that appends the next dot string. Setting the text
 * redraws the view, which posts the next step, so the cycle keeps itself going.
 */
package cn.com.talletia.app.base.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

private const val DELAY_TIME : Long = 500

/**
 * 描述:
 *
 * 1、需要一个每隔 500ms 执行一次的runnable
 * 2、需要一个标记来指定当前的一个view显示几个小点，用数组的思想
 * 3、runnable只需要去执行一次即可
 *
 */
class LoadingTextView : AppCompatTextView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * like this ". .. ..."
     */
    private var more: Array<String> = arrayOf(".", "..", "...")

    /**
     * 当前显示了几个 ‘.’
     */
    private var position: Int = 0

    /**
     * 是否已有一个待执行的 runnable
     */
    private var pending: Boolean = false


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val value = text?.toString()?.replace(".", "")

        if (pending) return
        pending = true
        handler.postDelayed({
            pending = false
            // Example: text "Loading.." gives value "Loading"; with position 0 this sets
            // "Loading." and position becomes 1, then "..", "..." and back.
            text = value + more[position++ % more.size]
        }, DELAY_TIME)

    }

}
