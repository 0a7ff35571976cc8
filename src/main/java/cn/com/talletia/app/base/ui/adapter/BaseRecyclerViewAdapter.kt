/*
 * Keeps a list of items behind a RecyclerView adapter and offers whole-list and single-item edits
 * that each lock on the list, change it, and then send the matching change notification. Clicks go
 * through one shared listener that reads the item back from the clicked view's tag. Recycling
 * clears that tag and the listeners, so a reused view carries nothing from its old item.
 */
package cn.com.talletia.app.base.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 描述：[RecyclerView.Adapter] 的基类实现，提供基本的操作。
 * - 封装一般的列表操作；
 * - 提供一个实例方法来触发单项 View 的点击事件。
 */
abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder>(
    val context: Context
) : RecyclerView.Adapter<VH>() {
    protected val inflater: LayoutInflater =
        LayoutInflater.from(context)
    var itemClickListener: View.OnClickListener? = null
    var list = ArrayList<T>()
        private set

    val isEmpty: Boolean get() = synchronized(list) { list.isEmpty() }

    /**
     * 为整个总集合中的每一项 View 设置点击事件。
     */
    fun itemClick(action: (item: T) -> Unit) {
        // Each item view given this listener must carry its item as its tag, because the click
        // reads the item from there with an unchecked cast.
        itemClickListener = View.OnClickListener {
            @Suppress("UNCHECKED_CAST")
            action(it.tag as T)
        }
    }

    /**
     * @see [RecyclerView.Adapter.onViewRecycled].
     */
    override fun onViewRecycled(holder: VH) {
        // Dropping the listeners and tag here keeps a recycled view from reporting the item it
        // showed before.
        holder.itemView.setOnClickListener(null)
        holder.itemView.setOnLongClickListener(null)
        holder.itemView.tag = null
        super.onViewRecycled(holder)
    }

    /**
     * @see [RecyclerView.Adapter.getItemCount].
     */
    override fun getItemCount(): Int = list.size

    /**
     * 更新当前列表的数据。
     */
    fun updateAll(data: List<T>) {
        synchronized(list) {
            list.clear()
            // The elements are copied into the adapter's own list rather than keeping the caller's
            // list; empty data leaves the list empty but still notifies.
            if (data.isNotEmpty()) list.addAll(data)
            notifyDataSetChanged()
        }
    }

    /**
     * 插入一批数据到指定的队尾。
     */
    fun appendToTail(data: List<T>) {
        synchronized(list) {
            if (data.isNotEmpty()) {
                list.addAll(data)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 插入一项数据到指定的队尾。
     */
    fun appendToTail(data: T) {
        synchronized(list) {
            list.add(data)
            notifyDataSetChanged()
        }
    }

    /**
     * 插入一批数据到指定的队头。
     */
    fun appendToHead(data: List<T>) {
        synchronized(list) {
            if (data.isNotEmpty()) {
                list.addAll(0, data)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 插入一项数据到指定的队头。
     */
    fun appendToHead(data: T) {
        synchronized(list) {
            list.add(0, data)
            // Only the head insert is reported as a single position; the other appends refresh the
            // whole list.
            notifyItemInserted(0)
        }
    }

    /**
     * 清空当前列表的数据。
     */
    open fun clear() {
        synchronized(list) {
            if (list.isNotEmpty()) {
                list.clear()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 更新某一项 item.
     */
    fun notifyChanged(item: T) {
        synchronized(list) {
            if (list.isNotEmpty()) {
                // indexOf matches by equals, so only the first equal item is refreshed, and an
                // item not in the list is ignored.
                val index = list.indexOf(item)
                if (index != -1) {
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * 移除某一项 item.
     */
    fun removeItem(item: T) {
        synchronized((list)) {
            // The position is read before removal because notifyItemRemoved needs where the item
            // was; remove also takes the first equal item, so it matches that index.
            val index = list.indexOf(item)
            if (index != -1) {
                list.remove(item)
                notifyItemRemoved(index)
            }
        }
    }
}
