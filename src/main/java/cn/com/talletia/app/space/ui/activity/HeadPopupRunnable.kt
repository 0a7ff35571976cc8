/*
 * Shows a heading-level picker for the rich-text editor of an EditorActivity. On its first run it
 * builds a popup and caches it in the activity's mTitlePopupWindow field. Later runs reuse that
 * popup, so its button listeners are attached only once. Every run hands the popup's content view
 * and the requested type to activity.setHeadStatus, then shows the popup just above the bottom
 * menu. Each of the six heading buttons applies its level to the RichEditor, or reverts to a plain
 * paragraph if the button is already selected, and then closes the popup.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.ui.view.CommonPopupWindow
import cn.com.talletia.app.space.ui.view.EditorBottomMenu
import cn.com.talletia.app.space.ui.view.RichEditor

/**
 * 标题初始展示页面
 * @param type 需要展示的标题位置 H1 H2 H3
 * */

internal class HeadPopupRunnable(val activity: EditorActivity, val type:String) : Runnable {
    /**
     * Runs once per request to open the picker. It builds the popup the first time, refreshes the
     * heading state each time, and then shows the popup.
     */
    override fun run() {
        // The popup is built only while the activity's field is null. Once it is built, every
        // later run skips straight to refreshing and showing it.
        if (activity.mTitlePopupWindow == null) {
            activity.mTitlePopupWindow = CommonPopupWindow.Builder(activity)
                .setView(R.layout.layout_editor_head_pop)
                .setWidthAndHeight(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                .setAnimationStyle(R.style.SpineerPopAnimation)
                .setBackGroundLevel(1f)
                .setViewOnclickListener(object : CommonPopupWindow.ViewInterface {
                    // Called by the builder with the inflated layout so that listeners can be
                    // attached. Each of the six blocks below wires one heading button, and a block
                    // is skipped if the layout lacks that id.
                    override fun getChildView(view: View?, layoutResId: Int) {
                        if (view != null) {
                            val button: ImageView? = view.findViewById(R.id.action_h1)
                            if (button != null) {
                                button.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        // The button's selected flag makes it a toggle. A selected
                                        // button means that level is already applied, so tapping
                                        // it calls setP to clear the heading instead of applying
                                        // it again.
                                        if (v!!.isSelected) { //取消当前选中
                                            activity.findViewById<RichEditor>(R.id.mEditor).setP()
                                        } else {
                                            activity.findViewById<RichEditor>(R.id.mEditor).setH1()
                                        }
                                        // The listener reads the popup from the activity field at
                                        // click time, not from a local variable. By then the field
                                        // has been set, because the popup must exist to be
                                        // clicked.
                                        activity.mTitlePopupWindow!!.dismiss()
                                    }
                                })
                            }
                        }
                        if (view != null) {
                            val button: ImageView? = view.findViewById(R.id.action_h2)
                            if (button != null) {
                                button.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        if (v!!.isSelected) { //取消当前选中
                                            activity.findViewById<RichEditor>(R.id.mEditor).setP()
                                        } else {
                                            activity.findViewById<RichEditor>(R.id.mEditor).setH2()
                                        }
                                        activity.mTitlePopupWindow!!.dismiss()
                                    }
                                })
                            }
                        }
                        if (view != null) {
                            val button: ImageView? = view.findViewById(R.id.action_h3)
                            if (button != null) {
                                button.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        if (v!!.isSelected) { //取消当前选中
                                            activity.findViewById<RichEditor>(R.id.mEditor).setP()
                                        } else {
                                            activity.findViewById<RichEditor>(R.id.mEditor).setH3()
                                        }
                                       activity.mTitlePopupWindow!!.dismiss()
                                    }
                                })
                            }
                        }
                        if (view != null) {
                            val button: ImageView? = view.findViewById(R.id.action_h4)
                            if (button != null) {
                                button.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        if (v!!.isSelected) { //取消当前选中
                                            activity.findViewById<RichEditor>(R.id.mEditor).setP()
                                        } else {
                                            activity.findViewById<RichEditor>(R.id.mEditor).setH4()
                                        }
                                        activity.mTitlePopupWindow!!.dismiss()
                                    }
                                })
                            }
                        }
                        if (view != null) {
                            val button: ImageView? = view.findViewById(R.id.action_h5)
                            if (button != null) {
                                button.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        if (v!!.isSelected) { //取消当前选中
                                            activity.findViewById<RichEditor>(R.id.mEditor).setP()
                                        } else {
                                            activity.findViewById<RichEditor>(R.id.mEditor).setH5()
                                        }
                                        activity.mTitlePopupWindow!!.dismiss()
                                    }
                                })
                            }
                        }
                        if (view != null) {
                            val button: ImageView? = view.findViewById(R.id.action_h6)
                            if (button != null) {
                                button.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        if (v!!.isSelected) { //取消当前选中
                                            activity.findViewById<RichEditor>(R.id.mEditor).setP()
                                        } else {
                                            activity.findViewById<RichEditor>(R.id.mEditor).setH6()
                                        }
                                        activity.mTitlePopupWindow!!.dismiss()
                                    }
                                })
                            }
                        }


                    }


                })
                .setOutsideTouchable(true)
                .create()
            // Marks the popup as not focusable. Under standard PopupWindow behavior, the window
            // beneath it, where the editor lives, keeps input focus while the picker is open.
            activity.mTitlePopupWindow!!.setFocusable(false)

            // Asks the bottom menu to redraw once, right after the popup is first created.
            activity.findViewById<EditorBottomMenu>(R.id.mBottomMenu).invalidate()

        }
        // Fetches the cached content view so that setHeadStatus can update it for the requested
        // type on every show, not just the first one.
        val view: View = activity.mTitlePopupWindow!!.getContentView()
        activity.setHeadStatus(view, type)

        // showAsDropDown places the popup's top at the anchor's bottom edge, so a negative y
        // offset lifts it above the menu. The lift is the menu's height plus the popup's height,
        // less 10dp, which makes the popup overlap the menu by 10dp. For example, with a 120px
        // menu, a 300px popup and 10dp equal to 30px, the offset is -(120 + 300 - 30) = -390.
        activity.mTitlePopupWindow!!.showAsDropDown(
            activity.findViewById<EditorBottomMenu>(R.id.mBottomMenu),
            0,
            -(activity.findViewById<EditorBottomMenu>(
                R.id.mBottomMenu
            ).height + activity.mTitlePopupWindow!!.getHeight() - DisplayUtil.dip2px(activity, 10f)).toInt()
        )
    }
}
