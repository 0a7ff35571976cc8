/*
 * A vertical LinearLayout that centres a single TextView created in code; the caller sets its text
 * from a string resource through setSummary.
 */
package cn.com.talletia.app.settings.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * 版本记录为空时的提示视图
 */
class SettingVersionEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val summary = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(summary)
    }

    fun setSummary(@StringRes resId: Int) {
        summary.setText(resId)
    }
}
