/*
 * Shows a scanned URL taken from the "url" intent extra, with a back button and a menu button that
 * is hidden when the URL contains "Mflag=0". The menu popup copies the URL to the clipboard or
 * opens it through ScanUtil. A long press on the URL shows a smaller copy popup. Both popups are
 * built on first use and then reused, and their actions read baseUrl as onCreate set it.
 */
package cn.com.talletia.html.activity

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import cn.com.talletia.app.html.R
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.html.utils.ClipboardUtils
import cn.com.talletia.scan.ScanUtil

class ScanResultHintActivity : BaseActivity() {

    private var mActivity: Activity? = null
    private var baseUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_result_hint)

        mActivity = this
        baseUrl = intent.getStringExtra("url")

        // initView reads baseUrl, so the extra must be stored before these calls.
        initView()
        initListener()
    }

    /**
     * Both start null, are created on first display, and are kept for the rest of the activity's
     * life.
     */
    private var popupWindow: PopupWindow? = null
    private var popupWindowCopy: PopupWindow? = null

    private fun initView() {
        this.findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            finish()
        }
        this.findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            showMenuDialog(it)
        }
        // This is a plain substring test: "a=1&Mflag=0" hides the button, but so does "Mflag=05",
        // while "Mflag=1" shows it.
        if (baseUrl.contains("Mflag=0")) {
            this.findViewById<ImageView>(R.id.iv_right).visibility = View.GONE
        } else {
            this.findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        }
        this.findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.scan_result_default_title)
        this.findViewById<TextView>(R.id.url).text = baseUrl
    }

    private fun initListener() {
        this.findViewById<TextView>(R.id.url).setOnLongClickListener() {
            showCopyDialog()
            // Returning false leaves the long click unconsumed, so it is not marked as handled.
            return@setOnLongClickListener false
        }
    }

    private fun showMenuDialog(v: View) {
        // The layout is inflated only once, and later calls go straight to showing the cached
        // window.
        if (popupWindow == null) {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.view_operate_scan_url, null)
            // -1 is MATCH_PARENT for both width and height, so the menu fills the window. true
            // makes it focusable.
            popupWindow = PopupWindow(view, -1, -1, true)
            val llScanCopyUrl = view.findViewById<LinearLayout>(R.id.ll_scan_copy_url)
            val llScanUrlRefresh = view.findViewById<LinearLayout>(R.id.ll_scan_url_refresh)
            val llScanOpenUrlByIe = view.findViewById<LinearLayout>(R.id.ll_scan_open_url_byie)
            val llScanCancel = view.findViewById<TextView>(R.id.scan_cancel)

            // The refresh row is always hidden, which leaves copy, open and cancel.
            llScanUrlRefresh.visibility = View.GONE
            llScanCopyUrl.setOnClickListener {
                popupWindow?.dismiss()
                ClipboardUtils.setClipData(baseUrl)
            }
            llScanOpenUrlByIe.setOnClickListener {
                popupWindow?.dismiss()
                ScanUtil.openUrlByIE(baseUrl,this)
            }
            llScanCancel.setOnClickListener { popupWindow?.dismiss() }
        }

        // These settings are applied again on every show. NO_GRAVITY at 0,0 places the popup at
        // the top-left of v's window.
        popupWindow?.apply {
            this.isFocusable = true // 获取焦点
            this.isOutsideTouchable = true // 设置允许在外点击消失
            this.setBackgroundDrawable(BitmapDrawable()) // 要为popWindow设置一个背景才有效
            // With clipping off, the popup may extend past the screen edges.
            this.setClippingEnabled(false)
            this.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED//类型设置为INPUT_METHOD_NEEDED后就可以正常弹出键盘
            this.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE//使用后pw真正生效，而且会自动顶上去，防止被虚拟键盘挡住
            this.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    private fun showCopyDialog() {
        if (popupWindowCopy == null) {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.view_scan_popup_copy_menu, null)
            // -2 is WRAP_CONTENT, so the copy popup is only as large as its content.
            popupWindowCopy = PopupWindow(view, -2, -2, true)
            val copy = view.findViewById<TextView>(R.id.scan_copy_url)
            copy.setOnClickListener {
                popupWindowCopy?.dismiss()
                ClipboardUtils.setClipData(baseUrl)
            }
        }

        popupWindowCopy?.apply {
            this.isFocusable = true // 获取焦点
            this.isOutsideTouchable = true // 设置允许在外点击消失
            this.setBackgroundDrawable(BitmapDrawable()) // 要为popWindow设置一个背景才有效
            this.setClippingEnabled(false)
            this.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED//类型设置为INPUT_METHOD_NEEDED后就可以正常弹出键盘
            this.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE//使用后pw真正生效，而且会自动顶上去，防止被虚拟键盘挡住
            // The y offset is minus the hint view's height, which lifts the popup over the hint
            // instead of below it. For example, a 40-pixel hint gives offset -40, so the popup's
            // top lines up with the hint's top.
            this.showAsDropDown(findViewById<TextView>(R.id.tv_copy_url_hint), 0, 0 - findViewById<TextView>(R.id.tv_copy_url_hint).height)
        }
    }


    companion object {
        private val TAG = ScanResultHintActivity::class.java.simpleName
    }

    /**
     * Back goes straight to the platform onBackPressed, and then finish() ends this screen.
     */
    override fun onBackPressedSupport() {
        super.onBackPressed()
        finish()
    }
}
