/*
 * A ConstraintLayout that inflates the retry layout into itself and lets a caller attach a click
 * handler to its retry text button.
 */
package cn.com.talletia.html.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.com.talletia.app.html.R

/**
 * 重试按钮view
 */
class WebviewRetryView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context!!, attrs, defStyle) {

    init {
        // Passing attachToRoot as true adds the inflated views as children of this view, so the
        // findViewById calls below can find the button.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_webview_retry, this, true)
    }

    /**
     * 设置重试点击回调
     */
    fun setOnRetryClickListener(clickListener: View.OnClickListener?){
        if(findViewById<TextView>(R.id.tvWebviewRetryBtn) != null && clickListener != null){
            findViewById<TextView>(R.id.tvWebviewRetryBtn).setOnClickListener(clickListener)
        }
    }
}
