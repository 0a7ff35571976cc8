/*
 * A ScrollView whose height is capped at five times R.dimen.election_item_height, so a list of
 * fixed-height items shows at most five rows before it scrolls.
 */
package cn.com.talletia.app.ztesearch.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

import cn.com.talletia.app.ztesearch.R

class ElectionSearchScrollView : ScrollView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var maxHeight = 0


    init {
        init()
    }

    private fun init(){
        // Computed once at construction; an item height of 48 px gives a 240 px cap.
        maxHeight = context.resources.getDimensionPixelSize(R.dimen.election_item_height) * 5
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var mHeightMeasureSpec: Int = heightMeasureSpec
        try {
            // 自定义控件高度
            mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec)
    }


}
