/*
 * Detects the soft keyboard opening and closing in an Activity by watching the decor view's
 * visible display frame on every global layout pass. The constructor registers the layout
 * listener. setListener builds an instance and attaches the callback, so each qualifying height
 * change is reported through keyBoardShow or keyBoardHide with the size of the change.
 * rootViewVisibleHeight holds the last recorded visible height and is updated after each reported
 * change.
 */
package cn.com.talletia.app.space.utils.listener

import android.app.Activity
import android.graphics.Rect
import android.view.View

class SoftKeyBoardListener(activity: Activity) {

    //软件键盘状态监听
    interface OnSoftKeyBoardChangeListener{
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    var rootViewVisibleHeight = 0
    private val rootView: View = activity.window.decorView
    private var onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener? = null

    /**
     * 给activity添加键盘收起展开监听
     */
    init{
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val r:Rect = Rect()

            rootView.getWindowVisibleDisplayFrame(r)
            println("${r.height()}")
            val visibleHeight = r.height()   //当前可视的高度
            // The first layout pass only records the starting height, because there is nothing yet
            // to compare it against.
            if (rootViewVisibleHeight == 0){
                rootViewVisibleHeight = visibleHeight
                return@addOnGlobalLayoutListener
            }

            if (rootViewVisibleHeight == visibleHeight){
                return@addOnGlobalLayoutListener
            }

            // A shrink of more than 200 px counts as the keyboard showing, e.g. 1800 to 1000
            // reports keyBoardShow(800). Changes of 200 px or less leave the stored height as it
            // was.
            if (rootViewVisibleHeight - visibleHeight > 200){
                onSoftKeyBoardChangeListener?.keyBoardShow(rootViewVisibleHeight - visibleHeight)
                rootViewVisibleHeight = visibleHeight
                return@addOnGlobalLayoutListener
            }

            if (visibleHeight - rootViewVisibleHeight > 200){
                onSoftKeyBoardChangeListener?.keyBoardHide(visibleHeight - rootViewVisibleHeight)
                rootViewVisibleHeight = visibleHeight
                return@addOnGlobalLayoutListener
            }
        }
    }

    /**
     * This is private, so a callback can only be attached through setListener.
     */
    private fun setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener){
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener
    }

    companion object{
        fun setListener(activity: Activity, onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener){
            // The caller keeps no reference to this instance; the layout listener registered on
            // the view tree observer holds it.
            val softKeyBoardListener = SoftKeyBoardListener(activity)
            softKeyBoardListener.setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener)

        }
    }
}
