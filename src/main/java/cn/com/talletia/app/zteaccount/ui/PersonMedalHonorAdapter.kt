/*
 * Backs the honor list: each row shows one group's name, an image widened to fit that name, and a
 * nested horizontal list of the group's medals. setData replaces the adapter's whole copy of the
 * data and redraws. Binding a row creates a fresh PersonMedalInsideAdapter for that row's medals.
 */
package cn.com.talletia.app.zteaccount.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.zteaccount.R
import cn.com.talletia.app.zteaccount.http.base.MedalInfo
import cn.com.talletia.app.zteaccount.http.base.PersonMedalInfo

class PersonMedalHonorAdapter(private val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private val list = ArrayList<PersonMedalInfo>()

    fun getList(): List<PersonMedalInfo> = list

    @Synchronized
    fun setData(medalInfo: MutableList<PersonMedalInfo>) {
        list.clear()
        list.addAll(medalInfo)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.medal_honor_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val medalInfo = list[position]
        val viewHolder = holder as ViewHolder
        viewHolder.name.text = medalInfo.hrHonorMedalName
        // Both measure specs are UNSPECIFIED (0 is the UNSPECIFIED spec with size 0), so
        // measuredWidth is the name's natural width; a name 120 px wide gives an image 160 px
        // wide.
        val textViewW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        viewHolder.name.measure(0, textViewW)
        var mTextViewWidth = viewHolder.name.measuredWidth
        val layoutParams = viewHolder.image.layoutParams
        layoutParams.width = mTextViewWidth + 40
        viewHolder.image.layoutParams = layoutParams

        // Each bind sets a new nested adapter, replacing whatever the recycled row showed before.
        viewHolder.recyclerView.adapter = PersonMedalInsideAdapter(mContext, medalInfo.medalList as ArrayList<MedalInfo>)
    }

    override fun getItemCount() = list.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.level_info)
        val image: ImageView = itemView.findViewById(R.id.level_info_image)
        val recyclerView: RecyclerView = itemView.findViewById(R.id.honor_list_recycler)
        init {
            val linearLayoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            // Auto-measure lets the nested horizontal list size itself to its items inside the
            // row.
            linearLayoutManager.isAutoMeasureEnabled = true
            recyclerView.layoutManager = linearLayoutManager
        }
    }
}
