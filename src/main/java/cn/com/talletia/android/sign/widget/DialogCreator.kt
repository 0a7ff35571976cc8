/*
 * Builds dialogs in code, without a layout resource.
 */
package cn.com.talletia.android.sign.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 创建对话框
 */
object DialogCreator {

    /** 转圈加上提示文字的加载框，不可点外部取消 */
    fun createGroupLoadingDialog(context: Context, msg: String): Dialog {
        // Converts 16 dp to pixels: density 2.0 gives 32.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        // The spinner sits above the message in a centred vertical column.
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(TextView(context).apply { text = msg })
        }
        return Dialog(context).apply {
            setContentView(content)
            // The back key can still cancel the dialog, since only touches outside it are
            // disabled.
            setCanceledOnTouchOutside(false)
        }
    }
}
