/*
 * Binds a flattened tree of ContentNodeInfo rows for picking a page and styles each row by its
 * level. The level sets the group icon, title color, size, boldness and left indent, while
 * isSelect sets the checkbox image and row background. Every branch sets each property explicitly,
 * so a recycled row keeps none of the styling from its previous item.
 */
package cn.com.talletia.app.space.ui.adapter

import android.graphics.Color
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
 * 页面选择列表适配器
 * @property layoutResId Int 布局文件
 */
class EditorParentContentAdapter(
    layoutResId: Int, data: MutableList<ContentNodeInfo>?
) : BaseQuickAdapter<ContentNodeInfo, BaseViewHolder>(
    layoutResId, data
) {

    /**
     * 重写绑定函数
     * @param helper BaseViewHolder
     * @param item ContentNodeInfo
     */
    override fun convert(helper: BaseViewHolder, item: ContentNodeInfo) {
        val rb_content = helper.getView<ImageView>(R.id.rb_content)
        val icon_group = helper.getView<ImageView>(R.id.icon_group)
        val title = helper.getView<TextView>(R.id.title)
        val rl_content = helper.getView<RelativeLayout>(R.id.rl_content)

        // Levels 0 and 10 never show the group icon; other levels show item.icon only for non-leaf
        // nodes, and INVISIBLE keeps the icon's space in the layout.
        if (item.level == 0) {
            icon_group.visibility = View.INVISIBLE
        } else if (item.level == 10) {
            icon_group.visibility = View.INVISIBLE
        } else {
            if (item.isLeaf) {
                icon_group.visibility = View.INVISIBLE
            } else {
                icon_group.visibility = View.VISIBLE
                icon_group.setImageResource(item.icon)
            }
        }

        // Levels 0 and 1 share one title color, and deeper levels use another.
        if (item.level == 0 || item.level == 1) {
            title.setTextColor(Color.parseColor("#313b40"))
        } else {
            title.setTextColor(Color.parseColor("#7c868d"))
        }

        if (item.isSelect) {
            rb_content.setImageResource(R.drawable.space_icon_checkbox_checked)
            rl_content.setBackgroundColor(Color.parseColor("#e6f8ff"))
        } else {
            rb_content.setImageResource(R.drawable.space_icon_checkbox_normal)
            rl_content.setBackgroundColor(ContextCompat.getColor(context,R.color.white))
        }
        // Level 0 is 18sp bold, level 1 is 17sp and all deeper levels are 15sp; bold is reset
        // because rows are recycled.
        when (item.level) {
            0 -> {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                title.paint.setFakeBoldText(true)
            }

            1 -> {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                title.paint.setFakeBoldText(false)
            }

            else -> {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                title.paint.setFakeBoldText(false)
            }
        }
        title.text = item.title

        //依据节点深度动态调整padding值
        if (item.level > 1) {
            // The indent is (level - 1) * 12 + 18 dp, so level 2 gets 30 dp and level 3 gets 42
            // dp, converted to pixels.
            title.setPadding(
                DisplayUtil.dip2px(
                    context,
                    ((item.level - 1) * 12 + 18).toFloat()
                ).toInt(), 0, 0, 0
            )
        } else {
            title.setPadding(
                0,
                0,
                0,
                0
            )
        }
    }


}
