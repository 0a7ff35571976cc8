/*
 * A dialog that shows a selection limit message with a single OK button. The constructor inflates
 * the layout, so the text and listener setters can find their views right after construction.
 * show() sizes and positions the window each time it opens.
 */
package cn.com.talletia.ztesearch.entrance.utils

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.ztesearch.R

/**
 * 项目选择数量限制提示dialog
 */
class ProjectLimitDialog : Dialog {

    /**
     * Falls back to the menu_dialog style.
     */
    constructor(context: Context) : this(context, R.style.menu_dialog)
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        this.setContentView(R.layout.election_project_limit_dialog)
        // A transparent window background, so only the layout's own drawing shows.
        this.window?.setBackgroundDrawable(ColorDrawable(0))
        initViews()
    }

    /**
     * 初始化视图
     */
    private fun initViews() {

    }

    fun setContentText(text: String) {
        findViewById<TextView>(R.id.project_limit_context).text = text
    }

    /**
     * Only the OK button gets this listener; the dialog does not close itself here.
     */
    fun setButtonListener(okListener: View.OnClickListener) {
        findViewById<TextView>(R.id.project_limit_ok_button).setOnClickListener(okListener)
    }

    /**
     * Shows the dialog centered, full width, with horizontal padding of 50dp.
     */
    override fun show() {
        // Calls the parent first, so the window exists before its attributes and padding are
        // changed.
        super.show()

        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.CENTER
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Converts 50 dp to pixels for each side, so the gap stays the same across screen
        // densities.
        window?.decorView?.setPadding(
            DisplayUtil.dip2px(context, 50f).toInt(),
            0,
            DisplayUtil.dip2px(context, 50f).toInt(),
            0
        )
        // Assigns the attributes back, because changing the fetched copy alone does not update the
        // window.
        window?.attributes = layoutParams
    }
}
