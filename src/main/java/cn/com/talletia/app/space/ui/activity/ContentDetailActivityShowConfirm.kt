/*
 * Shows a dialog requested by the web page through the bridge. Buttons and the action map are
 * taken from the bridge info only when its type is exactly "Alert"; otherwise the dialog is built
 * without them. When an action map is present, pressing the button reported as "okAction" calls
 * the mapped JavaScript function in the page's WebView and shows a progress indicator.
 */
package cn.com.talletia.app.space.ui.activity

import android.webkit.WebView
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentDialogBridgeInfo
import cn.com.talletia.app.space.entity.netentity.ContentDialogButtonInfo
import cn.com.talletia.app.space.ui.view.ContentJsCallDialog

class ContentDetailActivityShowConfirm(private val activity: ContentDetailActivity, private val info: ContentDialogBridgeInfo) : Runnable {
    override fun run() {
        val listener: HashMap<String, String>?
        val buttons: ArrayList<ContentDialogButtonInfo>?
        if (!info.type.isNullOrEmpty() && "Alert" == info.type) {
            buttons = info.buttons
            listener = info.action
        } else {
            buttons = null
            listener = null
        }
        ContentJsCallDialog(activity, buttons)
                .config {
                    // An absent or empty action map leaves the dialog with no click listener.
                    this.listener =
                            if (listener.isNullOrEmpty()) {
                                null
                            } else {
                                object : ContentJsCallDialog.OnDialogClickListener {
                                    override fun onClick(type: String?) {
                                        if (!type.isNullOrEmpty() && "okAction" == type) {
                                            if (listener.containsKey(type)) {
                                                // For example, an action map of okAction to submit
                                                // loads javascript:submit() in the WebView.
                                                activity.findViewById<WebView>(R.id.mWebView).loadUrl("javascript:" + listener[type] + "()")
                                                activity.showProgress(true)
                                            }
                                        }
                                    }
                                }
                            }
                }
                .show(info.title ?: "", info.content
                        ?: "")
    }
}
