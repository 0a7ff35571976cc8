/*
 * A RelativeLayout that inflates the network_dialog layout and adds its LinearLayout root as its
 * only child. @JvmOverloads lets it be built from code or from XML attributes.
 */
package com.talletia.softda.ui.fttrnode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.talletia.aeow.R

class NetworkDialog @JvmOverloads constructor(
        private val mContext: Context,
        attr: AttributeSet? = null,
        defstyleAttr: Int = 0,
    ) :
    RelativeLayout(mContext, attr, defstyleAttr) {
    init {
        initView()
    }

    /**
     * A lateinit property has no initializer, so the value set by initView during the earlier init
     * block is kept.
     */
    private lateinit var mContainer: LinearLayout

    fun initView() {
        val inflater =
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with a null parent ignores the root's XML layout params, so addView applies
        // default params.
        mContainer = inflater.inflate(R.layout.network_dialog, null) as LinearLayout
        this.addView(mContainer)
    }
}
