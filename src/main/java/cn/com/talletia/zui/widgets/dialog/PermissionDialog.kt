/*
 * Shows a permission hint popup whose title, content and buttons are changed through setters that
 * write straight to views looked up once in initViews. The theme argument is not a style: the
 * style is fixed, and the integer picks a button layout. With 1 only the confirm button remains,
 * with 0 both buttons and the divider are hidden, and any other value keeps both. The window is
 * sized in init as a fraction of the screen, and show() does nothing when the stored context is
 * null.
 */
package cn.com.talletia.zui.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.com.talletia.zui.R

/**
 * @description:权限提示弹框
 */
class PermissionDialog(context: Context?, private val theme: Int) : Dialog(context, R.style.tip_dialog) {
    private var dialog_tv_title: TextView? = null
    private var dialog_tv_content: TextView? = null
    private var dialog_btn_sure: Button? = null
    private var dialog_btn_cancel: Button? = null
    private var dialog_line: TextView? = null
    /**
     * Stored separately from the Dialog's own context and checked by show().
     */
    internal var context: Context? = null

    init {
        this.context = context
        setContentView(R.layout.dialog_permission)
        // An empty BitmapDrawable replaces the theme's window background, so only the layout
        // draws.
        window!!.setBackgroundDrawable(BitmapDrawable())

        initViews()

        val resources = context!!.resources //这里获取resources
        val dm = resources.displayMetrics //获取资源dm
        val p = window!!.attributes //获取对话框当前的参数值
        // On a 1080 x 1920 screen this gives a 1026 x 1152 window shifted 288 px along y from its
        // gravity position.
        p.height = (dm.heightPixels * 0.6).toInt() //高度设置为屏幕的0.6
        p.width = (dm.widthPixels * 0.95).toInt() //宽度设置为屏幕的0.95
        p.y = (dm.heightPixels * 0.15).toInt()
        window!!.attributes = p //设置生效
    }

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
        if (theme == 1) {
            dialog_btn_cancel!!.visibility = View.GONE
            dialog_line!!.visibility = View.GONE
        } else if (theme == 0) {
            dialog_btn_cancel!!.visibility = View.GONE
            dialog_line!!.visibility = View.GONE
            dialog_btn_sure!!.visibility = View.GONE
        }
    }

    interface BtnOnclick {
        fun btnClick(view: View)
    }

    //确定按钮点击事件
    fun setSureBtnClicklistener(btnOnclick: BtnOnclick?) {
        // The listener is attached at call time and does not dismiss the dialog; a null callback
        // leaves the button clickable but doing nothing.
        dialog_btn_sure!!.setOnClickListener { v ->
            btnOnclick?.btnClick(v)
        }
    }

    //取消按钮点击事件
    fun setCancelBtnClicklistener(onclick: BtnOnclick?) {
        dialog_btn_cancel!!.setOnClickListener { v ->
            onclick?.btnClick(v)
        }
    }

    //设置标题是否可见
    fun setTitleVisible(isVisible: Boolean) {
        dialog_tv_title!!.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    //设置标题文字
    fun setTitleText(str: String) {
        dialog_tv_title!!.text = str
    }

    //设置标题文字大小
    fun setTitleTextSize(size: Float) {
        // TextView.setTextSize(float) treats size as sp, and the same holds for the other size
        // setters here.
        dialog_tv_title!!.textSize = size
    }

    //设置内容文字
    fun setContentText(str: String) {
        dialog_tv_content!!.text = str
    }

    //设置内容显示位置
    fun setContentGravity(gravity: Int) {
        dialog_tv_content!!.gravity = gravity
    }

    //设置内容文字大小
    fun setContentTextSize(size: Float) {
        dialog_tv_content!!.textSize = size
    }

    fun setContentTextHtml(str: String) {
        // Html.fromHtml parses the markup into styled text, while setContentText shows the string
        // as it is.
        dialog_tv_content!!.text = Html.fromHtml(str)
    }

    //设置确定按钮文字
    fun setSureBtnText(str: String) {
        dialog_btn_sure!!.text = str
    }

    //设置确定按钮文字颜色
    fun setSureBtnTextColor(color: Int) {
        // Here color is an ARGB value, not a resource ID as in ConfirmDialog's Config.
        dialog_btn_sure!!.setTextColor(color)
    }

    //设置确定按钮文字大小
    fun setSureBtnTextSize(size: Float) {
        dialog_btn_sure!!.textSize = size
    }

    //设置取消按钮文字
    fun setCancelBtnText(str: String) {
        dialog_btn_cancel!!.text = str
    }

    //设置取消按钮文字颜色
    fun setCancelBtnTextColor(color: Int) {
        dialog_btn_cancel!!.setTextColor(color)
    }

    //设置取消按钮文字大小
    fun setCancelBtnTextSize(size: Float) {
        dialog_btn_cancel!!.textSize = size
    }
}
