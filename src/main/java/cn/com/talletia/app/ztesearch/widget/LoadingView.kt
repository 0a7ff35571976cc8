/*
 * A LinearLayout that inflates R.layout.loading_view into itself once at construction and adds no
 * behavior.
 */
package cn.com.talletia.app.ztesearch.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import cn.com.talletia.app.ztesearch.R

class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            deafStyle: Int = 0) : LinearLayout(context, attrs, deafStyle) {

    init {
        val inflater:LayoutInflater = LayoutInflater.from(context)
        // attachToRoot true makes this view the parent, so the layout's children sit directly
        // inside it.
        inflater.inflate(R.layout.loading_view, this, true)
    }
}
