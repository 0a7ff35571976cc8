/*
 * Binds one SpaceInfo into a search result row: the display name with the keyword highlighted, the
 * logo, the certified badge, the member and page counts, and the follow label with its text colour
 * and selected state. A null item leaves the row untouched.
 */
package cn.com.talletia.app.ztesearch.utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.ItemSortable
import cn.com.talletia.app.ztesearch.bean.SpaceInfo

import com.chad.library.adapter.base.viewholder.BaseViewHolder

fun convertSpace(helper: BaseViewHolder, item: ItemSortable?, keyword: String, context: Context) {
    if (item != null) {
        // The item must be a SpaceInfo; any other ItemSortable throws ClassCastException here.
        val info = item as SpaceInfo
        val string1 = SpannableString(info.displayName)
        helper.setText(R.id.name, StringUtils.setKeyWordHighlight(string1, keyword, ContextCompat.getColor(context,R.color.highlight)))

        helper.getView<ImageView>(R.id.space_icon).loadImage(context, info.logoIcon)
        helper.setVisible(R.id.auth_icon, info.isCertified)
        // 人员参与者
        val membersCount = info.memberCount
        // Each count label is written only when its count is non-null; otherwise the label keeps
        // its current text.
        if (null != membersCount) {
            // The member count is turned into a string before formatting, so 12 becomes "12",
            // while the page count is passed as it is.
            val count = "" + membersCount
            helper.setText(R.id.membersCountLabel, context.getString(R.string.space_members_count, count))
        }
        val pagesCount = info.pageCount
        if (null != pagesCount) {
            helper.setText(R.id.pagesCountLabel, context.getString(R.string.space_pages_count, pagesCount))
        }
        helper.setText(
            R.id.fav,
            if (info.isFollow) R.string.space_follow_state_yes else R.string.space_follow_state_no
        )
        helper.setTextColor(R.id.fav, Color.parseColor(if (info.isFollow) "#7C868D" else "#0074D9"))

        helper.getView<View>(R.id.fav).isSelected = info.isFollow
    }
}
