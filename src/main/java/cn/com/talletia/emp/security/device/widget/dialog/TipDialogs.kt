package cn.com.talletia.emp.security.device.widget.dialog

import android.app.Activity

import cn.com.talletia.emp.security.R
import cn.com.talletia.emp.security.device.widget.DeviceUpdateWebActivity

/**
 * Tells that this device is not bound to the account; its button opens the page at unbindUrl
 * where the user applies to change the device. Returns the action that dismisses the dialog.
 */
fun showDeviceTipDialog(context: Activity, content: String, unbindUrl: String): () -> Unit {
    val dialog = TipDialog(context, true, true)
    dialog.setCancelable(false)
    dialog.setContentText(content)
    dialog.setSureBtnText(context.getString(R.string.security_device_tips_apply))
    dialog.setSureBtnClicklistener {
        dialog.dismiss()
        DeviceUpdateWebActivity.actionStart(context, unbindUrl)
    }
    dialog.show()
    return { dialog.dismiss() }
}

/**
 * Shows a message with one button that closes it. Returns the action that dismisses the dialog.
 */
fun showTipDialog(context: Activity, content: String): () -> Unit {
    val dialog = TipDialog(context, true, false)
    dialog.setContentText(content)
    dialog.setSureBtnClicklistener { dialog.dismiss() }
    dialog.show()
    return { dialog.dismiss() }
}
