/*
 * Holds the capital letters A to Z, built once when the view is created; it draws nothing itself,
 * and measuring is left to View.
 */
package com.talletia.officelocation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 右边字母View
 */
class LetterListView : View {
    private val mLetter: MutableList<Char> = arrayListOf()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun init() {
        for (i in 0..25) {
            // Code points 65 through 90 are the ASCII capitals, so the list holds A to Z in order.
            mLetter.add(i,(65 + i).toChar())
        }

    }


}
