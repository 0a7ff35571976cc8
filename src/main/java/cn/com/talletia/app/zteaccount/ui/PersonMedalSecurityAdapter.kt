/*
 * Shows a list of medal entries in a RecyclerView, each row holding an icon loaded through
 * GlideUtils and a remark picked by the device language. setData replaces the whole backing list
 * and redraws every row. onBindViewHolder reads entries by position and sends row clicks to the
 * listener registered with setDecorationIconClickListener, passing the entry's openView and id.
 * The click lambda reads the listener field only when the row is tapped, so a listener set after
 * binding still receives clicks.
 */
package cn.com.talletia.app.zteaccount.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.base.R.drawable.setting_default_avatar
import cn.com.talletia.app.zteaccount.R
import cn.com.talletia.app.zteaccount.decoration.DecorationInfo
import cn.com.talletia.framework.data.utils.Languages

/**
 * @description：个人信息模块：微章安全列表
 */
class PersonMedalSecurityAdapter constructor(
    private val mContext: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Entries may be null by type, but onBindViewHolder unwraps them with !!, so every position
     * that gets bound must hold a non-null entry.
     */
    private val list: MutableList<DecorationInfo?> = ArrayList()

    fun getList(): List<DecorationInfo?> = list

    /**
     * 给数据
     * @param infos List<DecorationInfo>
     */
    @Synchronized
    fun setData(infos: List<DecorationInfo>) {
        // Clearing before adding makes setData a full replacement, and notifyDataSetChanged
        // rebinds every row because no per-item change is computed.
        list.clear()
        list.addAll(infos)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.medal_item_information, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // medalIcon is also unwrapped with !! below, so an entry without an icon URL throws while
        // its row is being bound.
        val item = list[position]!!
        val itemHolder = holder as ViewHolder
        // A Chinese locale shows remarkCn and any other locale shows remarkEn.
        itemHolder.name.text = if (Languages.isChinese()) {
            item.remarkCn
        } else {
            item.remarkEn
        }
        // 图标加载
        GlideUtils.loadImage(
            mContext,
            item.medalIcon!!,
            itemHolder.image,
            GlideOptions.Builder().apply {
                // The default avatar drawable serves as both placeholder and error image, cropped
                // to a circle with the load animation turned off.
                placeHolderResId(setting_default_avatar)
                errorResId(setting_default_avatar)
                circleCrop()
                donAnimate()
            }.build()
        )
        // The lambda captures the position and item of this bind, and setData rebinds every row,
        // so the captured values stay matched to the current list.
        itemHolder.allId.setOnClickListener {
            listener?.apply {
                onMedalSecurityAdapterClick(position, item.openView, item.id)
            }
        }
    }

    /**
     * Stays null until setDecorationIconClickListener is called, and while it is null row clicks
     * do nothing.
     */
    private var listener: MedalSecurityAdapterListener? = null
    /**
     * 设置点击事件
     */
    fun setDecorationIconClickListener(listener: MedalSecurityAdapterListener?) {
        this.listener = listener
    }


    override fun getItemCount(): Int {
        return list.size
    }

    interface MedalSecurityAdapterListener {
        /**
         * 列表类型点击事件
         * @param position Int
         */
        fun onMedalSecurityAdapterClick(
            position: Int,
            openViewInfo: DecorationInfo.OpenViewInfo?,
            id: String?
        )
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.item_image)
        val name: TextView = view.findViewById(R.id.secutiry_info_name)
        /**
         * The whole row container receives the click.
         */
        val allId: LinearLayout = view.findViewById(R.id.security_id)
    }
}
