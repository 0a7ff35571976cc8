/*
 * Compound action button: a RelativeLayout that inflates its own icon and red-point layout and
 * implements IActionView with setters that return the view itself, so calls such as
 * setIcon(...).setOnClick(...) can chain.
 */
package cn.com.talletia.zui.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import cn.com.talletia.zui.R

class UIActionView  @JvmOverloads constructor(ctx: Context
                                              ,attrs: AttributeSet? = null
                                              , defStyleAttr: Int = 0 ) : RelativeLayout(ctx,attrs,defStyleAttr),IActionView{

    init {
        // Attaching to this makes the inflated children descendants of this view, which the
        // findViewById lookups below rely on.
        LayoutInflater.from(ctx).inflate(R.layout.ui_view_action_button, this, true)
    }

    fun getIconView(): ImageView {
        return findViewById(R.id.ivActionIcon);
    }

    fun getRedPointView(): TextView {
        return findViewById(R.id.tvActionRedPoint);
    }

    override fun setIcon(@DrawableRes resId: Int): IActionView {
        getIconView().setImageResource(resId)
        return this
    }

    override fun setOnClick(clickListener: ((View) -> Unit)?): IActionView {
        // A null listener leaves any listener already set untouched.
        clickListener?.let { listener -> setOnClickListener { listener(it) } }
        return this
    }


}
