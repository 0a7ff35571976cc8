/*
 * A check box that plays the click sound itself whenever the base performClick reports the click
 * as unhandled, so taps still give audible feedback.
 */
package cn.com.talletia.zui.widgets.imagepicker.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatCheckBox

class SuperCheckBox : AppCompatCheckBox {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun performClick(): Boolean {
        val handled = super.performClick()
        if (!handled) {
            //if the super method don't play sound, we play it.
            playSoundEffect(android.view.SoundEffectConstants.CLICK)
        }
        // The extra sound does not change the returned result.
        return handled
    }

}
