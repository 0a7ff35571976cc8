/*
 * Shows a dropdown list of SpaceTopBarBtn items below an anchor view and dims the host Activity's
 * window while it is open. The constructor builds the list and the PopupWindow once. Each setData
 * call replaces the items and shows the popup. An item click dismisses it first, then passes
 * position and item to the optional listener. The dismiss listener sets window alpha back to 1, so
 * every way of closing the popup removes the dimming.
 */
package cn.com.talletia.app.space.utils.manager

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn
import cn.com.talletia.app.space.ui.adapter.PopMenuAdapter

/**
 * An Activity is required because showing and dismissing change its window attributes. view is the
 * anchor for the dropdown.
 */
class PopMenuManager(private val mContext: Activity, private val mOnClickListener: IMenuItemOnClickListener?, private val view: View) {

    private val mAdapter = PopMenuAdapter(R.layout.item_pop_menu, null)
    private lateinit var mPopupWindow: PopupWindow

    init {

        val contentView = (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout_pop_menu, null)
        val mRecyclerView = contentView.findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as SpaceTopBarBtn
            // The click listener is registered before mPopupWindow is assigned, so it checks that
            // the popup exists before dismissing it.
            if (::mPopupWindow.isInitialized) {
                mPopupWindow.dismiss()
            }
            if (mOnClickListener != null) {
                mOnClickListener.onItemClickListener(position,item)
            }
        }



        mPopupWindow = PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopupWindow.isFocusable = true// 设置PopupWindow可获得焦点
        mPopupWindow.isOutsideTouchable = true//设置PopupWindow可点击其他区域
        // A background drawable together with outside touchable lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        //添加pop窗口关闭事件
        mPopupWindow.setOnDismissListener {
            val lp = mContext.window.attributes
            lp.alpha = 1f
            mContext.window.attributes = lp
        }


    }

    /**
     * This is the only way the popup is shown, so fresh data is loaded before every display.
     */
    fun setData(data: List<SpaceTopBarBtn>) {
        mAdapter.setNewData(data.toMutableList())
        showPop()
    }





    private fun showPop() {

        val lp = mContext.window.attributes
        // Set to 0.9 each time the popup is shown. The dismiss listener restores 1.
        lp.alpha = 0.9f//背景的透明度
        mContext.window.attributes = lp

        // With zero offsets, the popup opens right under the anchor's bottom left corner.
        mPopupWindow.showAsDropDown(view, 0, 0)

    }

    /**
     * Meant to be called when the host is destroyed. Dismissing here also fires the alpha reset.
     */
    fun onDestroy() {
        if (::mPopupWindow.isInitialized) {
            mPopupWindow.dismiss()
        }
    }

    interface IMenuItemOnClickListener {
        fun onItemClickListener(position: Int,item: SpaceTopBarBtn)
    }
}
