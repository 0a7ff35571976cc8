/*
 * A ScrollView whose height is capped at maxHeight, read once from the maxHeight styleable
 * attribute with limit_scroll_default_height as the fallback. onMeasure swaps the parent's height
 * spec for AT_MOST maxHeight, so shorter content wraps and taller content scrolls.
 */
package cn.com.talletia.zui.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

import cn.com.talletia.zui.R

/**
 * 限制高度的ScrollView,
 * 主要用于限制ScrollView中view的高度，降低可滑动view中控件的高度限制。
 */
class LimitHeightScrollView @JvmOverloads constructor(
        private val mContext: Context, attrs: AttributeSet?=null,
        defStyleAttr: Int=0)
    : ScrollView(mContext, attrs, defStyleAttr) {

    private var maxHeight=0f

    init {
        initAttrs(attrs, defStyleAttr)
    }
/**
 * 初始化配置，读取最大高度maxHeight
 */
    private fun initAttrs(attrs: AttributeSet?, defStyleAttr: Int) {

        val typedArray = mContext.theme
                .obtainStyledAttributes(attrs,
                        R.styleable.LimitHeightScrollView,
                        defStyleAttr, 0)
        maxHeight = typedArray.getDimension(R.styleable
                .LimitHeightScrollView_maxHeight, mContext.resources
                .getDimension(R.dimen.limit_scroll_default_height))

        // Returns the TypedArray to the system, so maxHeight has to be read before this call.
        typedArray.recycle()
    }

    /**
     * 高度最多为maxHeight
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is replaced outright; with maxHeight 300.7px the cap truncates
        // to 300px, and it applies even if the parent offered only 200px.
        val measureSpec = MeasureSpec.makeMeasureSpec(maxHeight.toInt(), MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, measureSpec)
    }
}
