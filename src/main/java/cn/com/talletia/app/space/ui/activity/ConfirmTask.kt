package cn.com.talletia.app.space.ui.activity

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentDialogBridgeInfo
import cn.com.talletia.app.space.ui.view.ContentJsCallDialog
import cn.com.talletia.app.space.ui.view.RichEditor

/**
 * Shows the editor page's confirm dialog: an "Alert" brings its own buttons and actions, and the
 * "okAction" button calls the JavaScript function mapped to it in the editor.
 */
class ConfirmTask(private val activity: EditorActivity, private val info: ContentDialogBridgeInfo) : Runnable {
    override fun run() {
        val isAlert = "Alert" == info.type
        val actions = if (isAlert) info.action else null
        ContentJsCallDialog(activity, if (isAlert) info.buttons else null)
            .config {
                if (!actions.isNullOrEmpty()) {
                    listener = object : ContentJsCallDialog.OnDialogClickListener {
                        override fun onClick(action: String?) {
                            if ("okAction" == action && actions.containsKey(action)) {
                                activity.findViewById<RichEditor>(R.id.mEditor).loadUrl("javascript:" + actions[action] + "()")
                            }
                        }
                    }
                }
            }
            .show(info.title ?: "", info.content ?: "")
    }
}
