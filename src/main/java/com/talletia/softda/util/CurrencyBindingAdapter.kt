/*
 * Supplies data-binding adapters: one switches an EditText between plain and masked text, the
 * other sets an image view's drawable only when one is given.
 */
package com.talletia.softda.util

import android.graphics.drawable.Drawable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.BindingAdapter
import kotlin.jvm.JvmStatic

object CurrencyBindingAdapter {

    @JvmStatic
    @BindingAdapter("bindingInputType")
    fun bindInputType(editText: EditText, show: Boolean) {
        editText.transformationMethod = if (show) {
            HideReturnsTransformationMethod.getInstance()
        } else {
            PasswordTransformationMethod.getInstance()
        }
        // Puts the cursor at the end of the text after the switch, so typing continues after the
        // existing characters.
        editText.setSelection(editText.text.length)
    }

    @JvmStatic
    @BindingAdapter("setImageIcon")
    fun bindImageIcon(view: AppCompatImageView, icon: Drawable?) {
        // A null icon leaves the current image in place rather than clearing it.
        icon?.let {
            view.setImageDrawable(it)
        }
    }

}
