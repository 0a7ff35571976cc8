/*
 * Shows each EntranceProjectInfo as a row of its project name, and hands row taps to a registered
 * IAdapterListener. The name is the Chinese one when Languages.isChinese() is true and the English
 * one otherwise. When a keyword is set, the name is highlighted through StringUtils. Keyword and
 * listener are plain fields read during binding or clicking, so a new keyword only shows on rows
 * bound afterwards.
 */
package cn.com.talletia.ztesearch.entrance.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.router.projects.data.EntranceProjectInfo
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.old.utils.StringUtils

open class EntranceProjectsAdapter (private val mContext: Context): BaseRecyclerViewAdapter<EntranceProjectInfo,EntranceProjectsAdapter.CommonViewHolder>(mContext){
    open inner class CommonViewHolder( itemView: View):RecyclerView.ViewHolder(itemView){
        var tvName: TextView = itemView.findViewById(R.id.projectDefaultName)
    }
    var mListener: IAdapterListener? = null
    //搜索关键词，用于高亮显示
    private var keyword:String = ""
    fun setListener(listener: IAdapterListener) {
        this.mListener = listener
    }

    fun setKeyWord(key:String){
        this.keyword = key
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        // The non-null assertion throws if the slot at this position holds null.
        val item = this.list[position]!! as EntranceProjectInfo
        val projectName = if(Languages.isChinese()){
            item.projectName
        } else {
            item.projectNameEn
        }
        // An empty keyword, the initial value, skips highlighting and shows the plain name.
        if(keyword.isNotEmpty()){
            val string = StringUtils.highLightWithText(projectName, keyword, BaseApp.instance)
            holder.tvName.text = string
        }else{
            holder.tvName.text = projectName
        }
        // mListener is read when the tap happens, so a listener set after binding still receives
        // it. The position passed is the one captured at bind time. The projectName assertion
        // throws on tap if the chosen-language name is null.
        holder.itemView.setOnClickListener {
            if (null != mListener) {
                mListener!!.itemOnClick(projectName!!, position, item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        // Rows inflate from the constructor's context, attached to parent only for layout params.
        return CommonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_project_default, parent,false))
    }

    interface IAdapterListener {
        fun itemOnClick(titleName: String, position: Int, info:EntranceProjectInfo)
    }
}
