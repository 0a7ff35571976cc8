/*
 * A PopupWindow built from a layout resource through Builder. create inflates the layout and
 * builds the window at the given size. It then copies the animation, dim level and outside-touch
 * settings onto the window. Finally it hands the inflated view to the ViewInterface, so the caller
 * can find child views and set listeners. While the popup is shown through showAsDropDown, the
 * host window's alpha is set to the dim level, and dismiss sets it back to 1. Dimming needs the
 * context to be an Activity.
 */
package cn.com.talletia.app.space.ui.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.annotation.LayoutRes

/**
 * PopupWindow built from a layout: the builder inflates it, hands it to the ViewInterface to bind,
 * and dims the host activity to the background level while the popup shows.
 */
class CommonPopupWindow private constructor(private val context: Context, contentView: View, width: Int, height: Int) :
    PopupWindow(contentView, width, height) {

    /**
     * Receives the inflated root view and the layout id once per create, before the popup is
     * shown.
     */
    interface ViewInterface {
        fun getChildView(view: View?, layoutResId: Int)
    }

    /**
     * The window alpha applied on show. 1 leaves the activity as it is, and 0.5, for example,
     * makes it half transparent.
     */
    private var backGroundLevel = 1f

    /**
     * Only this way of showing the popup dims the activity. showAtLocation is not overridden here,
     * so it leaves the alpha unchanged.
     */
    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
        setWindowAlpha(backGroundLevel)
    }

    override fun dismiss() {
        super.dismiss()
        setWindowAlpha(1f)
    }

    /**
     * With a non-Activity context there is no window, and the call does nothing.
     */
    private fun setWindowAlpha(alpha: Float) {
        val window = (context as? Activity)?.window ?: return
        // The attributes are assigned back to the window, because that assignment is what makes
        // the window apply the new alpha.
        window.attributes = window.attributes.apply { this.alpha = alpha }
    }

    class Builder(private val context: Context) {
        @LayoutRes
        private var layoutResId = 0
        private var width = 0
        private var height = 0
        /**
         * -1 means no animation style was set, so the popup keeps its default animation.
         */
        private var animationStyle = -1
        private var backGroundLevel = 1f
        private var viewInterface: ViewInterface? = null
        private var outsideTouchable = true

        fun setView(@LayoutRes layoutResId: Int) = apply { this.layoutResId = layoutResId }

        fun setWidthAndHeight(width: Int, height: Int) = apply { this.width = width; this.height = height }

        fun setAnimationStyle(animationStyle: Int) = apply { this.animationStyle = animationStyle }

        fun setBackGroundLevel(level: Float) = apply { this.backGroundLevel = level }

        fun setViewOnclickListener(listener: ViewInterface) = apply { this.viewInterface = listener }

        fun setOutsideTouchable(touchable: Boolean) = apply { this.outsideTouchable = touchable }

        fun create(): CommonPopupWindow {
            // The layout is inflated with no parent, so its root layout params are not used. The
            // popup's size comes only from width and height.
            val view = LayoutInflater.from(context).inflate(layoutResId, null)
            val popupWindow = CommonPopupWindow(context, view, width, height)
            if (animationStyle != -1) popupWindow.animationStyle = animationStyle
            popupWindow.backGroundLevel = backGroundLevel
            popupWindow.isOutsideTouchable = outsideTouchable
            // Binding runs after every setting is applied and before the popup is returned.
            viewInterface?.getChildView(view, layoutResId)
            return popupWindow
        }
    }
}
