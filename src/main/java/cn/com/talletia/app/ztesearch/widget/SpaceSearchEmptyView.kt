/*
 * Search shortcuts shown inside a space when there are no results: one entry per SpaceCategory,
 * each opening the matching search screen scoped to that space. The superclass supplies the layout
 * and mAdapter, and this class fills the adapter and handles clicks. setSpaceId must be called
 * before any handled entry is tapped, because mSpaceId is lateinit and reading it unset throws.
 */
package cn.com.talletia.app.ztesearch.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.SpaceCategory
import cn.com.talletia.app.ztesearch.contact.ContactSearchActivity
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.view.content.ContentSearchActivity
import cn.com.talletia.app.ztesearch.view.document.DocumentSearchActivity
import cn.com.talletia.app.ztesearch.widget.emptycatetory.SearchEmptyView

class SpaceSearchEmptyView @JvmOverloads constructor(context:Context,attrs: AttributeSet? = null,defStyle:Int = 0)
    :SearchEmptyView<SpaceCategory>(context,attrs,defStyle){

    private lateinit var mSpaceId:String

    init {
        // The superclass constructor has already inflated its views, so the label can be found
        // here. If it is missing, every styling step below is skipped.
        var title = findViewById<TextView>(R.id.tv_search_label)
        title?.text = context.getText(R.string.search_in_space)
        title?.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        title?.textSize = 18f


        var width = DisplayUtil.getScreenWidth(context)
        var dp18 = DisplayUtil.dp2px(context, 18f)
        // The left inset is a sixth of the screen minus 18dp: on a 1080px-wide screen at density 3
        // this gives 180 − 54 = 126px.
        title?.setPadding(width/6 - dp18,0,0,0)
    }

    fun setSpaceId(spaceId:String){
        mSpaceId = spaceId
    }


    override fun setCategory() {
        var source =  SpaceCategory.values()
        if (source != null){
            var list = ArrayList<SpaceCategory>()
            list.addAll(source)

            // Every enum constant is listed, in declaration order.
            mAdapter.setNewData(list)
        }
    }

    override fun onCategoryClick(category: SpaceCategory) {
        // item ids: 1 contact, 7 content, 8 document
        when(category.itemId){
            1 ->{
                SearchTrackManager.searchFromCateory(ItemType.CONTACT)
                ContactSearchActivity.actionStart(context, "",mSpaceId)
            }
            7 ->{
                SearchTrackManager.searchFromCateory(ItemType.CONTENT)
                ContentSearchActivity.actionStart(context, "", mSpaceId)
            }

            8 ->{
                SearchTrackManager.searchFromCateory(ItemType.DOCUMENT)
                DocumentSearchActivity.actionStart(context, "",mSpaceId)
            }
        }
    }

}
