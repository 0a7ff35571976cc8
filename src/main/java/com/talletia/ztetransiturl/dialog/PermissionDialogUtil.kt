/*
 * Builds, configures and shows a PermissionDialog for an Activity, and returns it so the caller
 * can keep a handle. Calls pass through overloads: showPromptMessageSingle fixes mode 1 and the
 * common confirm and cancel labels, the seven-argument showDialog adds sureColor 0, and the
 * eight-argument version does the work. The dialog cannot be dismissed by the back key or outside
 * taps. Each button first dismisses it and then calls the matching IPermissionDialog method.
 */
package com.talletia.ztetransiturl.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import cn.com.talletia.app.base.R
import com.talletia.ztetransiturl.callback.IPermissionDialog

object PermissionDialogUtil {
    private val tokenInfoDialog: PermissionDialog? = null

    fun showPromptMessageSingle(
        mContext: Activity, title: String?, msg: String?, iPermissionDialog: IPermissionDialog?
    ) {
        // Mode 1 hides the cancel button, so the cancel label passed here is set but never shown.
        showDialog(
            mContext, 1,
            mContext.getString(R.string.common_confirm),
            mContext.getString(R.string.common_cancel), title, msg, iPermissionDialog
        )
    }

    fun showDialog(
        mContext: Activity?, theme: Int, btSure: String?, btCancle: String?,
        title: String?, msg: String?,
        iPermissionDialog: IPermissionDialog?
    ): PermissionDialog? {
        return showDialog(
            mContext,
            theme,
            btSure,
            btCancle,
            title,
            msg,
            0,
            iPermissionDialog
        )
    }

    fun showDialog(
        mContext: Activity?, theme: Int, btSure: String?, btCancle: String?,
        title: String?, msg: String?, sureColor: Int, iPermissionDialog: IPermissionDialog?
    ): PermissionDialog? {
        // Returns null and shows nothing when there is no Activity or it is finishing, because a
        // dialog needs a live window to attach to.
        if (mContext == null || mContext.isFinishing) {
            return null
        }
        val dialog = PermissionDialog(mContext, theme)
        // With a title, the title is 16 and the content 14. Without one, the content alone is set
        // to 16.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitleVisible(true)
            dialog.setTitleText(title)
            dialog.setTitleTextSize(16f)
            dialog.setContentTextSize(14f)
        } else {
            dialog.setTitleVisible(false)
            dialog.setContentTextSize(16f)
        }

        dialog.setContentText(msg)
        dialog.setSureBtnText(btSure)
        if (sureColor != 0) {
            dialog.setSureBtnTextColor(sureColor)
        }
        dialog.setCancelBtnText(btCancle)
        // With these two settings, only the buttons can close the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        dialog.setSureBtnClicklistener(object : PermissionDialog.BtnOnclick{
            override fun btnClick(v: View?) {
                // The dialog closes before the callback runs, so the callback can open another
                // dialog.
                dismissDialog(dialog)
                if (iPermissionDialog != null) {
                    iPermissionDialog.sureOnClick()
                }
            }
        })

        dialog.setCancelBtnClicklistener(object :PermissionDialog.BtnOnclick{
            override fun btnClick(v: View?) {
                dismissDialog(dialog)
                if (iPermissionDialog != null) {
                    iPermissionDialog.cancelOnClick()
                }
            }
        })
        // The private overload shows the dialog only if it is not already showing.
        showDialog(dialog)
        return dialog
    }

    internal fun dismissDialog(dialog: PermissionDialog?) {
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    private fun showDialog(dialog: PermissionDialog?) {
        if (dialog != null && !dialog.isShowing) {
            dialog.show()
        }
    }

}
