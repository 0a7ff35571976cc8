/*
 * Shows a guide overlay made of an arrow image and an inflated panel holding a description and a
 * button, both placed relative to a target rectangle. showGuide stores the target, fills the texts
 * and requests layout. onLayout then puts the arrow above the target, shifted up by topOffset, and
 * derives the panel's rect from the arrow's top, shifting it sideways to keep it within the layout
 * bounds. Button taps go to whatever listener setButtonClick last stored. showGuide must receive a
 * non-null target before the first layout, because the rects are lateinit.
 */
package com.talletia.softda.bottomdrawer.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talletia.aeow.R
import com.talletia.softda.bottomdrawer.adapter.helper.BottomDrawerGuide
import com.talletia.softda.bottomdrawer.bean.BottomDrawerGuideInfo

class BottomDrawerSetGuideView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null): ViewGroup(context, attrs), BottomDrawerGuide {

    private val arrowView = ImageView(context)
    private val contentView = LayoutInflater.from(context).inflate(R.layout.view_bottom_drawer_guide_content, this, false)
    private val tvBtn = contentView.findViewById<TextView>(R.id.guideBtn)

    private lateinit var arrowRect: Rect
    private lateinit var contentRect: Rect
    private lateinit var targetRect: Rect
    private var clickListener: OnClickListener? = null
    private var topOffset = 0

    init {
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        arrowView.setImageResource(R.drawable.bottom_drawer_arrow)
        // The wrapper reads clickListener at tap time, so setButtonClick can be called at any
        // point; with no listener set, a tap does nothing.
        tvBtn?.setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                clickListener?.apply {
                    onClick(v)
                }
            }
        })

        addView(arrowView, params)
        addView(contentView)
    }

    override fun showGuide(guideInfo: BottomDrawerGuideInfo) {
        // A null target returns early, leaving the previous texts and rect in place and skipping
        // the relayout.
        targetRect = guideInfo.targetRect ?: return
        val tvContent = contentView.findViewById<TextView>(R.id.guideContent)
        tvContent.text = guideInfo.guideDes
        // The last guide in a chain, the one with no nextGuide, shows the OK label; every other
        // guide shows Next.
        tvBtn?.setText(if (guideInfo.nextGuide == null) R.string.bottom_drawer_ok else R.string.bottom_drawer_next)
        requestLayout()
    }

    fun setTopOffset(offset: Int) {
        // The argument is in dp and is stored as pixels; for example, 10 dp at density 2.0 becomes
        // 20 px.
        topOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offset.toFloat(), resources.displayMetrics).toInt()
    }

    fun setButtonClick(clickListener: OnClickListener?) {
        this.clickListener = clickListener
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Both rect calculations read the children's measured sizes, so the children must be
        // measured here.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Order matters: calculateContentRect reads arrowRect.top.
        calculateArrowRect(l, t, r, b)
        calculateContentRect(l, t, r, b)
        arrowView.layout(arrowRect.left, arrowRect.top, arrowRect.right, arrowRect.bottom)
        contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom)
    }

    private fun calculateArrowRect(l: Int, t: Int, r: Int, b: Int) {
        val width = arrowView.measuredWidth
        val height = arrowView.measuredHeight
        // This centres the arrow on the target horizontally, with its bottom edge topOffset pixels
        // above the target's bottom.
        val left = targetRect.centerX() - width / 2
        val bottom = targetRect.bottom - topOffset
        arrowRect = Rect(left,bottom - height, left + width, bottom)
    }

    private fun calculateContentRect(l: Int, t: Int, r: Int, b: Int) {
        val left = targetRect.left
        // Example: arrow top 400, panel measured 300x100 and topMargin 10 give the rect (left,
        // 460, left+320, 520).
        val bottom = arrowRect.top + 150
        val right = left + contentView.measuredWidth + 20
        val top = bottom - contentView.measuredHeight
        val margin = (contentView.layoutParams as? LayoutParams)?.run {
            return@run topMargin
        } ?: 0
        contentRect = Rect(left, top + margin, right, bottom - margin * 3)
        if (!contentRect.contains(l, t, r, b)) {
            var offset = 0
            if (contentRect.left < l) {
                // 左侧超出范围需要右移
                offset = l - contentRect.left
            }
            // This check runs second, so when both edges overflow, the leftward shift replaces the
            // rightward one.
            if (contentRect.right > r) {
                //右侧超出范围需要左移
                offset = r - right
            }
            contentRect.offset(offset, 0)
        }
    }

    /**
     * Lets the inflated panel carry margins; only topMargin is read.
     */
    class LayoutParams(c: Context?, attrs: AttributeSet?) : MarginLayoutParams(c, attrs)
}
