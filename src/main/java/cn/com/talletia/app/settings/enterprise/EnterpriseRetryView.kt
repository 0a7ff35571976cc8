/*
 * A ConstraintLayout that inflates its retry layout into itself when it is constructed, then
 * offers setters for the icon, title, summary, retry button text, visibility and click handler.
 * Each setter looks up its child by id on every call. If that id is absent from the inflated
 * layout, the setter does nothing.
 */
package cn.com.talletia.app.settings.enterprise

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import cn.com.talletia.app.settings.R

class EnterpriseRetryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    init {
        // Passing true attaches the inflated views as children of this view, which lets the later
        // findViewById calls find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_enterprise_retry, this, true)
    }

    fun setImage(@DrawableRes drawable: Int){
        findViewById<ImageView>(R.id.ivFavoriteRetryIcon)?.setImageResource(drawable)
    }

    fun setTitle(title:String?){
        findViewById<TextView>(R.id.tvFavoriteRetryTitle)?.text = title
    }

    fun setTitle(@StringRes resId:Int){
        findViewById<TextView>(R.id.tvFavoriteRetryTitle)?.setText(resId)
    }

    fun setSummary(title:String?){
        findViewById<TextView>(R.id.tvFavoriteRetrySummary)?.text = title
    }

    fun setSummary(@StringRes resId:Int){
        findViewById<TextView>(R.id.tvFavoriteRetrySummary)?.setText(resId)
    }

    fun setRetryBtnText(title:String?){
        findViewById<TextView>(R.id.tvFavoriteRetryBtn)?.text = title
    }

    fun setRetryBtnText(@StringRes resId:Int){
        findViewById<TextView>(R.id.tvFavoriteRetryBtn)?.setText(resId)
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    fun setTitleVisibility(visibility: Int){
        findViewById<TextView>(R.id.tvFavoriteRetryTitle)?.visibility = visibility
    }

    fun setSummaryVisibility(visibility: Int){
        findViewById<TextView>(R.id.tvFavoriteRetrySummary)?.visibility = visibility
    }

    fun setOnRetryClickListener(clickListener:View.OnClickListener?){
        // A null listener is ignored rather than clearing an earlier one, so this method cannot
        // remove a handler once it is set.
        if (clickListener != null){
            findViewById<TextView>(R.id.tvFavoriteRetryBtn)?.setOnClickListener(clickListener)
        }
    }
}
