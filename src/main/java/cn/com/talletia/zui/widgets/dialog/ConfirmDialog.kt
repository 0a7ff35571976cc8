/*
 * Shows a confirmation popup with an optional title, a message and two buttons, driven by a nested
 * Config holder. The constructor inflates the layout, wires both buttons to whatever listeners
 * Config holds at click time, and fixes the window width. config() edits that shared Config, and
 * show(title, msg) copies its texts, colors and bold flag onto the views before displaying. So
 * config() must run before show() for text and color settings to appear, while click handlers may
 * be set at any point.
 */
package cn.com.talletia.zui.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.talletia.zui.R

/**
 *@description:确认弹窗
 */
class ConfirmDialog constructor(context: Context, themeResId: Int =R.style.DialogNoTitle) :Dialog(context,themeResId){
    private var config = Config(this)

    init {
        //设置窗口背景为透明，这样就只会显示布局dialog的圆角
        window?.setBackgroundDrawable(ColorDrawable(0))
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_view, null)
        // The listener reads config.leftClick on every click, so handlers assigned through
        // config() after construction still fire; a button press does not dismiss the dialog on
        // its own.
        inflate.findViewById<Button>(R.id.btnLeft).setOnClickListener {
            config.leftClick?.onClick(it)
        }
        inflate.findViewById<Button>(R.id.btnRight).setOnClickListener {
            config.rightClick?.onClick(it)
        }
        setContentView(inflate)

        //设置dialog宽度，单位为dp
        val displayMetrics = context.resources.displayMetrics
        window?.run {
            val params = attributes
            // Converts the fixed 295 dp width to pixels, for example 590 px at a density of 2.0.
            params.width =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.defaultWidth, displayMetrics).toInt()
            attributes = params
        }
    }

    fun config(config: Config.()->Unit): ConfirmDialog {
        this.config.run(config)
        return this
    }

    fun setContentClickListener(listener: View.OnClickListener){
        findViewById<TextView>(R.id.tvContent).setOnClickListener(listener)
    }

    /**
     * Title visibility is reset on every call, but button texts and colors are only overwritten
     * when set, so values from an earlier call stay on a reused dialog.
     */
    fun show(title :String="", msg :CharSequence){
        findViewById<TextView>(R.id.tvContent).text = msg
        if(title.isNotEmpty()) {
            findViewById<TextView>(R.id.tvTitle).text = title
            findViewById<TextView>(R.id.tvTitle).paint.isFakeBoldText = config.boldTitle
            findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        }
        config.leftText?.let {
            if (it.isNotEmpty()){
                findViewById<Button>(R.id.btnLeft).text = it
            }
        }
        config.rightText?.let {
            if (it.isNotEmpty()){
                findViewById<Button>(R.id.btnRight).text = it
            }
        }
        config.leftTextColor?.let {
            // leftTextColor and rightTextColor are color resource IDs, resolved here against the
            // context.
            findViewById<Button>(R.id.btnLeft).setTextColor(ContextCompat.getColor(context, it))
        }
        config.rightTextColor?.let {
            findViewById<Button>(R.id.btnRight).setTextColor(ContextCompat.getColor(context, it))
        }
        show()
    }

    class Config(var dialog: ConfirmDialog,
                 var leftText :String?=null,
                 var rightText :String?=null,
                 var leftTextColor :Int?=null,
                 var rightTextColor :Int?=null,
                 var boldTitle: Boolean = true,
                 var leftClick :View.OnClickListener?=null,
                 var rightClick: View.OnClickListener?=null) {
        val defaultWidth=295f
    }
}
