/*
 * Shows medal images in a strip, one image for each MedalUrlListInfo in the list passed at
 * construction. ExtInfoAdapter passes its own medal list object, so this adapter reads that
 * collection directly. Each image loads through GlideUtils, cropped to a circle with no animation,
 * and shows the default avatar while loading and on error.
 */
package cn.com.talletia.app.zteaccount.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.zteaccount.R
import cn.com.talletia.app.zteaccount.decoration.DecorationInfo
import cn.com.talletia.app.zteaccount.decoration.DecorationRvAdapter
import cn.com.talletia.app.zteaccount.http.base.MedalUrlListInfo

class ExtInfoInsideAdapter(private val mContext: Context, private val listData: ArrayList<MedalUrlListInfo>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: DecorationRvAdapter.OnDecorationLayoutClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
                LayoutInflater.from(mContext).inflate(R.layout.namecard_medal_item, parent, false)
        return ViewHolder(view)
    }

    fun setDecorationIconClickListener(listener: DecorationRvAdapter.OnDecorationLayoutClickListener?) {
        this.listener = listener
    }

    fun getList(): List<MedalUrlListInfo> {
        return listData
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val userNameInfo = listData[position]
        val viewHolder = holder as ViewHolder
        // url must be non-null, because the !! throws NullPointerException when an entry without a
        // URL is bound.
        GlideUtils.loadImage(mContext, userNameInfo.url!!, viewHolder.image, GlideOptions.Builder()
                .placeHolderResId(cn.com.talletia.app.base.R.drawable.setting_default_avatar)
                .errorResId(cn.com.talletia.app.base.R.drawable.setting_default_avatar)
                .circleCrop().donAnimate()
                .build())
    }

    /**
     * Declares the same callback shape as DecorationRvAdapter's listener type, which is the type
     * this adapter stores.
     */
    interface OnDecorationLayoutClickListener {
        fun onDecorationLayoutClick(position: Int, openViewInfo: DecorationInfo.OpenViewInfo?, id: String?)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.namecard_image)
    }

    override fun getItemCount(): Int {
        return listData.size
    }
}
