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
            private var deletedSpaceAt = -1

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                deletedSpaceAt = if (s != null && count == 1 && after == 0 && s[start] == ' ') start else -1
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                var raw = text.toString()
                var cursor = selectionEnd
                if (deletedSpaceAt > 0 && deletedSpaceAt <= raw.length) {
                    // Backspace on a grouping space removes the digit before it.
                    raw = raw.removeRange(deletedSpaceAt - 1, deletedSpaceAt)
                    cursor = deletedSpaceAt - 1
                }
                deletedSpaceAt = -1
                val digitsBefore = raw.substring(0, cursor.coerceIn(0, raw.length)).count { it != ' ' }
                val phone = raw.replace(" ", "")
                val grouped = StringBuilder()
                phone.forEachIndexed { i, c ->
                    if (i == 3 || i == 7) grouped.append(' ')
                    grouped.append(c)
                }
                if (grouped.toString() != s.toString()) {
                    // Setting the grouped text runs this watcher once more, which then tells the listener.
                    setText(grouped)
                    var pos = digitsBefore
                    if (digitsBefore > 3) pos++
                    if (digitsBefore > 7) pos++
                    setSelection(pos.coerceIn(0, text?.length ?: 0))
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
