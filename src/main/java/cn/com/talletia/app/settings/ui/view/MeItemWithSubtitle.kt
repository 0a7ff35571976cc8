/*
 * A settings-page row like `MeItem`, with a subtitle line added. It inflates the subtitle layout
 * into itself and reads the left icon, middle text, subtitle text and right icon. These come from
 * the `MeItem` styleable, so both row types share one set of XML attributes. Row clicks are
 * forwarded to the listener set through `setOnclickListener`.
 */
package cn.com.talletia.app.settings.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import cn.com.talletia.app.settings.R

/**
 * <p> 我 主页面：便捷服务模块（支持副标题文本）</p>
 */

class MeItemWithSubtitle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Stays null until `setOnclickListener` is called; clicks before then do nothing.
     */
    private var listener : OnClickListener? = null

    init {
        // Inflating with `attachToRoot` true returns this layout, so the whole row receives the
        // click listener.
        val currentView = LayoutInflater.from(context).inflate(R.layout.fragment_me_item_with_subtitle, this, true)
        // It uses the `MeItem` styleable, so `subtitleText` must be declared in that styleable.
        val array = context.obtainStyledAttributes(attrs, R.styleable.MeItem)

        val left: AppCompatImageView = currentView.findViewById(R.id.leftIcon)
        left.setImageDrawable(array.getDrawable(R.styleable.MeItem_leftIcon))
        val middle: AppCompatTextView = currentView.findViewById(R.id.text)
        middle.text = array.getText(R.styleable.MeItem_middleText)
        val subtitle: AppCompatTextView = currentView.findViewById(R.id.subtitle)
        // 设置副标题文本
        subtitle.text = array.getText(R.styleable.MeItem_subtitleText)
        val right:AppCompatImageView = currentView.findViewById(R.id.rightIcon)
        right.setImageDrawable(array.getDrawable(R.styleable.MeItem_rightIcon))
        // Recycled after the last attribute read; the array must not be touched afterwards.
        array.recycle()
        currentView.setOnClickListener(this)
    }

    /**
     * It is spelled differently from `View.setOnClickListener` so that it does not override the
     * row's internal listener.
     */
    fun setOnclickListener(listener: OnClickListener) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
        listener?.onClick(v)
    }
}
