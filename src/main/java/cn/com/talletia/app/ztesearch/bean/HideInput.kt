/*
 * Hides the soft keyboard using the window token of the given view, and does nothing when the
 * input method manager is not active.
 */
package cn.com.talletia.app.ztesearch.bean

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class HideInput(var mContext:Context,var mEditText:View) {
    /**
     *隐藏输入窗口
     */
    fun hideInput(){
        val manager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if(manager.isActive) {
            manager.hideSoftInputFromWindow(mEditText.windowToken, 0)
        }
    }
}
