/*
 * Builds a dialog whose row of buttons comes from a list of button descriptions, and reports the
 * tapped button's action string to a listener. The constructor inflates the layout, fills the
 * button row and sets the window width. config then edits the shared Config, and show(title, msg)
 * fills the text views before the dialog appears. The listener is read from Config only when a
 * button is tapped, and boldTitle only when show runs, so config must come before show for the
 * title style to apply.
 */
package cn.com.talletia.app.space.ui.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.ContentDialogButtonInfo

/**
 *   <p>
 *    js调用native含button自定义弹框
 *       <br>
 */
class ContentJsCallDialog(context: Context,
                          buttons: MutableList<ContentDialogButtonInfo>? = null,
                          themeResId: Int = R.style.DialogNoTitle) : Dialog(context, themeResId){

    /**
     * Created before the init block runs, so the width read there comes from this object; config()
     * later edits this same object rather than replacing it.
     */
    private var config: Config = Config(this)

    init {

        // A transparent window background lets the inflated layout's own background define the
        // visible dialog.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        val mView = LayoutInflater.from(context).inflate(R.layout.dialog_content_js_call, null)

        if (buttons != null) {
            // Zero width with weight 1 splits the row equally, e.g. three buttons each take a
            // third of the space left after the 0.5 dp dividers.
            val layoutParams = LinearLayout.LayoutParams(
                0,
                DisplayUtil.dp2px(context, 45f),
                1f
            )
            //上下左右居中
            layoutParams.gravity = Gravity.CENTER
            for (i in 0 until buttons.size) {
                val button = buttons[i]
                mView.findViewById<LinearLayout>(R.id.llButtonContainer).addView(
                    initButton(button.name, button.action),
                    layoutParams
                )
                // Dividers go only between neighbours, so two buttons give button, line, button,
                // and one button gives no line.
                if (i < buttons.size - 1) {
                    mView.findViewById<LinearLayout>(R.id.llButtonContainer).addView(initSplitLine())
                }
            }
        }

        setContentView(mView)
        //调整dialog背景大小
        val size = context.resources.displayMetrics
        // The width is 295 dp converted with the current density, e.g. 885 px at density 3; the
        // height keeps whatever the window attributes already hold.
        window?.apply {
            val p = attributes // 获取对话框当前的参数值
            p.width =
                (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.defaultWidth, size)).toInt()
            attributes = p
        }
    }

    /**
     * 初始化按钮
     * @param name 按钮文字
     */
    private fun initButton(name: String?, action: String?): TextView {
        val button = TextView(context)
        button.gravity = Gravity.CENTER
        button.text = name
        button.textSize = 17f
        // Only the action "okAction" is drawn in red; every other action, including null, uses the
        // normal content color.
        if(action == "okAction"){
            button.setTextColor(ContextCompat.getColor(context, R.color.red))
        } else {
            button.setTextColor(ContextCompat.getColor(context, R.color.ui_confirm_dialog_content))
        }
        button.background = ContextCompat.getDrawable(context, R.drawable.ui_dialog_common_btn_selector)
        button.setOnClickListener {
            // The dialog is dismissed before the listener runs, so the callback sees it already
            // closed; with no listener, a tap only dismisses.
            dismiss()
            if(config.listener != null){
                config.listener?.onClick(action)
            }
        }
        return button
    }

    /**
     * 初始化分隔线
     */
    private fun initSplitLine(): TextView {
        val textView = TextView(context)
        textView.background =  ContextCompat.getDrawable(context, R.color.ui_alert_dialog_btn_divider_bg)
        // This strip is 0.5 dp wide and 45 dp tall, matching the button height, and serves as the
        // vertical divider.
        val width = DisplayUtil.dp2px(context, 0.5f)
        val height = DisplayUtil.dp2px(context, 45f)
        val params = LinearLayout.LayoutParams(width, height)
        textView.layoutParams = params
        return textView
    }

    class Config(
        var jsCallDialog:ContentJsCallDialog,
        var boldTitle: Boolean = true,
        var listener: OnDialogClickListener? = null
    ) {
        /**
         * This fixed width is read once in init, so setting it through config has no effect on the
         * window.
         */
        val defaultWidth: Float = 295f
    }

    /**
     * 提供待调整的dialog参数
     */
    fun config(config: Config.() -> Unit): ContentJsCallDialog {
        // Runs the block with the existing Config as receiver and returns this, so calls can
        // chain, e.g. config { listener = l }.show(msg = "text").
        this.config?.let { config(it) }
        return this
    }

    /**
     * 展示Dialog
     */
    fun show(title: String = "", msg: String){
        // An empty title or message hides its view, so show(msg = "") shows only the buttons;
        // boldTitle is applied only when a title is shown.
        if (title.isNotEmpty()) {
            findViewById<TextView>(R.id.tvTitle).text = title
            findViewById<TextView>(R.id.tvTitle).paint.isFakeBoldText = config.boldTitle
            findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        }
        if (msg.isNotEmpty()) {
            findViewById<TextView>(R.id.tvContent).text = msg
            findViewById<TextView>(R.id.tvContent).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvContent).visibility = View.GONE
        }
        show()
    }

    interface OnDialogClickListener {
        fun onClick(action: String?)
    }
}
