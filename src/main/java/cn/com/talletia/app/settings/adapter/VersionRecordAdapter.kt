/*
 * Lists version records held in the base adapter's list, showing a title in the current language
 * and a formatted publish date for each. Tapping a row opens the detail activity and passes both
 * language versions of the title and detail as extras. setData replaces the contents and addAll
 * appends to them. Both methods lock on the adapter instance.
 */
package cn.com.talletia.app.settings.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.netentity.VersionRecordInfo
import cn.com.talletia.app.settings.ui.SettingVersionRecordDetailActivity
import cn.com.talletia.app.settings.utils.DateUtils
import cn.com.talletia.framework.data.utils.Languages

internal class VersionRecordAdapter(private val mContext: Context) : BaseRecyclerViewAdapter<VersionRecordInfo, VersionRecordAdapter.VersionRecordHolder>(mContext) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VersionRecordAdapter.VersionRecordHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_version_record_list, null)
        return VersionRecordHolder(view)
    }

    override fun onBindViewHolder(holder: VersionRecordHolder, position: Int) {
        val versionRecordInfo:VersionRecordInfo = list[position]
        // Languages.isEnglish chooses between the English and Chinese title at bind time, so a
        // language change shows only after a rebind.
        holder.tvVersionTitle.text = if (Languages.isEnglish()) versionRecordInfo.titleEn else versionRecordInfo.titleCn
        // publishTime is converted to Long and handed to DateUtils for the displayed date.
        holder.tvVersionDate.text = DateUtils.getDateToString(versionRecordInfo.publishTime.toLong())
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // All four texts are passed whatever the current language, so the opened screen
                // receives both languages.
                val intent = Intent(mContext, SettingVersionRecordDetailActivity::class.java)
                intent.putExtra("detail_cn", versionRecordInfo.detailCn)
                intent.putExtra("detail_en",versionRecordInfo.detailEn)
                intent.putExtra("title_cn",versionRecordInfo.titleCn)
                intent.putExtra("title_en",versionRecordInfo.titleEn)
                mContext.startActivity(intent)
            }

        })
    }

    inner class VersionRecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvVersionTitle: TextView = itemView.findViewById(R.id.item_tv_version_title)
        var tvVersionDate: TextView = itemView.findViewById(R.id.item_tv_version_date)
    }

    @Synchronized
    fun setData(items: List<VersionRecordInfo>?) {
        // Null or empty input empties the list. The next check then fails, so each call notifies
        // only once.
        if (items == null || items.isEmpty()) {
            list.clear()
            notifyDataSetChanged()
        }
        // Non-empty input replaces the current records rather than merging with them.
        if (list != null && items != null && !items.isEmpty()) {
            list.clear()
            list.addAll(items)
            notifyDataSetChanged()
        }
    }

    @Synchronized
    fun addAll(items: List<VersionRecordInfo>?) {
        // Null or empty input leaves the list unchanged and sends no notification.
        if (list != null && items != null && !items.isEmpty()) {
            // The count is read before appending because it is where the new items start. With 10
            // shown and 5 added, the call is notifyItemRangeInserted(10, 5).
            val itemCount = itemCount
            val size = items.size
            list.addAll(items)
            notifyItemRangeInserted(itemCount, size)
        }
    }


}
