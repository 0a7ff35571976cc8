/*
 * SwipeRefreshLayout with its own listener interface. finishRefresh hides the spinner once loading
 * ends.
 */
package cn.com.talletia.android.sign.widget.refresh

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * 下拉刷新布局
 */
class PullRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    interface OnRefreshListener {
        fun refresh()
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        // Wraps the interface in the parent's listener, replacing any listener set earlier.
        setOnRefreshListener { listener.refresh() }
    }

    fun finishRefresh() {
        isRefreshing = false
    }
}
