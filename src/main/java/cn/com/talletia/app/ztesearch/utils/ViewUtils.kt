package cn.com.talletia.app.ztesearch.utils

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/** Density-independent pixels to pixels, rounded. */
fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * Redraws the row at position of the list's adapter; while the list lays itself out, the redraw
 * waits for the next frame.
 */
fun notifyItemChanged(position: Int, recyclerView: RecyclerView?) {
    val list = recyclerView ?: return
    if (list.isComputingLayout) list.post { list.adapter?.notifyItemChanged(position) }
    else list.adapter?.notifyItemChanged(position)
}

@JvmName("notifyPositionChanged")
fun Int.notifyItemChanged(recyclerView: RecyclerView?) = notifyItemChanged(this, recyclerView)
