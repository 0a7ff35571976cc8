/*
 * Data-binding adapter that switches an EditText between shown and masked text through the
 * bindingInputType attribute.
 */
package cn.com.talletia.account.util

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText

/*
* 描述：DatabindingAdapter
* */
object BindingAdapter {

    @JvmStatic
    @androidx.databinding.BindingAdapter("bindingInputType")
    fun bindInputType(editText: EditText, show: Boolean) {
        editText.transformationMethod = if (show) {
            HideReturnsTransformationMethod.getInstance()
        } else {
            PasswordTransformationMethod.getInstance()
        }
        // Moves the cursor after the last character once the display mode changes.
        editText.setSelection(editText.text.length)
    }

}
