/*
 * An EditText that tells an optional listener about presses of the delete key. It wraps the input
 * connection the keyboard talks to. Delete key events trigger the listener and are then passed on
 * unchanged. Keyboards that delete by calling deleteSurroundingText(1, 0) instead are turned into
 * a down/up delete key pair, so they take the same path. The deletion itself still goes through
 * the wrapped connection.
 */
package cn.com.talletia.app.ztesearch.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper

import androidx.appcompat.widget.AppCompatEditText

/**
 * 处理删除键
 * **/
class ElectionEditText : AppCompatEditText {
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)


    companion object {
        private const val TAG = "ElectionEditText"
    }


    /** 删除键监听 */
    private var listener: ClickDeleteKeyListener? = null

    /**
     * Every connection handed to a keyboard is wrapped, so the listener sees deletes from soft
     * keyboards too.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection {
        val connection = super.onCreateInputConnection(outAttrs)
        return ZanyInputConnection(connection, true)
    }

    /**
     * Passing null removes the listener; later deletes then only edit the text.
     */
    fun setClickDeleteKeyListener(listener: ClickDeleteKeyListener?) {
        this.listener = listener
    }

    private inner class ZanyInputConnection(target: InputConnection?, mutable: Boolean) : InputConnectionWrapper(target, mutable) {
        override fun sendKeyEvent(event: KeyEvent): Boolean {
            // Only the key-down half of a delete triggers the listener, so a down/up pair calls it
            // once. The event is always forwarded, so the result is the wrapped connection's.
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                if(listener != null) {
                    listener!!.handleDeleteEvent()
                }
            }
            return super.sendKeyEvent(event)
        }

        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // Only a one-character backspace before the cursor is rerouted;
            // deleteSurroundingText(2, 0) or (0, 1) goes straight through without the listener.
            // Because of &&, the up event is sent only if the down event returned true.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
            }
            return super.deleteSurroundingText(beforeLength, afterLength)
        }
    }

    /**
     * 监听删除键
     * */
    interface ClickDeleteKeyListener {

        /**
         * 删除键事件处理
         * */
        fun handleDeleteEvent()
    }

}
