/*
 * Adapter for the main list. Each row shows its headerWord, its area name, and a divider above the
 * letter. The letter and divider appear only on the first row of each group of equal headers, and
 * later rows in the group show just the name. Rows are recycled through a ViewHolder stored in the
 * view tag. setList replaces the data without calling notifyDataSetChanged.
 */
package com.talletia.softda.ui.fttrnode

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.talletia.aeow.R

//主要是用于界面显示的Adapter
class MyAdapter(context: Context?, private var list: List<SectionListData>) : BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        // The position is used as the id, so ids are not stable across list changes.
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
            convertView = inflater.inflate(R.layout.list_item, null)
            holder.tv_word = convertView.findViewById(R.id.tv_word)
            holder.tv_divider = convertView.findViewById(R.id.tv_divider)
            holder.tv_name = convertView.findViewById(R.id.tv_name)
            // 将holder绑定到convertView
            convertView!!.tag = holder
        } else { // 直接获取ViewHolder
            holder = convertView.tag as ViewHolder
        }
        val key = list[position].headerWord
        holder.tv_word!!.text = key // 显示当前的key
        // The name is set on every row, whether or not its letter is shown.
        holder.tv_name?.text = list[position].areaName // 设置name
        // 显示字母
        if (position == 0) { // 如果是第一个字母必须显示
            holder.tv_word!!.visibility = View.VISIBLE
            // 字母上方的横线
            holder.tv_divider!!.visibility = View.VISIBLE
        } else { // 否则的话判断当前位置的字母和上一个位置的字母是否一样，如果一样就隐藏本项，否则显示
            // For example, headers B, B, C show the letter and divider on rows 0 and 2, while row
            // 1 shows only its name.
            val preLetter = list[position - 1].headerWord
            if (key == preLetter) {
                // The letter and divider are hidden together, so a divider always marks the start
                // of a group.
                holder.tv_word!!.visibility = View.GONE
                holder.tv_divider!!.visibility = View.GONE
            } else {
                // Both are made visible again because a recycled row may have had them hidden.
                holder.tv_word!!.visibility = View.VISIBLE
                holder.tv_divider!!.visibility = View.VISIBLE
            }
        }
        return convertView
    }

    private inner class ViewHolder {
        var tv_word: TextView? = null
        var tv_name: TextView? = null

        // 字母上的横线
        var tv_divider: TextView? = null
    }
}
