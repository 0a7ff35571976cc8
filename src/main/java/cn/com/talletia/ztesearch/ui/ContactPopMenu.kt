/*
 * Shows a small popup menu above a tapped contact row, offering a card view and a delete action.
 * show() records the row's screen position, then setContentViewPosition measures the popup content
 * and asks getLocation whether the row sits at the left, middle or right of the screen. That
 * answer sets the x offset and where the arrow sits inside the popup. The card option opens
 * ContactInfoDialog; the delete option hands the contact to the caller's deleteAction. Both
 * options dismiss the popup.
 */
package cn.com.talletia.ztesearch.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.ztesearch.R

class ContactPopMenu(private val mContext: Context,private val itemView: View,private val model: ContactInfo,val deleteAction: (ContactInfo) -> Unit) {
    /**
     * Filled by show() before setContentViewPosition runs, because getLocation reads it; the array
     * is reused on every call to show().
     */
    private val clickedViewLocation = IntArray(2)
    @SuppressLint("InflateParams")
    fun show() {
        val contentView =
            LayoutInflater.from(mContext).inflate(R.layout.election_gos_selection_item_popup, null)
        // The content must be focusable in touch mode, or the BACK key listener set after showing
        // would never receive events.
        contentView.isFocusable = true
        contentView.isFocusableInTouchMode = true
        val popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Together with isOutsideTouchable, the background drawable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isTouchable = true
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        val cardView = contentView.findViewById<TextView>(R.id.tv_card)
        val deleteView = contentView.findViewById<TextView>(R.id.tv_delete)
        val ivArrow = contentView.findViewById<View>(R.id.iv_arrow)
        //itemview 相对于屏幕的坐标(x,y)
        itemView.getLocationOnScreen(clickedViewLocation)
        setContentViewPosition(popupWindow, contentView, ivArrow)
        //显示名片
        cardView.setOnClickListener {
            // Prefers newDeptFullName and falls back to deptFullName only when the new name is
            // null or empty.
            val deptFullName = if (TextUtils.isEmpty(model.newDeptFullName)) model.deptFullName else model.newDeptFullName
            // The dialog starts its contact query as soon as it is constructed, before show().
            ContactInfoDialog(mContext, model.employeeShortId, deptFullName).show()
            popupWindow.dismiss()
        }
        //删除
        deleteView.setOnClickListener {
            // The callback runs before dismiss, so the caller still sees the popup open while it
            // handles the contact.
            deleteAction(model)
            popupWindow.dismiss()
        }
    }

    /**
     * 设置 popup 内容区域位置
     */
    private fun setContentViewPosition(popupWindow: PopupWindow,contentView: View, ivArrow: View) {
        // These params are applied to the arrow view, so the gravity and margins set below
        // position the arrow inside the popup, not the popup itself.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        //设置菜单的位置位于输入框的上方左/中/右
        var popupX = 0
        // Measuring here makes measuredWidth and measuredHeight available before the popup is
        // shown; both getLocation and the offsets below depend on them.
        contentView.measure(
            View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED
        ) // 测量
        // Passes contentView, so the left/middle/right test uses the popup content's measured width.
        when (getLocation(contentView)) {
            LEFT -> {
                // Shifts the popup LEFT_OFFSET pixels left of the item.
                popupX = -LEFT_OFFSET
                params.setMargins(
                    mContext.resources.getDimensionPixelSize(R.dimen.gos_list_item_pop_up_margin),
                    0,
                    0,
                    0
                )

            }
            MIDDLE -> {
                params.gravity = Gravity.CENTER
                // Centres the popup over the row. With a content width of 400 and a row width of
                // 1000, popupX is -((400 - 1000) / 2) = 300, so the popup starts 300 px right of
                // the row's left edge.
                popupX = -((contentView.measuredWidth - itemView.width) / 2)

            }
            RIGHT -> {
                // Uses the full screen width as the x offset. The arrow sits at the end, with the
                // same margin that LEFT places at the start.
                popupX =
                    mContext.resources.displayMetrics.widthPixels
                params.gravity = Gravity.END
                params.setMargins(
                    0,
                    0,
                    mContext.resources.getDimensionPixelSize(R.dimen.gos_list_item_pop_up_margin),
                    0
                )
            }
        }
        ivArrow.layoutParams = params
        // showAsDropDown places the popup below the row, so subtracting both heights lifts it
        // above the row. With content 90 high and a row 120 high, the offset is -210, which puts
        // the popup's bottom at the row's top.
        val popupY = -(contentView.measuredHeight + itemView.height)
        popupWindow.showAsDropDown(itemView, popupX, popupY)
        contentView.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                popupWindow.dismiss()
                true
            } else {
                false
            }
        }
    }

    /**
     * 根据 itemView 的屏幕横坐标和其右侧剩余宽度与 contentView 宽度一半的比较，判断位于屏幕的左/中/右 位置
     */
    private fun getLocation(contentView: View): Int {
        // Holds [item screen x, space from item x to the screen's right edge].
        val arrayOfInt = IntArray(2)
        arrayOfInt[0] = clickedViewLocation[0]
        // The space to the right is measured from the row's left x, not from its centre.
        arrayOfInt[1] = mContext.resources.displayMetrics.widthPixels - clickedViewLocation[0]
        val centerPoint: Int =
            if (itemView == null) 0 else clickedViewLocation[0] + itemView.width / 2
        // Half-width test. With a width of 400, half is 200. At x 300 on a 1080 px screen the
        // result is MIDDLE; at x 100 it is LEFT. RIGHT needs less than half the width remaining
        // to the right of x. x equal to 200 falls through to MIDDLE.
        return if (arrayOfInt[0] > contentView.measuredWidth / 2 && arrayOfInt[1] > contentView.measuredWidth / 2) {
            MIDDLE
        } else if (arrayOfInt[0] < contentView.measuredWidth / 2 && arrayOfInt[1] > contentView.measuredWidth / 2) {
            LEFT
        } else {
            if (arrayOfInt[0] > contentView.measuredWidth / 2 && arrayOfInt[1] < contentView.measuredWidth / 2) {
                RIGHT
            } else MIDDLE
        }
    }


    /**
     * LEFT, MIDDLE and RIGHT are only the codes that getLocation returns and
     * setContentViewPosition switches on.
     */
    companion object {
        private const val LEFT_OFFSET = 20
        private const val LEFT = 1
        private const val MIDDLE = 2
        private const val RIGHT = 3
    }
}
