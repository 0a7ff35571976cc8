/*
 * Error message view that reloads when tapped. It shows a centred hint line, which setText can
 * replace. A tap anywhere on the view calls the registered OnReloadListener, if one is set. Until
 * setOnReloadListener is called, taps do nothing.
 */
package cn.com.talletia.app.ztesearch.widget.errorview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.utils.dp2px

/**
 *  出错提示显示
 */
class ErrorTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, deafStyle: Int = 0
) : LinearLayout(context, attrs, deafStyle) {

    /**
     * This keeps the built text view so that setText can update it without a view lookup.
     */
    private var mTextView: TextView
    /**
     * It can be null; the click handler checks it on each tap, so a listener set later still takes
     * effect.
     */
    internal var mOnReloadListener : OnReloadListener? = null
    init {
        val textView = TextView(context).apply {
            gravity = Gravity.CENTER
            val params =  ViewGroup.MarginLayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = dp2px(context, 70f)
            }
            id = R.id.tv_error
            layoutParams = params
            setTextColor(ContextCompat.getColor(context , R.color.color_B3B4B5))
            setTextSize(TypedValue.COMPLEX_UNIT_SP , 14f)
            setText(R.string.search_no_result_hint)
        }
        this.addView(textView)
        mTextView = textView
        // The click is set on the whole layout, so taps on the margin also trigger a reload.
        setOnClickListener{
            mOnReloadListener?.onReload()
        }
    }

    /**
     * A null argument leaves the current text as it is; it does not clear it.
     */
    fun setText(text : String?) { 
        text?.let {
            mTextView.text = it
        }
    }

    fun setOnReloadListener(onReloadListener: OnReloadListener) {
        mOnReloadListener = onReloadListener
    }

    public interface OnReloadListener {
        fun onReload()
    }
}
