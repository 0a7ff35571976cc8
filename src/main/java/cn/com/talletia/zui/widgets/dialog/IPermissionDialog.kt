package cn.com.talletia.zui.widgets.dialog

/** The sure and cancel buttons of a permission or prompt dialog. */
interface IPermissionDialog {

    /** 确定按钮回调 */
    fun sureOnClick()

    /** 取消按钮回调 */
    fun cancelOnClick()
}
