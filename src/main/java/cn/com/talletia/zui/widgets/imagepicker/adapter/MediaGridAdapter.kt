/*
 * Backs the picker's RecyclerView grid and builds its square cells in code: either a "+" cell or
 * an image with a checkbox. The selection starts as a copy of previews and is changed by taps,
 * selectAllMedias and updateSelectAdapter. After a tap or select-all, empty message 0 goes to
 * handler so the host can refresh, and a tap also reports the media to the listener.
 */
package cn.com.talletia.zui.widgets.imagepicker.adapter

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.zui.R
import cn.com.talletia.zui.widgets.imagepicker.entity.Media

import com.bumptech.glide.Glide

/**
 * The media grid of the picker. A media with an empty path is the camera cell (view type 1).
 * A tap selects or unselects a media (single mode keeps one), within maxSelectCount medias and
 * maxSelectSize bytes in all; every change is reported to handler and to the click listener.
 */
class MediaGridAdapter(
    private var medias: ArrayList<Media>,
    private val context: Context,
    previews: ArrayList<Media>?,
    private val maxSelectCount: Int,
    private val maxSelectSize: Long,
    private val spanCount: Int,
    private val singleMode: Boolean,
    private val handler: Handler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnRecyclerViewItemClickListener {
        fun onItemClick(v: View?, viewType: Int, data: Media?, selectMedias: ArrayList<Media>?)
    }

    /**
     * ArrayList copies previews (an empty list when it is null), so later changes leave the
     * caller's list untouched.
     */
    private val selectMedias = ArrayList<Media>(previews ?: emptyList())
    private var listener: OnRecyclerViewItemClickListener? = null

    fun setOnItemClickListener(listener: OnRecyclerViewItemClickListener) {
        this.listener = listener
    }

    fun updateAdapter(list: ArrayList<Media>?) {
        medias = list ?: ArrayList()
        notifyDataSetChanged()
    }

    /** Replaces the selection (null clears it). */
    fun updateSelectAdapter(list: ArrayList<Media>?) {
        selectMedias.clear()
        list?.let { selectMedias.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list, not a copy, so the listener and callers see every later
     * change.
     */
    fun getSelectMedias(): ArrayList<Media> = selectMedias

    /** Selects every media shown, up to maxSelectCount medias and maxSelectSize bytes. */
    fun selectAllMedias() {
        // The running total begins with the bytes already selected. For example, with a limit of
        // 10, a selected total of 4 and sizes 7 then 5: adding 7 would make 11, so it is skipped,
        // and adding 5 makes 9, so it is added.
        var total = selectMedias.sumOf { it.size }
        for (media in medias) {
            // Reaching the count limit stops the loop. A media too large for the byte limit is
            // only skipped, so smaller ones later in the list can still fit.
            if (selectMedias.size >= maxSelectCount) break
            if (media.path.isNotEmpty() && !selectMedias.contains(media) && total + media.size <= maxSelectSize) {
                selectMedias.add(media)
                total += media.size
            }
        }
        notifyDataSetChanged()
        handler.sendEmptyMessage(0)
    }

    override fun getItemViewType(position: Int) = if (medias[position].path.isEmpty()) 1 else 0

    override fun getItemCount() = medias.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each cell is as tall as one column is wide, which makes it square: a list 1080 px wide
        // with spanCount 4 gives 270 px. Before the list is measured its width is 0, so the cell
        // wraps its content.
        val side = if (parent.measuredWidth > 0) parent.measuredWidth / spanCount else ViewGroup.LayoutParams.WRAP_CONTENT
        val cell = FrameLayout(context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side) }
        val full = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (viewType == 1) {
            cell.addView(TextView(context).apply {
                text = "+"
                textSize = 32f
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.DKGRAY)
            }, full)
        } else {
            cell.addView(ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }, full)
            // The checkbox is not clickable, so taps reach the cell, and the box only follows the
            // selection on rebind.
            cell.addView(CheckBox(context).apply { isClickable = false },
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        }
        return object : RecyclerView.ViewHolder(cell) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val media = medias[position]
        val cell = holder.itemView as FrameLayout
        if (getItemViewType(position) == 1) {
            // The camera cell reports viewType 1 without touching the selection and skips the
            // image load.
            cell.setOnClickListener { listener?.onItemClick(it, 1, media, selectMedias) }
            return
        }
        Glide.with(context).load(media.path).into(cell.getChildAt(0) as ImageView)
        (cell.getChildAt(1) as CheckBox).isChecked = selectMedias.contains(media)
        cell.setOnClickListener {
            // A refused add changes nothing, so there is no redraw, message or listener call.
            if (!toggle(media)) return@setOnClickListener
            notifyDataSetChanged()
            handler.sendEmptyMessage(0)
            listener?.onItemClick(it, 0, media, selectMedias)
        }
    }

    /** @return false when the media cannot be added because of the count or size limit */
    private fun toggle(media: Media): Boolean {
        if (selectMedias.remove(media)) return true
        // In single mode the limits are tested as if nothing were selected, so a new media
        // replaces the old one when its own size fits. Otherwise, for example, a tenth media with
        // maxSelectCount 9 is refused, and so is adding 3 bytes to 8 with maxSelectSize 10.
        val kept: List<Media> = if (singleMode) emptyList() else selectMedias
        if (kept.size >= maxSelectCount || kept.sumOf { it.size } + media.size > maxSelectSize) {
            Toast.makeText(context, context.getString(R.string.foundation_select_limit, maxSelectCount), Toast.LENGTH_SHORT).show()
            return false
        }
        if (singleMode) selectMedias.clear()
        selectMedias.add(media)
        return true
    }
}
