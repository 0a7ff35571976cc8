package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import java.util.TimerTask

/**
 * Shows the soft keyboard for the editor view; the editor schedules it with a delay once the view
 * has taken focus (on the first load, after the draft dialog, with no draft, on a focus change).
 */
open class EditorKeyboardTask(private val activity: Activity, private val editor: View) : TimerTask() {
    override fun run() {
        activity.runOnUiThread {
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(editor, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

class ContentInitDataKeyboardTask(activity: Activity, editor: View) : EditorKeyboardTask(activity, editor)

class ContentDraftDismissKeyboardTask(activity: Activity, editor: View) : EditorKeyboardTask(activity, editor)

class ContentRootKeyboardTask(activity: Activity, editor: View) : EditorKeyboardTask(activity, editor)

class FocusKeyboardTask(activity: Activity, editor: View) : EditorKeyboardTask(activity, editor)
