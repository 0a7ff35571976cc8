/*
 * Shows a dialog built from the dialog_permission layout, with a title, content text, confirm and
 * cancel buttons and a divider line. The constructor sets the layout, finds the views and applies
 * the button mode from theme. It then sizes the window relative to the screen. The setters change
 * text, colors, sizes, gravity and click handlers on the views found in the constructor, so they
 * can be used as soon as it returns. Click handlers come in through the nested BtnOnclick
 * interface.
 */
package org.reactnative.camera.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView
import org.reactnative.camera.R

/**
 * The Dialog style is always R.style.tip_dialog; the theme argument only selects which buttons
 * show.
 */
class PermissionDialog(context: Context?, theme: Int) : Dialog(context, R.style.tip_dialog) {
    private val theme: Int
    private var dialog_tv_title: TextView? = null
    private var dialog_tv_content: TextView? = null
    private var dialog_btn_sure: Button? = null
    private var dialog_btn_cancel: Button? = null
    private var dialog_line: TextView? = null
    internal var context: Context? = null
    /**
     * context is internal and writable, so show does nothing once it has been set to null.
     */
    override fun show() {
        if (context == null) {
            return
        }
        super.show()
    }

    private fun initViews() {
        dialog_tv_title = findViewById<View>(R.id.dialog_tv_title) as TextView
        dialog_tv_content = findViewById<View>(R.id.dialog_tv_content) as TextView
        dialog_btn_sure = findViewById<View>(R.id.dialog_btn_sure) as Button
        dialog_btn_cancel = findViewById<View>(R.id.dialog_btn_cancel) as Button
        dialog_line = findViewById<View>(R.id.dialog_line) as TextView

        // Mode 1 shows only the confirm button, 0 hides both buttons and the line, and 2 shows all
        // three; any other value keeps the layout's own visibility.
        if (theme == 1) {

            dialog_btn_cancel!!.visibility = View.GONE;
            dialog_line!!.visibility = View.GONE;

        } else if (theme == 0) {
            dialog_btn_cancel!!.visibility = View.GONE;
            dialog_line!!.visibility = View.GONE;
            dialog_btn_sure!!.visibility = View.GONE;
        } else if (theme == 2) {

            dialog_btn_cancel!!.visibility = View.VISIBLE;
            dialog_line!!.visibility = View.VISIBLE;
            dialog_btn_sure!!.visibility = View.VISIBLE;

        }
    }

    /**
     * 设置确定按钮的点击事件
     *
     * @param btnOnclick
     */
    fun setSureBtnClicklistener(btnOnclick: BtnOnclick?) {
        // Replaces any earlier listener. A null btnOnclick makes the click do nothing, and the
        // click does not dismiss the dialog by itself.
        dialog_btn_sure!!.setOnClickListener(View.OnClickListener { v ->
            if (btnOnclick != null) {
                btnOnclick.btnClick(v)
            }
        })
    }

    /**
     * 设置取消按钮点击事件
     *
     * @param onclick
     */
    fun setCancelBtnClicklistener(onclick: BtnOnclick?) {
        dialog_btn_cancel!!.setOnClickListener(View.OnClickListener { v ->
            if (onclick != null) {
                onclick.btnClick(v)
            }
        })
    }

    /**
     * 显示或关闭Title
     *
     * @param isVisible
     */
    fun setTitleVisible(isVisible: Boolean) {
        dialog_tv_title!!.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 设置Title字体颜色
     *
     * @param color
     */
    fun setTitleColor(color: Int) {
        dialog_tv_title!!.setTextColor(color)
        // Setting the title color also makes the title bold.
        dialog_tv_title!!.setTypeface(Typeface.DEFAULT_BOLD)
    }

    /**
     * 设置Content字体颜色
     *
     * @param color
     */
    fun setContentColor(color: Int) {
        dialog_tv_content!!.setTextColor(color)
    }

    fun setTitleText(str: String) {
        dialog_tv_title!!.text = str
    }

    fun setTitleTextSize(size: Float) {
        dialog_tv_title!!.textSize = size
    }

    fun setContentText(str: String) {
        dialog_tv_content!!.text = str
    }

    /**
     * 设置Content位置
     * @param gravity
     */
    fun setContentGravity(gravity: Int) {
        dialog_tv_content!!.gravity = gravity
    }

    fun setContentTextSize(size: Float) {
        dialog_tv_content!!.textSize = size
    }

    fun setContentTextHtml(str: String) {
        // Renders HTML markup in the content text instead of showing the tags literally.
        dialog_tv_content!!.text = Html.fromHtml(str)
    }

    fun setSureBtnText(str: String) {
        dialog_btn_sure!!.text = str
    }

    fun setSureBtnTextColor(color: Int) {
        dialog_btn_sure!!.setTextColor(color)
    }

    fun setSureBtnTextSize(size: Float) {
        dialog_btn_sure!!.textSize = size
    }

    fun setCancelBtnText(str: String) {
        dialog_btn_cancel!!.text = str
    }

    fun setCancelBtnTextColor(color: Int) {
        dialog_btn_cancel!!.setTextColor(color)
    }

    fun setCancelBtnTextSize(size: Float) {
        dialog_btn_cancel!!.textSize = size
    }

    interface BtnOnclick {
        fun btnClick(view: View)
    }

    init {
        this.context = context
        this.theme = theme
        setContentView(R.layout.dialog_permission)
        // An empty BitmapDrawable replaces the window background, so only the layout's own
        // background shows.
        window!!.setBackgroundDrawable(BitmapDrawable())
        initViews()
        val outMetrics = context!!.resources.displayMetrics
        val dialogWindow = window!!
        val lp = dialogWindow.attributes
        // Example: on a 1080x1920 screen the window is 810 wide and 1152 tall, with a y offset of
        // 288 applied relative to the window gravity.
        lp.height = (outMetrics.heightPixels * 0.6).toInt()
        lp.width = (outMetrics.widthPixels * 0.75).toInt()
        lp.y = (outMetrics.heightPixels * 0.15).toInt()
        // Assigning the attributes back makes the window apply the new size and offset.
        window!!.attributes = lp
    }
}
