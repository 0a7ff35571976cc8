/*
 * ListView adapter that shows each SectionListData's headerWord once for each run of equal
 * headers. getView reuses recycled rows through a ViewHolder kept in the view tag. It sets the
 * header text and hides the row when the header matches the previous item's. setList swaps the
 * backing list without notifying, so callers need notifyDataSetChanged for the list to redraw.
 */
package com.talletia.softda.ui.fttrnode

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.talletia.aeow.R

/**
 * 索引列表的Adapter，每项只显示headerWord
 */
class IndexListAdapter(context: Context?, private var list: List<SectionListData>) : BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    /**
     * The id is just the position, so ids do not follow items across setList.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setList(newList: List<SectionListData>) {
        list = newList
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val holder: ViewHolder
        var convertView = convertView
        if (convertView == null) { // 创建ViewHolder对象
            holder = ViewHolder()
            // 根据自定义的Item布局加载布局
            convertView = inflater.inflate(R.layout.list_index, null)
            holder.tv_header_word = convertView.findViewById(R.id.tv_header_word)
            // 将holder绑定到convertView
            convertView!!.tag = holder
        } else { // 直接获取ViewHolder
            holder = convertView.tag as ViewHolder
        }
        // Only neighbouring items are compared, so repeats are hidden only when the list is
        // grouped by headerWord. For example, headers A, A, B give visible rows 0 and 2, with row
        // 1 GONE.
        val key = list[position].headerWord
        holder.tv_header_word!!.text = key

        // 显示字母
        if (position == 0) { // 如果是第一个字母必须显示
            holder.tv_header_word!!.visibility = View.VISIBLE
        } else { // 否则的话判断当前位置的字母和上一个位置的字母是否一样，如果一样就隐藏本项，否则显示
            if (key == list[position - 1].headerWord) {
                holder.tv_header_word!!.visibility = View.GONE
            } else {
                // Visibility is set in every branch because a recycled row may still be GONE from
                // its earlier position.
                holder.tv_header_word!!.visibility = View.VISIBLE
            }
        }
        return convertView
    }

    private inner class ViewHolder {
        var tv_header_word: TextView? = null
    }
}
