/*
 * Builds a dialog with one message and one bottom button, on a transparent window with a fixed
 * width in dp. Callers set the button text and click handlers through config, then call show with
 * plain or spanned text. The button text is applied only when show runs. A tap on the button runs
 * btnClick if set and otherwise dismisses the dialog, and a tap on the content runs contentClick
 * if set.
 */
package cn.com.talletia.zui.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spanned
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.annotation.StyleRes

import cn.com.talletia.zui.R

/**
 * 默认Alert对话框
 */
class AlertDialog(context: Context, @StyleRes themeResId: Int = R.style.DialogNoTitle) : Dialog(context, themeResId) {
    private var config = Config(this)

    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dialogView = LayoutInflater.from(context).inflate(R.layout.ui_dialog_alert_view, null)
        // Both listeners read config at tap time, so handlers set later through config still take
        // effect.
        dialogView.findViewById<TextView>(R.id.tvAlertContent).setOnClickListener { config.contentClick?.onClick(it) }
        // dismiss runs only when btnClick is null, because onClick returns Unit rather than null.
        dialogView.findViewById<Button>(R.id.btnBottom).setOnClickListener { config.btnClick?.onClick(it) ?: dismiss() }
        setContentView(dialogView)
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        val dialogWindow = window
        if (null != dialogWindow) {
            val layoutParams = dialogWindow.attributes
            //TypedValue主要意义就是将各种单位转换为PX像素
            layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.config.defaultWidth, displayMetrics).toInt()
            dialogWindow.attributes = layoutParams
        }
    }

    /**
     * Runs the block on the existing Config and returns this dialog, so the call can be chained
     * straight into show.
     */
    open fun config(config: Config.() -> Unit): AlertDialog {
        this.config.config()
        return this
    }

    /**
     * 显示文本
     * @param msg 显示的String文本
     */
    open fun show(msg: String) {
        // A null or empty btnText keeps the button label set in the layout.
        if (config.btnText?.isNotEmpty() == true) {
            val button = findViewById<Button>(R.id.btnBottom)
            button.text = config.btnText
        }
        val tvAlertContent = findViewById<TextView>(R.id.tvAlertContent)
        tvAlertContent.text = msg
        show()
    }

    /**
     * 显示文本
     * @param spannedMsg 显示的Spanned文本
     */
    open fun show(spannedMsg: Spanned) {
        if (config.btnText?.isNotEmpty() == true) {
            val button = findViewById<Button>(R.id.btnBottom)
            button.text = config.btnText
        }
        val tvAlertContent = findViewById<TextView>(R.id.tvAlertContent)
        tvAlertContent.text = spannedMsg
        show()
    }

    class Config(
        var dialog: AlertDialog,
        var btnText: String? = null,
        var contentClick: View.OnClickListener? = null,
        var btnClick: View.OnClickListener? = null
    ) {
        val defaultWidth: Float = 295f
    }

}
