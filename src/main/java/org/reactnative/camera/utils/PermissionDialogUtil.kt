/*
 * Builds and shows modal confirmation dialogs for permission, GPS and general prompts on top of
 * PermissionDialog. The public convenience methods load button labels, and usually the title, from
 * string resources, then pass them to one of the builders: the two showDialog overloads or
 * showDialogByConext. Each builder creates a new dialog and styles the title and content depending
 * on whether a title is present. It blocks the back key and outside touches, and wires both
 * buttons to dismiss the dialog before forwarding to IPermissionDialog. The private showDialog
 * helper then displays it.
 */
package org.reactnative.camera.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import org.reactnative.camera.R

class PermissionDialogUtil
{
    private var tokenInfoDialog: PermissionDialog? = null
    // Goes through the Activity builder, so nothing is shown when the Activity is already
    // finishing. The positive button uses the permission_set label rather than the confirm label.
    fun showPermissionInfo(mContext: Activity, msg: String, iPermissionDialog: IPermissionDialog)
    {
        val btSure = mContext.getString(R.string.permission_set)
        val btCancle = mContext.getString(R.string.permission_common_cancel)
        val title = mContext.getString(R.string.permission_title)
        showDialog(mContext, 2, btSure, btCancle, title, msg, iPermissionDialog)
    }

    // Kotlin picks this overload only when the argument's static type is not Activity. It routes
    // to showDialogByConext, which skips the finishing check and relies on catching
    // BadTokenException instead.
    fun showPermissionInfo(mContext: Context, msg: String, iPermissionDialog: IPermissionDialog)
    {
        val btSure = mContext.getString(R.string.permission_set)
        val btCancle = mContext.getString(R.string.permission_common_cancel)
        val title = mContext.getString(R.string.permission_title)
        showDialogByConext(mContext, 2, btSure, btCancle, title, msg, iPermissionDialog)
    }

    // Uses the confirm label instead of permission_set and takes the title from the caller. An
    // empty title hides the title row and enlarges the message to 16f.
    fun showPromptMessage(mContext: Activity, title: String, msg: String, iPermissionDialog: IPermissionDialog)
    {
        val btSure = mContext.getString(R.string.permission_common_confirm)
        val btCancle = mContext.getString(R.string.permission_common_cancel)
        showDialog(mContext, 2, btSure, btCancle, title, msg, iPermissionDialog)
    }

    // Delegates to the colored builder. A null sureTxt keeps the dialog's default positive label,
    // and a sureColor of 0 keeps its default positive color.
    fun showPromptMessage(mContext: Activity, title: String?, msg: String?, sureTxt: String?, sureColor: Int, iPermissionDialog: IPermissionDialog?)
    {
        showDialog(mContext, 2, sureTxt, mContext.getString(R.string.permission_common_cancel), title, msg, sureColor, iPermissionDialog)
    }

    // Identical to showPromptMessage except that it passes theme 1 instead of 2; the cancel label
    // is still supplied.
    fun showPromptMessageSingle(mContext: Activity, title: String, msg: String, iPermissionDialog: IPermissionDialog)
    {
        val btSure = mContext.getString(R.string.permission_common_confirm)
        val btCancle = mContext.getString(R.string.permission_common_cancel)
        showDialog(mContext, 1, btSure, btCancle, title, msg, iPermissionDialog)
    }

    fun showOpenGPSDialog(mContext: Activity, iPermissionDialog: IPermissionDialog)
    {
        val btSure = mContext.getString(R.string.permission_common_confirm)
        val btCancle = mContext.getString(R.string.permission_common_cancel)
        val title = mContext.getString(R.string.permission_title)
        val msg = mContext.getString(R.string.gps_permission)
        showDialog(mContext, 2, btSure, btCancle, title, msg, iPermissionDialog)
    }

    // Uses the same resources and theme as showOpenGPSDialog, so both methods produce the same
    // dialog.
    fun showNoGPSPermission(mContext: Activity, iPermissionDialog: IPermissionDialog)
    {
        val btSure = mContext.getString(R.string.permission_common_confirm)
        val btCancle = mContext.getString(R.string.permission_common_cancel)
        val title = mContext.getString(R.string.permission_title)
        val msg = mContext.getString(R.string.gps_permission)
        showDialog(mContext, 2, btSure, btCancle, title, msg, iPermissionDialog)
    }


    // Passes an empty title, which takes the else branch in the builder: the title is hidden and
    // the message is drawn at 16f in its default color.
    fun showPermissionDialog(mContext: Activity, msg: String, iPermissionDialog: IPermissionDialog)
    {
        val btSure = mContext.getString(R.string.permission_common_confirm)
        val btCancle = mContext.getString(R.string.permission_common_cancel)
        showDialog(mContext, 1, btSure, btCancle, "", msg, iPermissionDialog)
    }

    // Returns the shown dialog, or null when mContext is null or finishing, so the caller can tell
    // whether anything appeared.
    fun showDialog(mContext: Activity?, theme: Int, btSure: String, btCancle: String,
                   title: String, msg: String, iPermissionDialog: IPermissionDialog?): PermissionDialog?
    {
        var dialog: PermissionDialog? = null
        // Skipping a finishing Activity avoids adding a window whose host is being torn down.
        if (mContext != null && !mContext.isFinishing)
        {
            dialog = PermissionDialog(mContext, theme)
            when
            {
                // TextUtils.isEmpty treats both null and "" as empty. With a title, the title is
                // 16f and the message 14f, both tinted ui_confirm_dialog_title. Without one, only
                // the message size changes, to 16f.
                !TextUtils.isEmpty(title) ->
                {
                    dialog.setTitleVisible(true)
                    dialog.setTitleText(title)
                    dialog.setTitleColor(ContextCompat.getColor(mContext, R.color
                            .ui_confirm_dialog_title))
                    dialog.setContentColor(ContextCompat.getColor(mContext, R.color
                            .ui_confirm_dialog_title))
                    dialog.setTitleTextSize(16f)
                    dialog.setContentTextSize(14f)
                }
                else ->
                {
                    dialog.setTitleVisible(false)
                    dialog.setContentTextSize(16f)
                }
            }
            dialog.setContentText(msg)
            dialog.setSureBtnText(btSure)
            dialog.setCancelBtnText(btCancle)
            // With cancel-on-back and cancel-on-outside-touch disabled, the two buttons are the
            // only user actions that close the dialog, so a user-driven close goes through
            // sureOnClick or cancelOnClick.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelBtnTextColor(ContextCompat.getColor(mContext, R.color.ui_alert_dialog_content))
            // The listeners need a stable non-null reference; the nullable var dialog cannot be
            // smart-cast inside the anonymous objects.
            val finalDialog: PermissionDialog = dialog
            dialog.setSureBtnClicklistener(object : PermissionDialog.BtnOnclick
            {
                override fun btnClick(v: View)
                {
                    // Dismissing before the callback means a callback that opens another dialog or
                    // screen no longer has this one on top.
                    dismissDialog(finalDialog)
                    if (iPermissionDialog != null)
                        iPermissionDialog.sureOnClick()
                }

            })
            dialog.setCancelBtnClicklistener(object : PermissionDialog.BtnOnclick
            {

                override fun btnClick(v: View)
                {
                    dismissDialog(finalDialog)
                    if (iPermissionDialog != null)
                        iPermissionDialog.cancelOnClick()
                }
            })
            // Resolves to the private one-argument helper, which shows the dialog only if it is
            // not already visible.
            showDialog(dialog)
        }
        return dialog
    }

    // Unlike the Activity overloads, this one does not check whether the host is finishing. It
    // always builds the dialog and returns null when the context cannot host its window.
    fun showDialogByConext(mContext: Context, theme: Int, btSure: String, btCancle: String,
                           title: String, msg: String, iPermissionDialog: IPermissionDialog?): PermissionDialog?
    {
        // Unlike the Activity builders, this path constructs the dialog without any precheck, so
        // the resources are loaded and the dialog is styled even if it later fails to show.
        val dialog = PermissionDialog(mContext, theme)
        when
        {
            !TextUtils.isEmpty(title) ->
            {
                dialog.setTitleVisible(true)
                dialog.setTitleText(title)
                dialog.setTitleColor(ContextCompat.getColor(mContext, R.color
                        .ui_confirm_dialog_title))
                dialog.setContentColor(ContextCompat.getColor(mContext, R.color
                        .ui_confirm_dialog_title))
                dialog.setTitleTextSize(16f)
                dialog.setContentTextSize(14f)
            }
            else ->
            {
                dialog.setTitleVisible(false)
                dialog.setContentTextSize(16f)
            }
        }
        dialog.setContentText(msg)
        dialog.setSureBtnText(btSure)
        dialog.setCancelBtnText(btCancle)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelBtnTextColor(ContextCompat.getColor(mContext, R.color.ui_alert_dialog_content))
        dialog.setSureBtnClicklistener(object : PermissionDialog.BtnOnclick
        {
            override fun btnClick(v: View)
            {
                // This captures the non-null val directly, so no extra copy is needed here.
                dismissDialog(dialog)
                if (iPermissionDialog != null)
                    iPermissionDialog.sureOnClick()
            }
        })
        dialog.setCancelBtnClicklistener(object : PermissionDialog.BtnOnclick
        {
            override fun btnClick(v: View)
            {
                dismissDialog(dialog)
                if (iPermissionDialog != null)
                    iPermissionDialog.cancelOnClick()
            }
        })
        // WindowManager throws BadTokenException when the window cannot be attached, for example
        // when the context has no valid window token. The dialog is then discarded and null is
        // returned.
        try
        {
            showDialog(dialog)
        }
        catch (e: WindowManager.BadTokenException)
        {
            return null
        }
        return dialog
    }

    /**
     * 带颜色的
     */

    fun showDialog(mContext: Activity?, theme: Int, btSure: String?, btCancle: String?,
                   title: String?, msg: String?, sureColor: Int, iPermissionDialog: IPermissionDialog?): PermissionDialog?
    {
        // Every text argument may be null, and a null leaves PermissionDialog's own default for
        // that field. Apart from that and sureColor, the steps match the first Activity builder.
        var dialog: PermissionDialog? = null
        if (mContext != null && !mContext.isFinishing)
        {
            dialog = PermissionDialog(mContext, theme)
            when
            {
                !TextUtils.isEmpty(title) ->
                {
                    dialog.setTitleVisible(true)
                    // Kotlin does not smart-cast title to non-null through TextUtils.isEmpty, so
                    // the explicit null check is still needed before setTitleText.
                    if (title != null)
                    {
                        dialog.setTitleText(title)
                    }
                    dialog.setTitleTextSize(16f)
                    dialog.setTitleColor(ContextCompat.getColor(mContext, R.color
                            .ui_confirm_dialog_title))
                    dialog.setContentColor(ContextCompat.getColor(mContext, R.color
                            .ui_confirm_dialog_title))
                    dialog.setContentTextSize(14f)
                }
                else ->
                {
                    dialog.setTitleVisible(false)
                    dialog.setContentTextSize(16f)
                }
            }
            if (msg != null)
            {
                dialog.setContentText(msg)
            }
            if (btSure != null)
            {
                dialog.setSureBtnText(btSure)
            }
            // A value of 0 is read as keeping the default color. A real color int of 0, which is
            // fully transparent, therefore cannot be requested.
            if (sureColor != 0)
            {
                dialog.setSureBtnTextColor(sureColor)
            }
            if (btCancle != null)
            {
                dialog.setCancelBtnText(btCancle)
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelBtnTextColor(ContextCompat.getColor(mContext, R.color.ui_alert_dialog_content))
            val finalDialog: PermissionDialog = dialog
            dialog.setSureBtnClicklistener(object : PermissionDialog.BtnOnclick
            {
                override fun btnClick(v: View)
                {
                    dismissDialog(finalDialog)
                    if (iPermissionDialog != null)
                        iPermissionDialog.sureOnClick()
                }
            })
            dialog.setCancelBtnClicklistener(object : PermissionDialog.BtnOnclick
            {
                override fun btnClick(v: View)
                {
                    dismissDialog(finalDialog)
                    if (iPermissionDialog != null)
                        iPermissionDialog.cancelOnClick()
                }
            })
            showDialog(dialog)
        }
        return dialog
    }

    // The isShowing guard makes a second dismiss, for example from a rapid double tap, a no-op.
    private fun dismissDialog(dialog: PermissionDialog?)
    {
        if (dialog != null && dialog.isShowing)
        {
            dialog.dismiss()
        }
    }

    // Null or already-visible dialogs are ignored, so calling this twice on the same instance
    // shows it once.
    private fun showDialog(dialog: PermissionDialog?)
    {
        if (dialog != null && !dialog.isShowing)
        {
            dialog.show()
        }
    }

}
