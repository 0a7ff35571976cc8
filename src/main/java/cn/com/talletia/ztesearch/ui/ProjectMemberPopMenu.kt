/*
 * Shows a popup above a project member's list item, with a contact-card entry and a delete entry.
 * show() records the item's screen position, then setContentViewPosition measures the popup. It
 * uses getLocation to choose left, middle or right placement from the free space on each side of
 * the item, sets the arrow's layout params to match and displays the window. The card entry opens
 * a ContactInfoDialog and delete passes the model to deleteAction; both then close the popup.
 */
package cn.com.talletia.ztesearch.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.entrance.data.EntranceProjectMember
import cn.com.talletia.ztesearch.entrance.data.getDisplayDept

class ProjectMemberPopMenu(private val mContext: Context, private val itemView: View,private val model: EntranceProjectMember,val deleteAction:(EntranceProjectMember)->Unit) {
    companion object {
        private const val LEFT = 1
        private const val MIDDLE = 2
        private const val RIGHT = 3
        /**
         * Raw pixel shift applied to x when the popup is placed on the left.
         */
        private const val LEFT_OFFSET = 20
    }

    private val clickedViewLocation = IntArray(2)
    @SuppressLint("InflateParams")
    fun show() {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.election_gos_selection_item_popup, null)
        contentView.isFocusable = true
        contentView.isFocusableInTouchMode = true
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isTouchable = true
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        var tvCard = contentView.findViewById<TextView>(R.id.tv_card)
        var tvDelete = contentView.findViewById<TextView>(R.id.tv_delete)
        var ivArrow = contentView.findViewById<View>(R.id.iv_arrow)
        // Must run before setContentViewPosition, because getLocation and the right-hand case read
        // the item's left edge from this array.
        itemView.getLocationOnScreen(clickedViewLocation)
        setContentViewPosition(popupWindow,  contentView,ivArrow)
        tvCard.setOnClickListener {
            // empNo is unwrapped with !!, so a member without it throws here.
            ContactInfoDialog(mContext, model.empNo!!,model.getDisplayDept()).show()
            popupWindow.dismiss()
        }
        tvDelete.setOnClickListener {
            deleteAction(model)
            popupWindow.dismiss()
        }
    }

    /**
     * 设置Pop 的位置
     */
    private fun setContentViewPosition(popupWindow: PopupWindow,contentView: View,ivArrow:View) {

        var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        var x:Int=0
        // The measured size must exist before getLocation, which compares the free space with half
        // of the popup's width.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        when (getLocation(contentView)) {
            LEFT -> {
                x = -LEFT_OFFSET;
                // For left placement the popup moves 20 px to the left and the arrow gets a start
                // margin, which keeps the arrow near the item's left side.
                layoutParams.setMargins(mContext.resources.getDimensionPixelSize(R.dimen.gos_list_item_pop_up_margin), 0, 0, 0)
            }
            RIGHT -> {
                // Equals the free space to the right of the item: screen width minus the item's
                // left edge and its width.
                x =  mContext.resources.displayMetrics.widthPixels -
                clickedViewLocation[0]-itemView.width
                layoutParams.gravity = Gravity.END
                layoutParams.setMargins(0, 0,  mContext.resources.getDimensionPixelSize(R.dimen.gos_list_item_pop_up_margin), 0)
            }
            MIDDLE -> {
                layoutParams.gravity = Gravity.CENTER

                // Centres the popup over the item; a 300 px popup over a 200 px item gives x =
                // -50.
                x = -((contentView.measuredWidth - itemView.width) / 2)
            }
            else -> {

            }
        }

        ivArrow.layoutParams = layoutParams
        // The popup is lifted by its own height plus the item's height, because showAsDropDown
        // would otherwise place it below itemView.
        val y = -(contentView.measuredHeight + itemView.height)
        popupWindow.showAsDropDown(itemView, x + 0, y)

        contentView.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                popupWindow.dismiss()
                true
            } else {
                false
            }
        }
    }

    private fun getLocation(contentView: View): Int {
        val tempArr = IntArray(2)
        tempArr[0] = clickedViewLocation[0]
        // Free space to the item's right; index 0 holds the space to its left.
        tempArr[1] = mContext.resources.displayMetrics.widthPixels -
        clickedViewLocation[0] - itemView.width

        // Centring needs more than half the popup width free on both sides. For example, on a 1080
        // px screen an item at 40 px and 200 px wide leaves 40 and 840, so a 300 px popup (half
        // 150) is placed LEFT. Ties, and cases where both sides are too small, fall back to
        // MIDDLE.
        return when {

            tempArr[0] > contentView.measuredWidth / 2 && tempArr[1] > contentView.measuredWidth / 2 ->
                MIDDLE

            tempArr[0] < contentView.measuredWidth / 2 && tempArr[1] > contentView.measuredWidth / 2 ->
                LEFT

            tempArr[0] > contentView.measuredWidth / 2 && tempArr[1] < contentView.measuredWidth / 2 ->
                RIGHT

            else -> MIDDLE
        }
    }
}
