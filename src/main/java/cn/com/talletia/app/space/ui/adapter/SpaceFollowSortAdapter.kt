/*
 * Binds each followed space's name and logo into a row and lets the user reorder the rows by
 * dragging them up or down. The public itemTouchHelper owns the dragging. Its callback swaps
 * entries in the adapter's own data and moves the row to match. It also tells the registered
 * ItemOnSelectListener when a drag starts and when the held row is released. The helper has to be
 * attached to the RecyclerView. Because long-press dragging is off, a drag starts only when other
 * code calls itemTouchHelper.startDrag.
 */
package cn.com.talletia.app.space.ui.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.Collections

/**
 * 关注空间排序列表：拖动一项即在列表中移动它，拖动开始与结束告知监听者
 */
class SpaceFollowSortAdapter(layoutResId: Int, data: MutableList<SpaceInfo>?) :
    BaseQuickAdapter<SpaceInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * onSelectedChanged fires when a drag begins. clearView fires when the held row is let go.
     */
    interface ItemOnSelectListener {
        fun onSelectedChanged()

        fun clearView()
    }

    /**
     * Stays null until setItemOnSelectListener is called. Without a listener, drags still reorder
     * the list but nobody is told.
     */
    private var mItemOnSelectListener: ItemOnSelectListener? = null

    fun setItemOnSelectListener(listener: ItemOnSelectListener) {
        mItemOnSelectListener = listener
    }

    /**
     * Only vertical drags are allowed and the swipe flags are 0, so onSwiped is never reached.
     */
    val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

        // Called each time the dragged row crosses a target row. For [A, B, C], dragging A past B
        // and then past C swaps positions 0 and 1, then 1 and 2, which gives [B, C, A].
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            // The data is swapped before notifyItemMoved, so the moved rows are bound against the
            // updated list. Returning true tells ItemTouchHelper that the move was applied.
            Collections.swap(this@SpaceFollowSortAdapter.data, from, to)
            notifyItemMoved(from, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        override fun isLongPressDragEnabled(): Boolean = false

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // Only the start of a drag is reported. A change back to idle arrives with a null
            // viewHolder and is not passed on.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) mItemOnSelectListener?.onSelectedChanged()
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            mItemOnSelectListener?.clearView()
        }
    })

    override fun convert(holder: BaseViewHolder, item: SpaceInfo) {
        holder.setText(R.id.name, item.chName)
        GlideUtils.loadImage(context, item.logoIcon, holder.getView<ImageView>(R.id.space_icon),
            GlideOptions.Builder().centerCrop().placeHolderResId(R.drawable.space_icon_share).errorResId(R.drawable.space_icon_share).build())
    }
}
