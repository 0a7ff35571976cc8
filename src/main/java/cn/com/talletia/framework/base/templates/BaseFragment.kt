/*
 * Adds a lazily created loading dialog to a Fragmentation SupportFragment. showProgress builds it
 * once a context exists and shows it if hidden, hideProgress dismisses it only while attached, and
 * onDestroy dismisses and drops it.
 */
package cn.com.talletia.framework.base.templates

import android.app.Dialog
import android.content.Context
import cn.com.talletia.zui.widgets.dialog.LoadingDialog
import me.yokeyword.fragmentation.SupportFragment

open class BaseFragment : SupportFragment() {

    /**
     * Holds the runtime subclass name.
     */
    val TAG = javaClass.simpleName

    private var mDialog: Dialog? = null

    open fun showProgress(touchCancelable: Boolean = false) {
        if (mDialog == null && context != null) {
            mDialog = LoadingDialog(context!!)
        }

        if (mDialog != null && !mDialog!!.isShowing) {
            mDialog?.show()
        }
    }

    open fun hideProgress() {
        if (mDialog != null && activity != null && isAdded && mDialog != null && mDialog!!.isShowing) {
            mDialog?.dismiss()
        }
    }

    override fun onDestroy() {
        mDialog?.dismiss()
        mDialog = null
        super.onDestroy()
    }
}
