/*
 * Builds a fixed-width dialog with a title, a text field capped at 20 characters, and two buttons.
 * Callers set options through config, which fills one shared Config object. show(title, input)
 * then applies the title, initial text, labels, colors and bold setting before displaying, and
 * getContent reads the trimmed input back. Button clicks go to whatever listeners Config holds at
 * click time, so listeners can be set after construction.
 */
package cn.com.talletia.app.space.ui.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.talletia.app.space.R

class GroupCreateDialog(context: Context, themeResId: Int = R.style.DialogNoTitle) : Dialog(context, themeResId) {
    // Initialized before the init block, which reads defaultWidth from it
    private var config = Config(this)

    init {
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // visible.
        this.window?.setBackgroundDrawable(ColorDrawable(0))
        var viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_group_create, null)

        val etInput = viewDialog.findViewById<EditText>(R.id.etInput)
        etInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        viewDialog.findViewById<Button>(R.id.btnLeft).setOnClickListener {
            config.leftClick?.onClick(it)
        }
        viewDialog.findViewById<Button>(R.id.btnRight).setOnClickListener {
            config.rightClick?.onClick(it)
        }

        setContentView(viewDialog)

        val dm = context.resources.displayMetrics;
        this.window?.let {
            val lp = it.attributes;
            // Converts the 295 dp width to pixels using screen density; for example, at density
            // 2.0 the window becomes 590 px wide.
            lp.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.defaultWidth, dm).toInt()
            it.attributes = lp;
        }
    }

    class Config(
        var dialog: GroupCreateDialog,
        var leftText: String? = null,
        var rightText: String? = null,
        var leftTextColor: Int? = null,
        var rightTextColor: Int? = null,
        var boldTitle: Boolean = true,
        var leftClick: View.OnClickListener? = null,
        var rightClick: View.OnClickListener? = null
    ) {
        val defaultWidth = 295f
    }

    /**
     * Runs the lambda at once on the single Config and returns the dialog, so setup can be chained
     * before show.
     */
    fun config(config: (Config) -> Unit): GroupCreateDialog {
        config.invoke(this.config)
        return this
    }

    /**
     * Trimming drops leading and trailing whitespace, so input made only of spaces returns an
     * empty string.
     */
    fun getContent() : String {
        val etInput = findViewById<EditText>(R.id.etInput)
        return etInput.text.toString().trim()
    }

    fun show(title: String = "", input:String = "") {
        var tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = title
        tvTitle.paint.isFakeBoldText = config.boldTitle
        tvTitle.visibility = View.VISIBLE
        findViewById<EditText>(R.id.etInput).setText(input)
        findViewById<EditText>(R.id.etInput).setSelection(input.length)

        val leftText = config.leftText
        // A null or empty label keeps the button text defined in the layout.
        if (leftText != null && leftText.isNotEmpty()) findViewById<Button>(R.id.btnLeft).text = config.leftText
        val rightText = config.rightText
        if (rightText != null && rightText.isNotEmpty()) findViewById<Button>(R.id.btnRight).text =config.rightText
        val leftTextColor = config.leftTextColor
        // The color value is treated as a color resource id and resolved through ContextCompat,
        // not used as a raw ARGB int.
        if (leftTextColor != null) findViewById<Button>(R.id.btnLeft).setTextColor(ContextCompat.getColor(context, leftTextColor))
        val rightTextColor = config.rightTextColor
        if (rightTextColor != null) findViewById<Button>(R.id.btnRight).setTextColor(ContextCompat.getColor(context, rightTextColor))
        // This calls the inherited no-argument Dialog.show, not this overload.
        show()
    }

}
