/*
 * Shows work statuses as a selectable grid and highlights the one whose userStatus matches the
 * current selection. The first selection is the status looked up from the constructor's index.
 * Each click reports the previously recorded position and the clicked position to the registered
 * listener. It then records the clicked status as the selection, which later binds use.
 */
package cn.com.talletia.app.settings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.settings.R
import cn.com.talletia.framework.base.context
import cn.com.talletia.work.state.WorkStatus

/**
 * 工作状态适配器
 */

internal class StatusGridAdapter(private var mContext: Context, private var mList: ArrayList<WorkStatus>, private var index: Int) : RecyclerView.Adapter<StatusGridAdapter.ViewHolder>() {

    private var mRecyclerView: RecyclerView? = null
    /**
     * Current selection. onBindViewHolder compares it by userStatus, and each click replaces it
     * with the clicked status.
     */
    private var mLastStatus: WorkStatus = WorkStatus.getWorkStatusById(index)
    /**
     * Position of the selected item. It stays -1 until a matching item is bound or clicked, and it
     * is what the listener receives as its first position.
     */
    private var layoutPosition = -1
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(v: View, newPosition: Int, oldPosition: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.setting_recycler_view_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val status = mList[position]
        val text = context().getText(status.text)
        val imageRes = status.imageRes
        holder.status_name.text = text
        // A zero resource id means the status has no icon, and GONE also frees its space. The
        // VISIBLE branch is needed because a recycled holder may have been hidden.
        if (imageRes == 0) {
            holder.status_image.visibility = View.GONE
        } else {
            holder.status_image.visibility = View.VISIBLE
            holder.status_image.setImageResource(imageRes)
        }
        holder.status_item.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener gets layoutPosition first (the earlier selection, or -1 if none has
                // been seen) and the clicked position second. This happens before either field is
                // updated.
                if (v != null && onItemClickListener != null) {
                    onItemClickListener?.onItemClick(v, layoutPosition, position)
                }
                // Only the fields change here and no notify is issued, so the highlighted
                // backgrounds change only when items are next bound.
                layoutPosition = position
                mLastStatus = status;
            }
        })
        // Both branches set a background because holders are recycled. layoutPosition ends at the
        // last matching item that was bound.
        if (mLastStatus.userStatus == status.userStatus) {
            layoutPosition = position
            holder.status_item.setBackgroundResource(R.drawable.setting_bg_status_selected)
        } else {
            holder.status_item.setBackgroundResource(R.drawable.setting_bg_status_unselected)
        }

    }

    override fun getItemCount(): Int {
        return if (mList.size > 0) mList.size else 0
    }

    internal inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var status_image: ImageView = itemView.findViewById(R.id.iv_apply_image)
        var status_name: TextView = itemView.findViewById(R.id.tv_apply_name)
        var status_item: LinearLayout = itemView.findViewById(R.id.setting_status_item)
    }


}
