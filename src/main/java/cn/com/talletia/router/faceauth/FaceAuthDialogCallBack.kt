package cn.com.talletia.router.faceauth

import android.app.Dialog

/** The buttons of the password check dialog: confirm hands over the text typed in. */
interface FaceAuthDialogCallBack {
    fun clickConfirmButton(editDialog: Dialog, msg: String)

    fun clickCancelButton()
}
