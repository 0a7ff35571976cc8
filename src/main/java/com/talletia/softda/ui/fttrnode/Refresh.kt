package com.talletia.softda.ui.fttrnode

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout

import kotlin.concurrent.thread

/**
 * Pull-down refresh: a vertical layout whose first child is the header, kept above the top until the
 * content under it, scrolled to its top, is pulled down. Released once the header shows whole, it
 * stays and the listener's onRefresh runs on a worker thread; finishRefreshing hides the header again.
 */
class Refresh @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface PullToRefreshListener {
        fun onRefresh()
    }

    private var listener: PullToRefreshListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var refreshing = false

    init {
        orientation = VERTICAL
    }

    /** id tells the caller's refreshable views apart; this screen has one. */
    fun setOnRefreshListener(listener: PullToRefreshListener, @Suppress("UNUSED_PARAMETER") id: Int) {
        this.listener = listener
    }

    private val header: View?
        get() = if (childCount > 0) getChildAt(0) else null

    private fun setHeaderTop(top: Int) {
        val params = header?.layoutParams as? MarginLayoutParams ?: return
        params.topMargin = top
        header?.layoutParams = params
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val head = header ?: return
        if (changed && !refreshing && head.height > 0 && (head.layoutParams as MarginLayoutParams).topMargin == 0) {
            setHeaderTop(-head.height)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> downY = ev.rawY
            MotionEvent.ACTION_MOVE -> {
                val content = if (childCount > 1) getChildAt(1) else return false
                return !refreshing && ev.rawY - downY > touchSlop && !content.canScrollVertically(-1)
            }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val head = header ?: return false
        val pulled = (ev.rawY - downY).toInt() / 2
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> if (!refreshing && pulled > 0) setHeaderTop(minOf(pulled, head.height) - head.height)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (!refreshing) {
                if (pulled >= head.height) {
                    refreshing = true
                    setHeaderTop(0)
                    thread { listener?.onRefresh() }
                } else {
                    setHeaderTop(-head.height)
                }
            }
        }
        return true
    }

    /** Hides the header when the refresh is done; callable from any thread. */
    fun finishRefreshing() {
        post {
            refreshing = false
            header?.let { setHeaderTop(-it.height) }
        }
    }
}
