/*
 * Adds a tap-to-clear icon to an edit field. A text watcher re-checks the icon after every edit,
 * and the touch handler treats an ACTION_UP inside the icon's area at the right edge as a clear.
 * Clearing goes through setText, so the watcher then hides the icon by itself.
 */
package cn.com.talletia.account.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatEditText

/**
 * Text field with a clear icon at its end: the icon shows while the field holds text, and a tap on
 * it empties the field.
 */
class CustomClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    /**
     * This is declared before the init block so it is already loaded when the first showClearIcon
     * runs. If the drawable lookup gives null, the icon never shows.
     */
    private val clearIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel)

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) = showClearIcon()
        })
        // Covers text set before the watcher was attached, such as text from the layout
        // attributes.
        showClearIcon()
    }

    private fun showClearIcon() {
        // Replaces all four compound drawables, so a left, top or bottom drawable set elsewhere is
        // cleared on every edit.
        setCompoundDrawablesWithIntrinsicBounds(null, null, if (text.isNullOrEmpty()) null else clearIcon, null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawables[2]
        // The hit zone runs from the icon's left edge to the view's right edge, padding included.
        // With width 600, paddingRight 20 and a 48-pixel icon, any x from 532 up clears the field.
        if (icon != null && event.action == MotionEvent.ACTION_UP &&
            event.x >= width - paddingRight - icon.intrinsicWidth) {
            setText("")
            // Consuming the up event means the superclass never sees it, so that tap fires no
            // click.
            return true
        }
        return super.onTouchEvent(event)
    }
}
