/*
 * Builds and shows PermissionDialog instances for an Activity, using resource strings or text from
 * the caller. Each public helper resolves the button, title and message strings, then passes them
 * to one of two showDialog overloads. Those overloads set title visibility and text sizes, block
 * cancel by back press or outside touch, and wire both buttons to dismiss first and then call the
 * IPermissionDialog callback. The returned dialog, or null, is the caller's handle for a later
 * dismissDialog call.
 */
package cn.com.talletia.zui.widgets.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import cn.com.talletia.zui.R

object PermissionDialogUtil {

	private val tokenInfoDialog: PermissionDialog? = null

	fun showPermissionInfo(mContext: Activity, msg: String,
						   iPermissionDialog: IPermissionDialog) {
		val btSure = mContext.getString(R.string.permission_set)
		val btCancle = mContext.getString(R.string.permission_common_cancel)
		val title = mContext.getString(R.string.permission_title)
		// Theme 2 is passed to PermissionDialog unchanged, and the sure button reads
		// permission_set instead of the confirm string.
		showDialog(mContext, 2, btSure, btCancle, title,
				msg, iPermissionDialog)
	}

	/**
	 * 温馨提示
	 */
	fun showPromptMessage(mContext: Activity, title: String, msg: String,
						  iPermissionDialog: IPermissionDialog) {
		val btSure = mContext.getString(R.string.permission_common_confirm)
		val btCancle = mContext.getString(R.string.permission_common_cancel)
		showDialog(mContext, 2, btSure, btCancle, title, msg,
				iPermissionDialog)
	}

	fun showPromptMessage(mContext: Activity, title: String?, msg: String?, sureTxt: String?, sureColor: Int, iPermissionDialog: IPermissionDialog?) {
		// The cancel label comes from str_cancel, not permission_common_cancel. A sureColor of 0
		// keeps the dialog's own sure-button colour.
		showDialog(mContext, 2, sureTxt, mContext.getString(R.string.str_cancel), title, msg, sureColor, iPermissionDialog)
	}

	/**
	 * 单个按钮
	 */
	fun showPromptMessageSingle(mContext: Activity, title: String, msg: String,
								iPermissionDialog: IPermissionDialog) {
		val btSure = mContext.getString(R.string.permission_common_confirm)
		val btCancle = mContext.getString(R.string.permission_common_cancel)
		// Passes theme 1 where the other helpers pass 2, but still sets a cancel label, so the
		// buttons actually shown depend on PermissionDialog.
		showDialog(mContext, 1, btSure, btCancle, title, msg,
				iPermissionDialog)
	}

	fun showOpenGPSDialog(mContext: Activity, iPermissionDialog: IPermissionDialog) {
		val btSure = mContext.getString(R.string.permission_common_confirm)
		val btCancle = mContext.getString(R.string.permission_common_cancel)
		val title = mContext.getString(R.string.permission_title)
		val msg = mContext.getString(R.string.gps_permission)
		showDialog(mContext, 2, btSure, btCancle, title, msg,
				iPermissionDialog)
	}

	fun showNoGPSPermission(mContext: Activity, iPermissionDialog: IPermissionDialog) {
		val btSure = mContext.getString(R.string.permission_common_confirm)
		val btCancle = mContext.getString(R.string.permission_common_cancel)
		val title = mContext.getString(R.string.permission_title)
		val msg = mContext.getString(R.string.gps_permission)
		showDialog(mContext, 2, btSure, btCancle, title, msg,
				iPermissionDialog)
	}

	fun showPermissionDialog(mContext: Activity, msg: String,
							 iPermissionDialog: IPermissionDialog) {
		val btSure = mContext.getString(R.string.permission_common_confirm)
		val btCancle = mContext.getString(R.string.permission_common_cancel)
		// An empty title takes the untitled branch of showDialog, so the title is hidden and the
		// message is drawn at 16f.
		showDialog(mContext, 1, btSure, btCancle, "", msg,
				iPermissionDialog)
	}

	/**
	 * @param title    如果是null或""不显示
	 */
	fun showDialog(mContext: Activity?, theme: Int, btSure: String, btCancle: String,
				   title: String, msg: String, iPermissionDialog: IPermissionDialog?): PermissionDialog? {
		// Builds nothing and returns null when the Activity is null or finishing, so callers must
		// handle a null result.
		if (mContext != null && !mContext.isFinishing()) {
			val dialog = PermissionDialog(mContext, theme)
			// TextUtils.isEmpty treats null and "" alike. For example, title "" gives no title and
			// 16f content, while "Notice" gives a 16f title and 14f content.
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
			dialog.setCancelBtnText(btCancle)
			// Back press and outside taps are turned off, so the dialog closes only through its
			// buttons or dismissDialog.
			dialog.setCancelable(false)
			dialog.setCanceledOnTouchOutside(false)
			dialog.setSureBtnClicklistener(object : PermissionDialog.BtnOnclick {
				override fun btnClick(view: View) {
					// The dialog is dismissed before the callback runs, so a callback that opens
					// another dialog or finishes the Activity acts after this one is closed.
					dismissDialog(dialog)
					if (iPermissionDialog != null) {
						iPermissionDialog.sureOnClick()
					}
				}
			})
			dialog.setCancelBtnClicklistener(object : PermissionDialog.BtnOnclick {
				override fun btnClick(view: View) {
					dismissDialog(dialog)
					if (iPermissionDialog != null) {
						iPermissionDialog.cancelOnClick()
					}
				}
			})
			// Goes to the private overload, which shows the dialog only if it is not already
			// showing.
			showDialog(dialog)
			return dialog
		}
		return null
	}

	/**
	 * 自定义样式的弹窗，可自定义确定按钮文字颜色、标题(如果是null或""不显示)，text内容为null不显示
	 */
	fun showDialog(mContext: Activity?, theme: Int, btSure: String?, btCancle: String?,
				   title: String?, msg: String?, sureColor: Int, iPermissionDialog: IPermissionDialog?): PermissionDialog? {
		if (mContext != null && !mContext.isFinishing()) {
			val dialog = PermissionDialog(mContext, theme)
			if (!TextUtils.isEmpty(title)) {
				dialog.setTitleVisible(true)
				// The let is only there for the null check; isEmpty has already ruled out null on
				// this branch.
				title?.let { dialog.setTitleText(it) }
				dialog.setTitleTextSize(16f)
				dialog.setContentTextSize(14f)
			} else {
				dialog.setTitleVisible(false)
				dialog.setContentTextSize(16f)
			}
			// A null msg, btSure or btCancle leaves that part of the dialog at whatever text
			// PermissionDialog already has.
			msg?.let { dialog.setContentText(it) }
			btSure?.let { dialog.setSureBtnText(it) }
			// Zero means "keep the default colour", so a colour value of exactly 0 cannot be
			// applied to the sure button.
			if (0 != sureColor) dialog.setSureBtnTextColor(sureColor)
			btCancle?.let { dialog.setCancelBtnText(it) }
			dialog.setCancelable(false)
			dialog.setCanceledOnTouchOutside(false)
			dialog.setSureBtnClicklistener(object : PermissionDialog.BtnOnclick {
				override fun btnClick(view: View) {
					dismissDialog(dialog)
					if (iPermissionDialog != null) {
						iPermissionDialog.sureOnClick()
					}
				}
			})
			dialog.setCancelBtnClicklistener(object : PermissionDialog.BtnOnclick {
				override fun btnClick(view: View) {
					dismissDialog(dialog)
					if (iPermissionDialog != null) {
						iPermissionDialog.cancelOnClick()
					}
				}
			})
			showDialog(dialog)
			return dialog
		}
		return null
	}

	/**
	 * Does nothing for null or for a dialog that is not showing, so both the button handlers and
	 * outside callers can call it on the same dialog.
	 */
	fun dismissDialog(dialog: PermissionDialog?) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss()
			}
		}
	}

	/**
	 * Skips a null dialog or one that is already showing, so show is never called twice on the
	 * same instance.
	 */
	private fun showDialog(dialog: PermissionDialog?) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show()
		}
	}
}
