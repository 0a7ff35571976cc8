/*
 * Draws one guide step as an overlay holding an arrow image and an inflated content box with the
 * description and a button. showGuide stores the target's rectangle, sets the text and the button
 * label, then requests layout. onLayout centres the arrow under the target and places the content
 * box below it, aligned to the target's left edge and shifted sideways to stay inside the overlay.
 * Button clicks go to the listener given to setButtonClick.
 */
package cn.com.talletia.app.space.ui.view.guide

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.com.talletia.app.space.R

class SpaceGuideView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : ViewGroup(context, attrs), SpaceGuide {

    private val arrowView: ImageView
    private val contentView: View
    /**
     * This is nullable because the inflated layout may lack guideBtn; in that case no label or
     * click handler is set.
     */
    private val tvBtn: TextView?
    private var targetRect:Rect? = null
    private var contentRect:Rect? =null
    private var arrowRect:Rect? =null
    private var clickListener: View.OnClickListener? =null
    private var topOffset = 0

    init {
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        arrowView = ImageView(context)
        arrowView.setImageResource(R.drawable.space_guide_arrow)

        contentView =
            LayoutInflater.from(context).inflate(R.layout.view_space_guide_content, this, false)
        tvBtn = contentView.findViewById(R.id.guideBtn)
        tvBtn?.setOnClickListener{
            clickListener?.onClick(it)
        }

        addView(arrowView, layoutParams)
        addView(contentView)
    }

    override fun showGuide(guideInfo: SpaceGuideInfo) {
        // onLayout reads this rect with !!, so showGuide must run before the overlay is first laid
        // out.
        targetRect = guideInfo.targetRect
        val guideContent = contentView.findViewById<TextView>(R.id.guideContent)
        guideContent.text = guideInfo.guideDes
        // The last step in the chain gets the done label, and every other step gets the next
        // label.
        if (guideInfo.nextGuide == null) {
            tvBtn?.setText(R.string.guide_done)
        } else {
            tvBtn?.setText(R.string.guide_next)
        }
        requestLayout()
    }

    fun setTopOffset(offset: Int){
        val resources = resources
        // Converts dp to px: at density 3, an offset of 10 dp gives 30 px, which lifts the arrow
        // 30 px over the target's bottom edge.
        this.topOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            offset.toFloat(),
            resources.displayMetrics).toInt()
    }

    fun setButtonClick(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

    /**
     * Inflating the content with this view as parent uses this override, so the content's
     * layout_marginTop is kept in MarginLayoutParams and read in calculateContentRect.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Children are measured with the overlay's own specs, and their measured sizes set the
        // arrow and content boxes.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        calculateArrowRect(l, t, r, b)
        calculateContentRect(l, t, r, b)
        arrowView.layout(arrowRect!!.left, arrowRect!!.top, arrowRect!!.right, arrowRect!!.bottom)
        contentView.layout(contentRect!!.left, contentRect!!.top, contentRect!!.right, contentRect!!.bottom)
    }

    private fun calculateArrowRect(l: Int, t: Int, r: Int, b: Int) {
        val arrowWidth = arrowView.measuredWidth
        val arrowHeight = arrowView.measuredHeight
        // For a target Rect(40, 300, 140, 350), a 24x12 arrow and offset 0, the arrow gets
        // Rect(78, 350, 102, 362).
        val left: Int = targetRect!!.centerX() - arrowWidth / 2
        val top = targetRect!!.bottom - topOffset
        val right = left + arrowWidth
        val bottom = top + arrowHeight
        arrowRect = Rect(left, top, right, bottom)
    }

    private fun calculateContentRect(l: Int, t: Int, r: Int, b: Int) {
        val left = targetRect!!.left
        val top = arrowRect!!.bottom
        val right = left + contentView.measuredWidth
        val bottom = top + contentView.measuredHeight
        val layoutParams1 = contentView.layoutParams
        var topMargin = 0
        if (layoutParams1 is LayoutParams) {
            topMargin = layoutParams1.topMargin
        }
        // Top margin moves both edges down, so the box keeps its measured height.
        contentRect = Rect(left, topMargin + top, right, topMargin + bottom)

        contentRect?.let {
            if (it.contains(l, t, r, b).not()) {
                // Shifts the box back inside l..r. With l 0 and left -20 the shift is 20; with r
                // 1080 and right 1200 it is -120.
                var offsetX = 0
                if (it.left < l) offsetX = l - it.left
                if (it.right > r) offsetX = r - right
                it.offset(offsetX, 0)
            }
        }

    }

    class LayoutParams(c: Context?, attrs: AttributeSet?) : MarginLayoutParams(c, attrs)
}
