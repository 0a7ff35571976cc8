/*
 * Shows LeaderInfo entries in a RecyclerView, with one inflated row each holding a circular
 * avatar, name, account id and post name. Callers hand over the list through setDatas.
 * getItemCount reports zero until a list is set, so binding asks only for positions inside it.
 */
package cn.com.talletia.app.zteaccount.leader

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
import cn.com.talletia.framework.data.utils.Languages

class LeaderAdapter(var mContext: Context) : RecyclerView.Adapter<LeaderAdapter.ViewHolder>() {
    /**
     * Holds the caller's list by reference; setDatas replaces it and nothing here copies it.
     */
    protected var mDatas: MutableList<LeaderInfo>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaderAdapter.ViewHolder {
        val itemLayoutView: View = LayoutInflater.from(mContext).inflate(R.layout.li_leader_item, parent, false)
        val viewHolder = ViewHolder(itemLayoutView)
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: LeaderAdapter.ViewHolder, position: Int) {
        // The cast needs a non-null list; getItemCount returns 0 without one, so no position is
        // bound then.
        var info = mDatas?.get(position) as LeaderInfo
        // The default avatar shows both while loading and on failure, circle-cropped with no
        // animation.
        GlideUtils.loadImage(mContext,info.headIcon,viewHolder.leaderIcon,
                GlideOptions.Builder()
                        .placeHolderResId(cn.com.talletia.app.base.R.drawable.setting_default_avatar)
                        .errorResId(cn.com.talletia.app.base.R.drawable.setting_default_avatar)
                        .circleCrop()
                        .donAnimate()
                        .build())



        viewHolder.leaderName.text = info.name
        viewHolder.leaderCode.text = info.accountId

        viewHolder.deptInfo.text = info.postName
        // The post name row is hidden when Languages reports English.
        if (Languages.isEnglish()){
            viewHolder.deptInfo.visibility = View.GONE
        }
    }



    /**
     * Returns this for chaining; a null list is stored but triggers no notifyDataSetChanged.
     */
    fun setDatas(datas: MutableList<LeaderInfo>?): LeaderAdapter? {
        mDatas = datas
        if (mDatas != null) {
            notifyDataSetChanged()
        }
        return this
    }

    override fun getItemCount(): Int {
        if (mDatas != null && mDatas!!.size > 0) {
            return mDatas!!.size
        }
        return 0
    }

    /**
     * Resolves the four row views once, when the holder is created.
     */
    open class ViewHolder : RecyclerView.ViewHolder {

        var leaderIcon:ImageView
        var leaderName:TextView
        var leaderCode:TextView
        var deptInfo: TextView

        constructor(itemView: View) : super(itemView) {
            leaderIcon = itemView.findViewById<View>(R.id.leader_icon) as ImageView
            leaderName = itemView.findViewById<View>(R.id.leader_name) as TextView
            leaderCode = itemView.findViewById<View>(R.id.leader_code) as TextView
            deptInfo = itemView.findViewById<View>(R.id.dept_info) as TextView
        }
        /**
         * Loads into leaderIcon with other placeholder and error images, no disk cache and
         * fit-center instead of a circle crop.
         */
        fun setImageByUrl(url: String, mContext: Context){
            GlideUtils.loadImage(mContext, url, leaderIcon,GlideOptions.Builder()
                .placeHolderResId(R.drawable.pictures_no)
                .errorResId(R.drawable.msg_receive_large_failed)
                .noDiskCacheEnable()
                .fitCenter()
                .build())

        }
    }
}
