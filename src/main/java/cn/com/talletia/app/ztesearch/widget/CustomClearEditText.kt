/*
 * A TextWatcher added at construction refreshes the icon and routes each change to the listener. A
 * touch released over the icon's strip at the right edge empties the text, and that change then
 * runs through the same watcher.
 */
package cn.com.talletia.app.ztesearch.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * The search input: a clear icon at its end empties it, and its listener hears each new keyword
 * or that the input was cleared.
 */
class CustomClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface OnEditClickListener {
        fun onClearEditor()
        fun onEditTextChanged(keyword: String)
    }

    private val clearIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel)
    private var listener: OnEditClickListener? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                showClearIcon()
                val keyword = s?.toString() ?: ""
                // Empty text, including the empty text set by the clear icon, goes to
                // onClearEditor. Any other text, even spaces only, goes to onEditTextChanged.
                if (keyword.isEmpty()) listener?.onClearEditor() else listener?.onEditTextChanged(keyword)
            }
        })
        // Covers text set by the super constructor from XML, which ran before the watcher existed.
        showClearIcon()
    }

    fun setOnEditClickListener(onEditClickListener: OnEditClickListener?) {
        listener = onEditClickListener
    }

    private fun showClearIcon() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, if (text.isNullOrEmpty()) null else clearIcon, null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Index 2 is the right drawable, present only while showClearIcon has put it there.
        val icon = compoundDrawables[2]
        if (icon != null && event.action == MotionEvent.ACTION_UP &&
            event.x >= width - paddingRight - icon.intrinsicWidth) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
