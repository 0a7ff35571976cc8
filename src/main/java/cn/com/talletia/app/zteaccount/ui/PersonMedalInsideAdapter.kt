/*
 * Backs one honor group's row of medals, where each item shows a medal name and a round icon
 * loaded through GlideUtils. It displays the list given to its constructor and has no setter, so
 * PersonMedalHonorAdapter creates a new instance each time it binds a row.
 */
package cn.com.talletia.app.zteaccount.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.zteaccount.R
import cn.com.talletia.app.zteaccount.http.base.MedalInfo

class PersonMedalInsideAdapter(
    private val mContext: Context,
    private val list: ArrayList<MedalInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun getList(): List<MedalInfo> = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.medal_item_information, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val medalInfo = list[position]
        val viewHolder = holder as ViewHolder
        viewHolder.name.text = medalInfo.medalName
        val image = viewHolder.image
        // The placeholder and the error image both use the default avatar drawable, the icon is
        // circle-cropped, and donAnimate is set on the options.
        GlideUtils.loadImage(
            mContext,
            medalInfo.medalIcon!!,
            image,
            GlideOptions.Builder().apply {
                placeHolderResId(cn.com.talletia.app.base.R.drawable.setting_default_avatar)
                errorResId(cn.com.talletia.app.base.R.drawable.setting_default_avatar)
                circleCrop()
                donAnimate()
            }.build()
        )

    }

    override fun getItemCount() = list.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.item_image)
        val name: TextView = itemView.findViewById(R.id.secutiry_info_name)
    }
}
