/*
 * Base for side-sheet dialogs. It builds a full-screen horizontal row: a 50dp dimmed strip on the
 * left, then the subclass's content filling the rest of the screen width. onCreate calls
 * createView, which attaches getContentView's view and then calls init. resetData is called
 * whenever the dialog is left by a tap on the strip, by back, or by a touch outside the window, so
 * subclasses can drop selections that were not applied.
 */
package cn.com.talletia.app.ztesearch.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.ztesearch.R

/**
 * <p>类功能描述：应用搜索对话框基类，实现透明背景的滑动式对话框</p >
 */
abstract class BaseDialog(context: Context) : AppCompatDialog(context,
    R.style.SearchFilterDialogStyle){

    /** The views of the dialog's own layout, which are always there once it is created. */
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!


    open fun createView(){
        val width = DisplayUtil.getScreenWidth(context)
        // The content width is the screen width minus the strip. For example, a 1080px screen at
        // density 3 loses 150px, leaving 930px.
        var swidth: Int = width - DisplayUtil.dp2px(context, 50f)
        // Color 0 makes the window fully transparent, so only the strip's half-transparent black
        // shows as the dim area.
        window?.setBackgroundDrawable(ColorDrawable(0))
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.layoutParams = ViewGroup.LayoutParams(-1, -1)
        val emptySpace = View(context)
        val emptySpaceParams = ViewGroup.LayoutParams(DisplayUtil.dp2px(context, 50f),-1)
        emptySpace.layoutParams = emptySpaceParams
        emptySpace.setBackgroundColor(Color.parseColor("#80000000"))
        val linearLayoutParams = ViewGroup.LayoutParams(swidth, -1)
        linearLayout.addView(emptySpace)
        linearLayout.addView(getContentView(context),linearLayoutParams)
        // Drawing the system bar backgrounds and clearing translucent navigation are both needed
        // for the navigation bar color below to take effect.
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window?.navigationBarColor = ContextCompat.getColor(context, R.color.search_filter_base_dialog_navigation_color)
        setContentView(linearLayout, ViewGroup.LayoutParams(-1, -1))
        setCanceledOnTouchOutside(true)
        window?.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT)
        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.END
        // init runs after setContentView, so the findViewById override can find the subclass's
        // views.
        init()

        // Tapping the strip resets the data before dismissing, matching what back and outside
        // touches do.
        emptySpace.setOnClickListener {
            this.resetData()
            this.dismiss()
            return@setOnClickListener
        }
    }

    /**
     * 在此方法中初始化并返回视图
     */
    abstract fun getContentView(context: Context): View
    abstract fun init()
    abstract fun resetData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createView()
    }

    open override fun onBackPressed() {
        // super cancels the dialog first, and resetData then discards the pending choices.
        super.onBackPressed()
        resetData()
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isOutOfBounds(context, event)) {
            // resetData runs before super.onTouchEvent, which may cancel the dialog because
            // canceling on outside touch is enabled.
            resetData()
        }
        return super.onTouchEvent(event)
    }

    private fun isOutOfBounds(context: Context, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = window?.decorView ?: return false
        // A touch is outside only beyond the decor view by more than the slop. With a slop of 16,
        // x = -17 is outside and x = -16 is not.
        return x < -slop || y < -slop
                || x > decorView.width + slop || y > decorView.height + slop
    }
}
