package cn.com.talletia.account.util

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import cn.com.talletia.account.utils.PhoneFormatCheckUtils

/**
 * Phone number field: shows the number in groups of 3-4-4 digits ("138 0013 8000") and tells its
 * listener the number without spaces, and whether it is a legal mobile number.
 */
class PhoneEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface OnPhoneEditTextChangeListener {
        fun onTextChange(phone: String?, isMatch: Boolean)
    }

    private var listener: OnPhoneEditTextChangeListener? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val phone = getPhoneText()
                val grouped = StringBuilder()
                phone.forEachIndexed { i, c ->
                    if (i == 3 || i == 7) grouped.append(' ')
                    grouped.append(c)
                }
                if (grouped.toString() != s.toString()) {
                    // Setting the grouped text runs this watcher once more, which then tells the listener.
                    setText(grouped)
                    setSelection(grouped.length)
                    return
                }
                listener?.onTextChange(phone, PhoneFormatCheckUtils.isChinaPhoneLegal(phone))
            }
        })
    }

    fun setOnPhoneEditTextChangeListener(listener: OnPhoneEditTextChangeListener) {
        this.listener = listener
    }

    /** The number as typed, without the spaces that group it. */
    fun getPhoneText(): String = text.toString().replace(" ", "")
}
