/*
 * Adjusts the status bar of an Activity window and makes room for it in layouts.
 * getStatusBarHeight reads the system dimen, and addMarginTopEqualStatusBarHeight uses it to push
 * a view down once. The color, light-mode and visibility setters change window flags or the insets
 * controller's appearance.
 */
package cn.com.talletia.android.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 状态栏的高度、颜色、明暗与显示
 */
object StatusBarUtils {

    /**
     * Tag key marking views whose top margin has already been increased.
     */
    private const val KEY_OFFSET = -123

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Returns 0 when the platform defines no such dimen.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** 给控件的上边距加上状态栏高度，同一控件只加一次 */
    fun addMarginTopEqualStatusBarHeight(view: View) {
        // The tag turns repeat calls into no-ops, so the margin grows by one bar height at most.
        if (view.getTag(KEY_OFFSET) == true) return
        // Views whose layout params carry no margins are left unchanged and not tagged.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin += getStatusBarHeight(view.context)
        // Setting layoutParams again requests a new layout, so the changed margin takes effect.
        view.layoutParams = params
        view.setTag(KEY_OFFSET, true)
    }

    /** isDecor 为 true 时内容延伸到状态栏下方并设为状态栏颜色，否则直接设为状态栏颜色 */
    fun setStatusBarColor(activity: Activity, color: Int, isDecor: Boolean) {
        val window = activity.window
        // statusBarColor only applies while the window draws system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (isDecor) {
            // Translucent status would override the color, so both branches clear it; they differ
            // only in letting content draw under the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // With false the content extends under the status bar, so views may need
            // addMarginTopEqualStatusBarHeight to stay clear of it.
            WindowCompat.setDecorFitsSystemWindows(window, false)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        window.statusBarColor = color
    }

    /** isLightMode 为 true 时状态栏文字与图标为深色 */
    fun setStatusBarLightMode(activity: Activity, isLightMode: Boolean) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = isLightMode
    }

    fun setStatusBarVisibility(activity: Activity, isVisible: Boolean) {
        if (isVisible) {
            // The status bar stays hidden while FLAG_FULLSCREEN is set.
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
