/*
 * Shows a small popup with a delete entry above a group's list item. show() inflates the layout,
 * configures the window and passes it to setContentViewPosition. That method measures the popup,
 * centres it horizontally over itemView and then displays it. Tapping delete passes the model to
 * deleteAction and closes the window.
 */
package cn.com.talletia.ztesearch.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import cn.com.talletia.app.base.data.api.model.GroupInfo
import cn.com.talletia.ztesearch.R

class GroupPopMenu(private val mContext: Context, private val itemView: View,private val model: GroupInfo,val deleteAction:(GroupInfo)->Unit) {
    private val clickedViewLocation = IntArray(2)
    @SuppressLint("InflateParams")
    fun show() {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.election_gos_selection_group_popup, null)
        // The content view needs focus so it receives the back key, which the listener set after
        // showing handles.
        contentView.isFocusable = true
        contentView.isFocusableInTouchMode = true
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A background drawable is set together with outside touch, so taps outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isTouchable = true
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        var tvDelete = contentView.findViewById<TextView>(R.id.tv_delete)
        itemView.getLocationOnScreen(clickedViewLocation)
        setContentViewPosition(popupWindow,  contentView)
        tvDelete.setOnClickListener {
            deleteAction(model)
            popupWindow.dismiss()
        }
    }

    /**
     * 设置Pop 的位置
     */
    private fun setContentViewPosition(popupWindow: PopupWindow,contentView: View) {

        // Measuring with no constraints gives the popup's natural size before it is shown, and the
        // offsets below depend on that size.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Centres the popup over the item, then shifts it by a dimension offset; for example, an
        // item 300 px wide and a popup 120 px wide give 90 plus the offset.
        val x = (itemView.width - contentView.measuredWidth) / 2 +  mContext.resources.getDimensionPixelSize(R.dimen.group_pop_menu_x_offset)
        // showAsDropDown places the popup below itemView, so moving it up by both heights puts the
        // popup's bottom at the item's top; an item 100 px high and a popup 60 px high give -160.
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
}
