/*
 * Black view used as a dimming shadow. It starts fully transparent, and fade maps 0–255 onto
 * alpha, so fade(255) gives full opacity.
 */
package com.talletia.softda.bottomdrawer.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

class BottomDrawerShadow(context: Context, attrs: AttributeSet? = null): View(context, attrs) {

    companion object{
        @JvmField
        var MAX_FADE = 0x9f
    }

    init {
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.black))
        alpha = 0f
    }

    fun fade(fade: Int) {
        alpha = fade.toFloat() / 0xff
    }
}
