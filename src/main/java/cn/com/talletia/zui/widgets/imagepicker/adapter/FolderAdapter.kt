/*
 * Feeds a list view with the folders built by the loaders and draws each row in code as a square
 * cover and a "name (count)" label. The selected index is held here, and each change to it redraws
 * the list. getSelectMedias hands out that folder's media list.
 */
package cn.com.talletia.zui.widgets.imagepicker.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.talletia.zui.widgets.imagepicker.entity.Folder
import cn.com.talletia.zui.widgets.imagepicker.entity.Media

import com.bumptech.glide.Glide

/** The folder list of the media picker: cover, name and count of each folder; one is selected. */
class FolderAdapter(private var folders: ArrayList<Folder>, private val context: Context) : BaseAdapter() {

    var selectIndex = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun updateAdapter(data: ArrayList<Folder>) {
        folders = data
        notifyDataSetChanged()
    }

    /** The medias of the selected folder. */
    fun getSelectMedias(): ArrayList<Media> = if (selectIndex < folders.size) folders[selectIndex].medias else ArrayList()

    override fun getCount() = folders.size

    override fun getItem(position: Int): Folder = folders[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as it is, and only a new row is built with its two children, so
        // the child indexes 0 and 1 below depend on this order.
        val row = convertView as? LinearLayout ?: LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // Padding is 8 dp in pixels and the cover side is 7 times that, for example 16 px and
            // 112 px at density 2.
            val pad = (8 * context.resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            addView(ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }, LinearLayout.LayoutParams(pad * 7, pad * 7))
            addView(TextView(context).apply { setPadding(pad, 0, 0, 0); setTextColor(Color.BLACK) })
        }
        val folder = folders[position]
        val cover = row.getChildAt(0) as ImageView
        // The cover is the first media with a path. A folder without one has its Glide request
        // cleared and its image emptied, so a recycled row keeps no earlier cover. The count
        // likewise leaves out path-less entries.
        folder.medias.firstOrNull { it.path.isNotEmpty() }?.let { Glide.with(context).load(it.path).into(cover) }
            ?: run { Glide.with(context).clear(cover); cover.setImageDrawable(null) }
        (row.getChildAt(1) as TextView).text = "${folder.name} (${folder.medias.count { it.path.isNotEmpty() }})"
        row.setBackgroundColor(if (position == selectIndex) 0xFFE3F2FD.toInt() else Color.WHITE)
        return row
    }
}
