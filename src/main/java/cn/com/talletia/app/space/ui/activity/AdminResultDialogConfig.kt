/*
 * Configures an alert dialog so that tapping its button dismisses the dialog and then finishes the
 * space detail page that owns it.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View
import cn.com.talletia.zui.widgets.dialog.AlertDialog

/**
 * 管理员结果对话框配置：点击按钮后关闭对话框并结束页面
 */
class AdminResultDialogConfig(private val activity: SpaceDetailActivity) : (AlertDialog.Config) -> Unit {
    override fun invoke(config: AlertDialog.Config) {
        config.btnClick = View.OnClickListener {
            config.dialog.dismiss()
            activity.finish()
        }
    }
}
