/*
 * Feeds the touches the RecyclerView passes to it through one GestureDetector. A tap, a long press
 * or a scroll is mapped to the view holder under the touch point, and the matching abstract
 * callback is called. A touch on empty space finds no holder and calls nothing. The listener never
 * intercepts, so child views still get their touches and the list scrolls as usual.
 */
package cn.com.talletia.app.space.utils.listener

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Touch listener of a RecyclerView that reports a tap, a long press and a scroll that starts on an
 * item, with the view holder under the finger.
 */
abstract class OnRecyclerItemClickListener(private val recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {

    private val gestureDetector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            holderAt(e)?.let { onItemClick(it) }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            holderAt(e)?.let { onLongClick(it) }
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // e1 is the down event, so the holder is the one where the scroll began. onScroll
            // repeats during a scroll, so onScrollClick can fire many times per gesture. Returning
            // false leaves the scroll unconsumed.
            e1?.let { holderAt(it) }?.let { onScrollClick(it) }
            return false
        }
    })

    private fun holderAt(e: MotionEvent): RecyclerView.ViewHolder? =
        recyclerView.findChildViewUnder(e.x, e.y)?.let { recyclerView.getChildViewHolder(it) }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        // Returning false means this listener never takes over the gesture. Each event reaches the
        // detector through this method.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        gestureDetector.onTouchEvent(e)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    abstract fun onItemClick(vh: RecyclerView.ViewHolder)

    abstract fun onLongClick(vh: RecyclerView.ViewHolder)

    abstract fun onScrollClick(vh: RecyclerView.ViewHolder)
}
