/*
 * A SearchEmptyView that lists the search categories for a given source and opens the matching
 * search screen when one is tapped. setSource stores the source and reloads the list from
 * getCategoryConfig. The result is copied into a new mutable list before it reaches the adapter. A
 * tap first records the category with SearchTrackManager, then starts that category's activity
 * with an empty keyword.
 */
package cn.com.talletia.app.ztesearch.widget

import android.content.Context
import android.util.AttributeSet

import cn.com.talletia.app.ztesearch.bean.category.GlobalSearchAllCategory
import cn.com.talletia.app.ztesearch.bean.category.getCategoryConfig
import cn.com.talletia.app.ztesearch.contact.ContactSearchActivity
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.view.chat.ChatMsgSearchActivity
import cn.com.talletia.app.ztesearch.view.content.ContentSearchActivity
import cn.com.talletia.app.ztesearch.view.document.DocumentSearchActivity
import cn.com.talletia.app.ztesearch.view.group.GroupChatMessageActivity
import cn.com.talletia.app.ztesearch.view.service.ServiceSearchActivity
import cn.com.talletia.app.ztesearch.view.space.SpaceSearchActivity
import cn.com.talletia.app.ztesearch.widget.emptycatetory.SearchEmptyView

/**
 * 全局搜索空页面的分类入口
 */
class GlobalSearchAllEmptyView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0)
    : SearchEmptyView<GlobalSearchAllCategory>(context, attr, defStyle){

    /**
     * Stays -1 until setSource is called, and it is the value used by any setCategory call made
     * before then.
     */
    private var mSource = -1

    fun setSource(source:Int){
       mSource = source
        // The list is rebuilt on each call, so it always reflects the latest source.
        setCategory()
    }

    override fun setCategory() {
        // A null config leaves the adapter showing whatever data it already had.
        getCategoryConfig(mSource)?.let {
            val data: MutableList<GlobalSearchAllCategory> = mutableListOf()
            data.addAll(it)
            mAdapter.setNewData(data)
        }
    }

    override fun onCategoryClick(category: GlobalSearchAllCategory) {
        // itemId 4 and any unlisted id match no branch, so tapping them neither tracks nor
        // navigates.
        when(category.itemId){
            1 -> {//联系人
                SearchTrackManager.searchFromCateory(ItemType.CONTACT)
                ContactSearchActivity.actionStart(context, "")
            }
            2 -> {//群组
                SearchTrackManager.searchFromCateory(ItemType.GROUP)
                GroupChatMessageActivity.actionStart(context, "")
            }
            3 -> {//消息
                SearchTrackManager.searchFromCateory(ItemType.CHAT)
                ChatMsgSearchActivity.actionStart(context, "")
            }
            5 -> {//应用服务
                SearchTrackManager.searchFromCateory(ItemType.SERVICE)
                ServiceSearchActivity.actionStart(context, "")
            }
            6 -> {//空间
                SearchTrackManager.searchFromCateory(ItemType.SPACE)
                SpaceSearchActivity.actionStart(context, "")
            }
            7 -> {//网页
                SearchTrackManager.searchFromCateory(ItemType.WEBPAGE)
                ContentSearchActivity.actionStart(context, "")
            }
            8 -> {//文档
                SearchTrackManager.searchFromCateory(ItemType.DOCUMENT)
                DocumentSearchActivity.actionStart(context, "")
            }
        }
    }

}
