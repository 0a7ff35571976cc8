/*
 * Defines a dialog with a title, a message and up to two buttons, inflated from a fixed layout and
 * sized as a fraction of the screen. The constructor's themeResId is not used as a style; the
 * dialog always uses R.style.menu_dialog, and the integer only decides which buttons stay visible.
 * The setters look up views by id and change them after construction, and the two listener setters
 * forward clicks to a BtnOnclick callback without closing the dialog themselves.
 */
package com.talletia.ztetransiturl.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.talletia.ztetransiturl.R

class PermissionDialog : Dialog {

    constructor(context: Context,themeResId:Int) : super(context, R.style.menu_dialog) {
        setContentView(R.layout.dialog_permission)
        // An empty BitmapDrawable draws nothing, so the window frame adds no background of its own
        // around the layout.
        window!!.setBackgroundDrawable(BitmapDrawable())
        // Must follow setContentView, because initViews looks up views in the inflated layout.
        initViews(themeResId)
        val d = context.resources.displayMetrics
        val params = window!!.attributes
        // Example on a 1080x2400 screen: height 1440, width 1026, and a vertical offset of 360
        // pixels.
        params.height = (d.heightPixels * 0.6).toInt()
        params.width = (d.widthPixels * 0.95).toInt()
        params.y = (d.heightPixels * 0.15).toInt()
        window!!.attributes = params
    }


    override fun show() {
        if(context == null){
            return
        }
        super.show()
    }

    private fun initViews(themeResId:Int) {
        // Mode 1 leaves only the sure button, with no divider. Mode 0 hides both buttons, and any
        // other value keeps both.
        if(themeResId ==1){
            findViewById<Button>(R.id.dialog_btn_cancel).visibility = View.GONE
            findViewById<TextView>(R.id.dialog_line).visibility = View.GONE
        } else if (themeResId == 0){
            findViewById<Button>(R.id.dialog_btn_cancel).visibility = View.GONE
            findViewById<TextView>(R.id.dialog_line).visibility = View.GONE
            findViewById<Button>(R.id.dialog_btn_sure).visibility = View.GONE
        }
    }

    /**
     * Callback type for the two button listeners; it receives the clicked view.
     */
    interface BtnOnclick {
        fun btnClick(v: View?)
    }

    //==============================================[按钮点击监听]
    fun setSureBtnClicklistener(btnOnclick: BtnOnclick?) {
        // Each call replaces the previous listener. A null callback leaves a click that does
        // nothing, and the dialog stays open.
        findViewById<Button>(R.id.dialog_btn_sure).setOnClickListener { v ->
            if (btnOnclick != null) {
                btnOnclick.btnClick(v)
            }
        }
    }

    fun setCancelBtnClicklistener(onclick: BtnOnclick?) {
        findViewById<Button>(R.id.dialog_btn_cancel).setOnClickListener { v ->
            if (onclick != null) {
                onclick.btnClick(v)
            }
        }
    }


    //===========================================[标题]
    fun setTitleVisible(isVisible: Boolean) {
        findViewById<TextView>(R.id.dialog_tv_title).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setTitleText(str: String?) {
        findViewById<TextView>(R.id.dialog_tv_title).text = str
    }


    fun setTitleTextSize(f: Float) {
        // The single-argument setTextSize treats the value as scaled sp units.
        findViewById<TextView>(R.id.dialog_tv_title).setTextSize(f)
    }


    //===========================================[内容]
    fun setContentText(str: String?) {
        findViewById<TextView>(R.id.dialog_tv_content).text = str
    }

    fun setContentGravity(gravity: Int) {
        findViewById<TextView>(R.id.dialog_tv_content).gravity = gravity
    }


    fun setContentTextSize(f: Float) {
        findViewById<TextView>(R.id.dialog_tv_content).setTextSize(f)
    }

    fun setContentTextHtml(str: String?) {
        // Parses the string as HTML, so markup such as bold tags is rendered rather than shown as
        // text.
        findViewById<TextView>(R.id.dialog_tv_content).text = Html.fromHtml(str)
    }

    //===========================================[按钮]
    fun setSureBtnText(str: String?) {
        findViewById<Button>(R.id.dialog_btn_sure).text = str
    }

    fun setSureBtnTextColor(color: Int) {
        findViewById<Button>(R.id.dialog_btn_sure).setTextColor(color)
    }

    fun setSureBtnTextSize(f: Float) {
        findViewById<Button>(R.id.dialog_btn_sure).setTextSize(f)
    }

    fun setCancelBtnText(str: String?) {
        findViewById<Button>(R.id.dialog_btn_cancel).text = str
    }

    fun setCancelBtnTextColor(color: Int) {
        findViewById<Button>(R.id.dialog_btn_cancel).setTextColor(color)
    }

    fun setCancelBtnTextSize(f: Float) {
        findViewById<Button>(R.id.dialog_btn_cancel).setTextSize(f)
    }


}
