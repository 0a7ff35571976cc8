/*
 * Binds one chat message search hit. It shows the sender name, the message content with the
 * keyword highlighted, the formatted message time, and an icon resolved from the sender's URI.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.widget.ImageView
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.loadContactOrChatOrGroupIcon
import cn.com.talletia.router.message.bean.DetailMsg
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GroupChatSearchAdapter(keyword: String) :
        BaseCategoryAdapter<DetailMsg>(keyword, R.layout.item_search_group_chat) {
    override fun convertData(helper: BaseViewHolder, item: DetailMsg) {
        // The item type is non-null, so this block always runs.
        item?.let {
            helper.setText(R.id.tv_chat_name, it.sendName)
            helper.setText(R.id.tv_chat_content,
                    StringUtils.highLightWithText(it.msgContent, mKeywords ?: "", context!!))
            helper.setText(R.id.tv_chat_time, StringUtils.getFormateTime(it.msgTime))
            helper.getView<ImageView>(R.id.iv_chat_icon).loadContactOrChatOrGroupIcon(it.sendUri)
        }
    }

}
