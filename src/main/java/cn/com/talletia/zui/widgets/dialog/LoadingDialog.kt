/*
 * Builds a full-screen loading popup that neither the back key nor an outside touch can cancel, so
 * it stays until dismissed in code; its message is set through setLoadingText.
 */
package cn.com.talletia.zui.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import cn.com.talletia.zui.R

/**
 *@description:loading窗口
 */
class LoadingDialog constructor(context: Context,themeResId:Int=R.style.DialogNoTitle):Dialog(context,themeResId) {
    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_loading_view, null)
        //设置getCancelable ()返回true/false表示返回按键能否关闭dialog，默认是true
        setCancelable(false)
        //设置是否点击外围解散。默认为true，true则点击外围可以解散， fasle则反之
        setCanceledOnTouchOutside(false)
        //设置此行代码，整个屏幕大小就能填充了
        setContentView(inflate, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT))
        // A dim amount of 0 leaves the content behind the dialog undarkened.
        window?.setDimAmount(0F)
    }

    //设置显示text
    fun setLoadingText(text: String){
        // Works even before show(), since the layout is attached in init.
        findViewById<TextView>(R.id.loadingTxt).text=text
    }
}
