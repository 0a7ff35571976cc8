package cn.com.talletia.zui.widgets.imagepicker.adapter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/** Even spacing (px) between the cells of a grid of spanCount columns, none at the outer edges. */
class SpacingDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val column = parent.getChildAdapterPosition(view) % spanCount
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        outRect.top = if (parent.getChildAdapterPosition(view) >= spanCount) spacing else 0
    }
}
