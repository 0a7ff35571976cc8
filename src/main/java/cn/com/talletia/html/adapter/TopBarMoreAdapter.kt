/*
 * Binds TopBarBt menu entries to RecyclerView rows that show an icon, a label, or both. Local
 * entries use a drawable resource and their name; other entries go through handleJSBt, which
 * chooses the icon or text layout from btType, visibility from visible, and which icon URL to load
 * from usable. A tap on a row goes to the single listener registered through setOnClickListener,
 * with the bound position and bean. The backing list and context come from
 * BaseRecyclerViewAdapter.
 */
package cn.com.talletia.html.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter
import cn.com.talletia.app.html.R
import cn.com.talletia.html.bean.TopBarBt
import cn.com.talletia.html.type.EnumBtType
import cn.com.talletia.html.type.EnumIsUsable
import cn.com.talletia.html.type.EnumIsVisible

class TopBarMoreAdapter : BaseRecyclerViewAdapter<TopBarBt, TopBarMoreAdapter.TopBarMoreViewHolder>{

    /**
     * Stays null until setOnClickListener runs. Click handlers read it at click time, so rows
     * bound before registration still report taps, and taps do nothing while it is null.
     */
    private var mOnClickListener: IItemOnClickListener<TopBarBt>? = null

    constructor(context: Context, data: List<TopBarBt>) : super(context) {
        // Copies the given entries into the inherited list. The context-only constructor leaves
        // the list empty.
        list.addAll(data)
    }

    constructor(context: Context) : super(context) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopBarMoreAdapter.TopBarMoreViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_more_topbar, null)
        val holder = TopBarMoreViewHolder(view)
        return holder
    }

    override fun onBindViewHolder(holder: TopBarMoreAdapter.TopBarMoreViewHolder, position: Int) {
        // Guards against a position outside the list. The holder's views are then left exactly as
        // they were.
        if (list.isEmpty() || position >= list.size) {
            return
        }

        val bean: TopBarBt? = list[position]
        bean?.let {
            val btName = bean.name
            // Only an exact match with EnumIsUsable.UNUsable.value makes an entry unusable. Any
            // other value, including one outside the enum, counts as usable.
            val isUsable = EnumIsUsable.UNUsable.value != bean.usable
            /** 本地菜单按钮设置  */
            if (!bean.isLocal) {
                handleJSBt(holder, bean)
            } else {
                // Local entries always show both icon and label; their visible field is not
                // consulted.
                holder.iv_more_topbar.setImageResource(bean.ivResourceId)
                holder.tv_more_topbar.text = btName
                holder.iv_more_topbar.visibility = View.VISIBLE
                holder.tv_more_topbar.visibility = View.VISIBLE
                if (isUsable) {
                    holder.tv_more_topbar.setTextColor(
                        ContextCompat.getColor(context, R.color.service_shortcut_gray))
                } else {
                    holder.tv_more_topbar.setTextColor(
                        ContextCompat.getColor(context, R.color.service_shortcut_gray))
                }
            }

            /** 设置菜单按钮点击事件  */
            holder.item_more_topbar.setOnClickListener {
                // Reports the position and bean captured when this row was bound.
                mOnClickListener?.onItemClickListener(position, bean)
            }
        }
    }

    /**
     * 处理js下发的菜单设置
     * @param holder
     * @param topBarBtBean
     */
    private fun handleJSBt(
        holder: TopBarMoreViewHolder,
        topBarBtBean: TopBarBt
    ) {
        val btName = topBarBtBean.name
        val btType = topBarBtBean.btType
        val isUsable = EnumIsUsable.UNUsable.value != topBarBtBean.usable
        // Only an exact match with EnumIsVisible.VISIBLE.value shows the views; every other value
        // hides them.
        val isVisible = EnumIsVisible.VISIBLE.value == topBarBtBean.visible
        // Only EnumBtType.ICON takes the icon branch; every other btType is laid out as text only.
        val isIcon = EnumBtType.ICON.value == btType

        //如果是图标，加载图标
        if (isIcon) {
            //按钮名称
            if (!TextUtils.isEmpty(btName)) {
                holder.tv_more_topbar.text = btName
                holder.tv_more_topbar.visibility = View.VISIBLE
            } else {
                holder.tv_more_topbar.visibility = View.GONE
            }
            if (isUsable) {
                holder.tv_more_topbar.setTextColor(
                    ContextCompat.getColor(context, R.color.service_shortcut_gray))
            } else {
                holder.tv_more_topbar.setTextColor(
                    ContextCompat.getColor(context, R.color.service_shortcut_gray))
            }
            holder.iv_more_topbar.visibility = if (isVisible) View.VISIBLE else View.GONE
            // Runs after the empty-name check, so a visible entry with an empty name still ends
            // with its label VISIBLE.
            holder.tv_more_topbar.visibility = if (isVisible) View.VISIBLE else View.GONE
            //图标加载
            val iconurl: String? = if (isUsable) topBarBtBean.iconusable else topBarBtBean.iconunusable
            // This overrides the isVisible result above. A non-null URL always makes the image
            // VISIBLE, even for a hidden entry, and a null URL hides it.
            if (iconurl != null) {
                GlideUtils.loadImage(
                    context,
                    iconurl,
                    holder.iv_more_topbar,
                    GlideOptions.Builder().apply {
                        // The same icon_bar_add image shows while loading and when loading fails.
                        placeHolderResId(R.mipmap.icon_bar_add)
                        errorResId(R.mipmap.icon_bar_add)
                        donAnimate()
                    }.build()
                )
                holder.iv_more_topbar.visibility = View.VISIBLE
            } else {
                holder.iv_more_topbar.visibility = View.GONE
            }
        } else {
            holder.tv_more_topbar.visibility = if (isVisible) View.VISIBLE else View.GONE
            // Text-type entries never show an image; only the label follows isVisible.
            holder.iv_more_topbar.visibility = View.GONE
            //按钮名称
            holder.tv_more_topbar.text = btName
            //按钮可用状态设置
            if (isUsable) {
                holder.tv_more_topbar.setTextColor(context.resources.getColor(R.color.service_shortcut_gray))
            } else {
                holder.tv_more_topbar.setTextColor(context.resources.getColor(R.color.service_shortcut_gray))
            }
        }
    }

    /**
     * Replaces any earlier listener, so only one receives clicks.
     */
    fun setOnClickListener(mOnClickListener: IItemOnClickListener<TopBarBt>) {
        this.mOnClickListener = mOnClickListener
    }

    /**
     * Looks up the row views once per holder. A missing id or a different view type in
     * item_more_topbar makes the cast throw when the holder is created.
     */
    inner class TopBarMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val item_more_topbar: RelativeLayout = itemView.findViewById<View>(R.id.item_more_topbar) as RelativeLayout
        val iv_more_topbar: ImageView = itemView.findViewById<View>(R.id.iv_more_topbar) as ImageView
        val tv_more_topbar: TextView = itemView.findViewById<View>(R.id.tv_more_topbar) as TextView
        val line: TextView = itemView.findViewById<View>(R.id.line) as TextView
    }
}
