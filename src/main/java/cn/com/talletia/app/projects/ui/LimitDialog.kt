/*
 * Shows a centered message dialog with a transparent window background, a text from the caller and
 * an OK button whose click handler the caller supplies. The constructor sets the content layout,
 * so setContentText and setButtonListener work on any built instance, and show sizes the window
 * once it is displayed.
 */
package cn.com.talletia.app.projects.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.zui.R

class LimitDialog : Dialog {

  constructor(context: Context) : this(context, R.style.menu_dialog)

  constructor(context: Context, themeResId: Int) : super(context, themeResId) {
    setContentView(cn.com.talletia.app.projects.R.layout.project_limit_dialog)
    val window = this.window
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    initViews()
  }

  private fun initViews(){

  }

  fun setContentText(text: String) {
    val view = findViewById<TextView>(cn.com.talletia.app.projects.R.id.project_limit_context)
    view.text = text
  }

  fun setButtonListener(okListener: View.OnClickListener){
    findViewById<TextView>(cn.com.talletia.app.projects.R.id.project_limit_ok_button).setOnClickListener(okListener)
  }

  override fun show() {
    super.show()
    val attributes = window?.attributes
    attributes?.run { gravity = Gravity.CENTER }
    attributes?.run { width = WindowManager.LayoutParams.MATCH_PARENT }
    attributes?.run { height = WindowManager.LayoutParams.WRAP_CONTENT }
    // MATCH_PARENT width plus 50dp left and right padding on the decor view keeps the dialog 50dp
    // in from each screen edge.
    window?.run { decorView?.setPadding(DisplayUtil.dip2px(this@LimitDialog.context, 50f).toInt(), 0, DisplayUtil.dip2px(this@LimitDialog.context, 50f).toInt(), 0) }
    window?.setAttributes(attributes)
  }

}
