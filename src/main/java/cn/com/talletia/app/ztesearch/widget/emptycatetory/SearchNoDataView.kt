/*
 * Full-size "no data" placeholder with no click handling. It stacks an image, a title and a
 * smaller hint, and centres the group on the content background colour. The children are built
 * once, in the constructor.
 */
package cn.com.talletia.app.ztesearch.widget.emptycatetory

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.utils.dp2px

/**
 * 空数据界面
 * 无点击事件
 */
@SuppressLint("ResourceAsColor")
class SearchNoDataView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(
    context, attrs, defStyle
) {
    init {  
        setBackgroundColor(ContextCompat.getColor(context, R.color.content_bg))
        // The 100dp bottom padding shrinks the area used for centring. This lifts the centred
        // group about 50dp above the true middle.
        setPadding(0, 0, 0, dp2px(context, 100f))
        orientation = LinearLayout.VERTICAL
        // With a vertical orientation, this gravity centres the group both ways, because the
        // children are only as wide as their content.
        gravity = Gravity.CENTER

        // 空数据图片
        val image = ImageView(context)
        image.setImageResource(R.drawable.election_no_data)
        addView(image)

        // 介绍标题
        val titleTV = TextView(context)
        // The title is WRAP_CONTENT in both directions, so the parent's gravity centres it, and it
        // sits 10dp below the image.
        val titleParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = dp2px(context, 10f)
        }
        
        with(titleTV) {
            layoutParams = titleParam
            setTextColor(ContextCompat.getColor(context, R.color.search_net_error_text_color))
            textSize = 12f
            setText(R.string.common_no_data)
        }
        addView(titleTV)

        // 提示文字
        val hintTV = TextView(context)
        // The hint is spaced 10dp below the title and set at 10sp, smaller than the 12sp title.
        val hintParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = dp2px(context, 10f)
        }
        with(hintTV) {
            layoutParams = hintParam
            setTextColor(ContextCompat.getColor(context, R.color.color_B3B4B5))
            textSize = 10f
            setText(R.string.zte_search_common_search_no_data)
        }
        addView(hintTV)
    }
}
