/*
 * Shows one centred grey hint line, about 70dp below the top of the layout, for when a search
 * returns nothing. The text, colour and size are fixed when the view is built, and nothing here
 * changes them later.
 */
package cn.com.talletia.app.ztesearch.widget.emptycatetory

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
 * 数据为空View
 * @ClassName:      DataEmptyView
 */
class DataEmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        val textView = TextView(context)
        with(textView){
            gravity = Gravity.CENTER
            // MarginLayoutParams is used so that the top margin can be set; the view adds the text
            // view with these params as they are.
            val params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            with(params){
                // dp2px turns 70 density-independent units into pixels for this screen.
                topMargin = dp2px(context, 70f)
            }
            // This gives the view the same id that ErrorTipsView uses for its text, so lookups by
            // R.id.tv_error find either one.
            id = R.id.tv_error
            layoutParams = params
            setTextColor(ContextCompat.getColor(context , R.color.color_B3B4B5))
            setTextSize(TypedValue.COMPLEX_UNIT_SP , 14f)
            setText(R.string.search_no_result_hint)
        }
        this.addView(textView)
    }
}
