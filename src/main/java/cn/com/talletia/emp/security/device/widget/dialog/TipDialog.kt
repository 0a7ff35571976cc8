package cn.com.talletia.emp.security.device.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.NonNull

import cn.com.talletia.emp.security.R

/**
 * A custom dialog class
 */
internal class TipDialog : Dialog {
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var btnSure: Button? = null
    private var btnCancel: Button? = null
    private var buttonLayout: LinearLayout? = null

    /**
     * Constructor for dialog instance
     *
     * @param context     context from which the dialog was called
     * @param isShowOkBt  is show the ok button of the dialog
     * @param isShowCancleBt  is show the cancel button of the dialog
     */
    constructor(@NonNull context: Context, isShowOkBt: Boolean, isShowCancleBt: Boolean): this(context) {
        setContentView(R.layout.security_dialog_device_tip)
        // Colour 0 is fully transparent, so only the layout's own background shows.
        this.window?.setBackgroundDrawable(ColorDrawable(0))
        initViews(isShowOkBt, isShowCancleBt)
    }

    private fun initViews(isShowOkBt: Boolean, isShowCancleBt: Boolean) {
        tvTitle = findViewById(R.id.tv_title)
        tvContent = findViewById(R.id.tv_content)
        btnSure = findViewById(R.id.btn_sure)
        btnCancel = findViewById(R.id.btn_cancel)
        buttonLayout = findViewById(R.id.ll_button)
        val buttonLine: View = findViewById<View>(R.id.dialog_line)!!

        btnCancel!!.visibility = if (isShowCancleBt) View.VISIBLE else View.GONE
        btnSure!!.visibility = if (isShowOkBt) View.VISIBLE else View.GONE
        // The divider between the buttons shows only when both buttons are visible.
        buttonLine.visibility = if (isShowCancleBt && isShowOkBt) View.VISIBLE else View.GONE

        // By default the cancel button only dismisses; setCancelBtnClicklistener replaces this.
        btnCancel!!.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Sets the listener of the ok button
     *
     * @param clickListener  listener of the ok button
     */
    fun setSureBtnClicklistener(clickListener: View.OnClickListener) {
        // Unlike cancel, the ok button does not dismiss the dialog; the listener must do it if
        // needed.
        btnSure?.setOnClickListener(clickListener)
    }

    /**
     * Sets the listener of the cancel button; the dialog is dismissed after it runs
     *
     * @param clickListener  listener of the cancel button
     */
    fun setCancelBtnClicklistener(clickListener: View.OnClickListener) {
        btnCancel?.setOnClickListener { view->
            clickListener.onClick(view)
            this@TipDialog.dismiss()
        }
    }

    /**
     * Sets the click callback of the content text; the dialog is dismissed after it runs
     *
     * @param onclick  callback of the content text
     */
    fun setContentTextClickListener(onclick: BtnOnclick?) {
        tvContent!!.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // With a null callback, tapping the content does nothing and the dialog stays
                // open.
                onclick?.let {
                    onclick?.btnClick(v!!)
                    dismiss()
                }
            }
        });
    }

    fun setTitleVisible(isVisible: Boolean) {
        // INVISIBLE keeps the title's space in the layout, unlike GONE.
        tvTitle!!.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Sets the title text and shows the title
     *
     * @param str   the text set to the title
     */
    fun setTitleText(str: String) {
        tvTitle!!.text = str
        tvTitle!!.visibility = View.VISIBLE
    }

    /**
     * Sets the text size of the title
     *
     * @param size  the text size of the title
     */
    fun setTitleTextSize(size: Float) {
        // A single-argument setTextSize takes the size in sp.
        tvTitle!!.setTextSize(size)
    }

    /**
     * Sets the text color of the title
     *
     * @param color  the text color of the title
     */
    fun setTitleTextColor(@ColorInt color: Int) {
        tvTitle!!.setTextColor(color)
    }

    /**
     * Makes the title bold
     */
    fun setTvTitleBoldStyle() {
        val typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tvTitle!!.setTypeface(typeface)
    }

    /**
     * Makes the cancel button text bold
     */
    fun setBtRightBoldStyle() {
        val typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        btnCancel!!.setTypeface(typeface)
    }

    /**
     * Makes the ok button text bold
     */
    fun setBtLeftBoldStyle() {
        val typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        btnSure!!.setTypeface(typeface)
    }

    fun setContentText(str: String) {
        tvContent!!.text = str
        tvContent!!.visibility = View.VISIBLE
    }

    fun setContentGravity(gravity: Int) {
        tvContent!!.gravity = gravity
    }

    fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
        tvContent!!.setPadding(left, top, right, bottom);
    }

    /**
     * Converts dp to px with the screen density, truncating. Example: 16 dp at density 2.0 gives
     * 32 px; 1 dp at 1.5 gives 1 px.
     */
    fun setContentPaddingDIP(left: Int, top: Int, right: Int, bottom: Int) {
        val metrics: DisplayMetrics = this.getContext().getResources().getDisplayMetrics()
        val padding_in_px_left =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left.toFloat(), metrics)
                .toInt()
        val padding_in_px_top =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top.toFloat(), metrics).toInt()
        val padding_in_px_right =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right.toFloat(), metrics)
                .toInt()
        val padding_in_px_bottom =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom.toFloat(), metrics)
                .toInt()
        tvContent!!.setPadding(
            padding_in_px_left,
            padding_in_px_top,
            padding_in_px_right,
            padding_in_px_bottom);
    }

    fun setContentTextSize(size: Float) {
        tvContent!!.setTextSize(size)
    }

    fun setContentTextColor(color: Int) {
        tvContent!!.setTextColor(color)
    }

    fun setContentTextHtml(str: String) {
        tvContent!!.text = Html.fromHtml(str)
        tvContent!!.visibility = View.VISIBLE
    }

    fun setSureBtnText(str: String) {
        // Shows the button even if the constructor hid it; the divider's visibility is not
        // recomputed.
        btnSure?.text = str
        btnSure?.visibility = View.VISIBLE
    }

    fun setSureBtnTextColor(color: Int) {
        btnSure?.setTextColor(color)
        btnSure?.visibility = View.VISIBLE
    }

    fun setSureBtnTextSize(size: Float) {
        btnSure?.setTextSize(size)
    }

    fun setCancelBtnText(str: String) {
        btnCancel?.text = str
        btnCancel?.visibility = View.VISIBLE
    }

    fun setCancelBtnTextColor(color: Int) {
        btnCancel!!.setTextColor(color)
    }

    fun setCancelBtnTextSize(size: Float) {
        btnCancel!!.setTextSize(size)
    }


    fun setButtonVisible() {
        // Hides the whole button row (GONE), whatever each button's own visibility.
        buttonLayout!!.visibility = View.GONE
    }

    interface BtnOnclick {
        fun btnClick(view: View)
    }

    /**
     * Uses the dialog style theme when no themeId is given; this constructor does not inflate the
     * layout.
     */
    constructor(context: Context, themeId: Int = R.style.Dialog_DeviceTipDialogStyle): super(context, themeId)
}
