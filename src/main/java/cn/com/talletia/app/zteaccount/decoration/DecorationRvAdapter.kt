/*
 * Binds DecorationInfo items from the base adapter's list into medal rows. Each row loads its icon
 * through GlideUtils and shows a point badge only for status 0 items when isShowPoint is true. A
 * row click is forwarded with the item's position, open target and id to the single registered
 * listener. The listener can be replaced or cleared at any time, and clicks are ignored while none
 * is set.
 */
package cn.com.talletia.app.zteaccount.decoration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter
import cn.com.talletia.app.zteaccount.R

class DecorationRvAdapter(private val mContext: Context, private val isShowPoint: Boolean) :
    BaseRecyclerViewAdapter<DecorationInfo, DecorationRvAdapter.DecorationHolder>(mContext) {

    private var listener: OnDecorationLayoutClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DecorationHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.personal_item_decoration, null);
        return DecorationHolder(view)
    }

    override fun onBindViewHolder(holder: DecorationHolder, position: Int) {
        // The !! throws if the base list holds null at this position.
        val decorationInfo: DecorationInfo = list[position]!!
        // Both branches set visibility because recycled holders keep the previous item's badge
        // state. For example, status 1 or isShowPoint false gives GONE.
        if (isShowPoint) {
            if (decorationInfo.status == 0) {
                holder.decorationPoint.visibility = View.VISIBLE
            } else {
                holder.decorationPoint.visibility = View.GONE
            }
        } else {
            holder.decorationPoint.visibility = View.GONE
        }
        //显示勋章图
        GlideUtils.loadImage(mContext, decorationInfo.medalIcon, holder.decorationImg)
        // The position and item are captured at bind time, but listener is read at click time, so
        // a listener set later still receives clicks.
        holder.decorationLayout.setOnClickListener {
            if (null != listener) {
                listener?.onDecorationLayoutClick(position,decorationInfo.openView, decorationInfo.id)
            }
        }
    }

    fun setDecorationIconClickListener(listener: OnDecorationLayoutClickListener?) {
        this.listener = listener;
    }

    interface OnDecorationLayoutClickListener {
        fun onDecorationLayoutClick(position: Int, openViewInfo: DecorationInfo.OpenViewInfo?, id: String?)
    }

    /**
     * Views are looked up once per holder and reused across binds.
     */
    inner class DecorationHolder(view: View) : RecyclerView.ViewHolder(view) {
        val decorationImg: ImageView = view.findViewById(R.id.item_decoration_img)
        val decorationPoint: TextView = view.findViewById(R.id.item_decoration_point)
        val decorationLayout: RelativeLayout = view.findViewById(R.id.item_decoration_layout)
    }
}
