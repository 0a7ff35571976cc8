/*
 * Backs a reorderable list of AppConfig.Detail entries, one row per entry showing its modelName, a
 * drag handle and an on/off switch. Touching a row's handle asks mDragStartListener to start a
 * drag. Each resulting move swaps two entries in list, and each switch toggle writes isShow as 1
 * or 0. Both kinds of change pass the whole list to moveLisenter when one is set. The entry at
 * position 0 stays fixed: its row hides the handle, switch and divider, and no move may target it.
 */
package com.talletia.softda.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.AppConfig

import com.talletia.aeow.R
import com.talletia.softda.bottomdrawer.adapter.helper.ItemTouchHelperAdapter
import com.talletia.softda.bottomdrawer.adapter.helper.ItemTouchHelperViewHolder
import com.talletia.softda.bottomdrawer.adapter.helper.OnMoveBottomDrawerLisenter
import com.talletia.softda.bottomdrawer.adapter.helper.OnStartDragListener

import java.util.Collections

class BottomDrawerItemAdapter(val context: Context,
                              val mDragStartListener: OnStartDragListener,
                              val list: MutableList<AppConfig.Detail>?)
    : RecyclerView.Adapter<BottomDrawerItemAdapter.ItemViewHolder>(), ItemTouchHelperAdapter {
    override fun getItemCount(): Int {
        // A null list makes this call throw NullPointerException instead of reporting zero rows.
        return list?.size?:throw NullPointerException()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View = LayoutInflater.from(context)
                .inflate(R.layout.item_bottom_drawer, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.tv_bd_navigationName.text = list!![position].modelName
        // Rows are recycled, so both branches set all three views; a row last used for position 0
        // would otherwise keep its controls hidden.
        if (position == 0){
            holder.iv_bd_move.visibility = View.GONE
            holder.sw_bd_swich.visibility = View.GONE
            holder.view_bd_line.visibility = View.GONE
        } else {
            holder.iv_bd_move.visibility = View.VISIBLE
            holder.sw_bd_swich.visibility = View.VISIBLE
            holder.view_bd_line.visibility = View.VISIBLE
        }
        // Detaching the old listener first keeps the isChecked assignment below from firing a
        // listener left over from the row's previous entry.
        holder.sw_bd_swich.setOnCheckedChangeListener(null)
        holder.sw_bd_swich.isChecked = list[position].isShow()==1
        holder.iv_bd_move.setOnTouchListener { _, event ->
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                // The lambda returns false, leaving the touch event unconsumed after the drag is
                // requested.
                mDragStartListener.onStartDrag(holder)
            }
            false
        }
        holder.sw_bd_swich.setOnCheckedChangeListener { _, isCheck ->
            val pos = holder.adapterPosition
            if (isCheck){
                val detail = list[pos]
                detail.setShow(1)
                list[pos] = detail
            }else{
                val detail = list[pos]
                detail.setShow(0)
                list[pos] = detail
            }
            // A toggle reports positions 0 and 0, since no entry moved.
            moveLisenter?.OnMoveBottomDrawerClick(list,0,0)
        }
    }
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // the first item is fixed and cannot be replaced
        if (toPosition == 0) return false
        // Example: dragging from 3 to 2 swaps entries 2 and 3, animates the move, then hands the
        // reordered list with 3 and 2 to the listener.
        Collections.swap(list, fromPosition, toPosition)
        this.notifyItemMoved(fromPosition, toPosition)
        moveLisenter?.OnMoveBottomDrawerClick(list,fromPosition,toPosition)
        return true
    }
    override fun onItemDismiss(position: Int) {
    }
     /**
      * Looks up each row's views once per inflated row.
      */
     class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemTouchHelperViewHolder {
        @SuppressLint("ResourceType")
        val tv_bd_navigationName: TextView = itemView.findViewById(R.id.tv_bd_navigationName)
        val iv_bd_move: ImageView = itemView.findViewById(R.id.iv_bd_move)
                val view_bd_line: View = itemView.findViewById(R.id.view_bd_line)
        val sw_bd_swich: Switch = itemView.findViewById(R.id.sw_bd_swich)

        /**
         * Light gray marks the row while it is selected; onItemClear sets color 0, which is fully
         * transparent.
         */
        override fun onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY)
        }
        override fun onItemClear() {
            itemView.setBackgroundColor(0)
        }
    }

    /**
     * While null, moves and toggles still update list but notify no one.
     */
    private var moveLisenter: OnMoveBottomDrawerLisenter? = null

    fun setMoveBottomDrawerLisenter(onMoveBottomDrawerLisenter: OnMoveBottomDrawerLisenter) {
        moveLisenter = onMoveBottomDrawerLisenter
    }

}
