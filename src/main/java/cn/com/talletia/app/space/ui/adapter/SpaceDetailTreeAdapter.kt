/*
 * Renders one node of a space's directory tree per row and styles it by the node's depth. The
 * level decides, in turn, whether the group icon shows, which leading drawable the title gets, the
 * title's size and weight, and its left indent. Every branch sets its property in both cases,
 * because rows are recycled and would otherwise keep an earlier node's styling.
 */
package cn.com.talletia.app.space.ui.adapter

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * desc   : 空间详情->目录树Adapter
 */
class SpaceDetailTreeAdapter(layoutResId: Int, data: MutableList<ContentNodeInfo>?) :
    BaseQuickAdapter<ContentNodeInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ContentNodeInfo) {
        val ivTree = helper.getView<ImageView>(R.id.icon_group)
        val tvTitle = helper.getView<TextView>(R.id.title)
        val rlContent = helper.getView<RelativeLayout>(R.id.rl_content)
        //设置背景色
        if (item.isSelect) {
            // A selected node gets a flat highlight color. Other nodes get the click selector,
            // which replaces any color left from a recycled selected row.
            rlContent.setBackgroundColor(ContextCompat.getColor(context, R.color.SFLineBgColor))
        } else {
            rlContent.setBackgroundResource(R.drawable.space_bg_item_click_selector)
        }
        // Level 0 nodes and leaves use INVISIBLE rather than GONE, so the group icon keeps its
        // layout space. Other nodes show item.icon.
        if (item.level == 0) {
            ivTree.visibility = View.INVISIBLE
        } else {
            if (item.isLeaf) {
                ivTree.visibility = View.INVISIBLE
            } else {
                ivTree.visibility = View.VISIBLE
                ivTree.setImageResource(item.icon)
            }
        }
        when (item.level) {
            0 -> {
                val drawable = ContextCompat.getDrawable(context, R.drawable.space_icon_page_gray)
                // setCompoundDrawables draws nothing unless bounds are set first. Level 0
                // therefore forces a 20dp square, while level 1 keeps the drawable's intrinsic
                // size.
                drawable?.setBounds(
                    0,
                    0,
                    DisplayUtil.dip2px(context, 20f).toInt(),
                    DisplayUtil.dip2px(context, 20f).toInt()
                )
                tvTitle.setCompoundDrawables(drawable, null, null, null)
                tvTitle.compoundDrawablePadding = DisplayUtil.dip2px(context, 5).toInt()
            }
            1 -> {
                val drawable = ContextCompat.getDrawable(context, R.drawable.space_icon_tree_sign)
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                tvTitle.setCompoundDrawables(drawable, null, null, null)
                tvTitle.compoundDrawablePadding = DisplayUtil.dip2px(context, 5).toInt()
            }
            else -> {
                // The drawable must be cleared explicitly here, since a recycled row may still
                // hold one from a level 0 or level 1 node.
                tvTitle.setCompoundDrawables(null, null, null, null)
            }
        }

        // Text size steps down with depth: 18sp bold, then 17sp, then 15sp. Fake bold is reset on
        // the Paint for every other level.
        when (item.level) {
            0 -> {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                tvTitle.paint.isFakeBoldText = true
            }
            1 -> {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                tvTitle.paint.isFakeBoldText = false
            }
            else -> {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                tvTitle.paint.isFakeBoldText = false
            }
        }

        tvTitle.text = item.title
        // Only levels above 1 are indented, by 12 × (level − 1) + 18 dp: level 2 gets 30dp and
        // level 3 gets 42dp. Top, right and bottom padding are always zeroed.
        if (item.level > 1) {
            tvTitle.setPadding(DisplayUtil.dip2px(context, (12 * (item.level - 1) + 18).toFloat()).toInt(), 0, 0, 0)
        } else {
            tvTitle.setPadding(0, 0, 0, 0)
        }
    }
}
