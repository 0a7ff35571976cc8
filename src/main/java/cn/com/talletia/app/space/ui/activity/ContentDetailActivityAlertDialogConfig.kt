/*
 * Fills in an AlertDialog configuration for the content detail screen: sets the button label and
 * makes a tap on the dialog content close the dialog, then open the regulation page.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View
import cn.com.talletia.app.space.R
import cn.com.talletia.zui.widgets.dialog.AlertDialog

class ContentDetailActivityAlertDialogConfig(private val activity: ContentDetailActivity) : (AlertDialog.Config) -> Unit {
    override fun invoke(config: AlertDialog.Config) {
        config.btnText = activity.getString(R.string.transfer_known)
        config.contentClick = View.OnClickListener { config.dialog.dismiss();activity.jumpToRegulationPage() }
    }
}
