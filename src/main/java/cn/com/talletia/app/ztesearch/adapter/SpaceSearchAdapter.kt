/*
 * Lists space search results, binding each SpaceInfo row through convertSpace with the adapter's
 * current keyword, and updates rows in place when member counts, page counts or follow state
 * arrive. The three update methods all lock on the same MODIFY object, so their loops over the
 * list data do not interleave with each other. The two count updates redraw the whole list, while
 * a follow change redraws only the one row it touched.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.text.TextUtils
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.bean.SpaceMemberCountInfo
import cn.com.talletia.app.ztesearch.bean.SpacePageCountInfo
import cn.com.talletia.app.ztesearch.utils.convertSpace
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * <p>类功能描述：空间Adapter</p >
 */
class SpaceSearchAdapter(val keyword: String): BaseCategoryAdapter<SpaceInfo>
    (keyword,R.layout.item_space_about_me) {

        /**
         * Registering the fav view lets the adapter's child click listener receive taps on it,
         * separate from taps on the whole row.
         */
        init {
            addChildClickViewIds(R.id.fav)

        }

    val MODIFY = Object()
    /**
     * 更新空间成员数
     * @param memberList List<SpaceMemberCountInfo>
     */
    fun updateSpaceMemberInfo(memberList: List<SpaceMemberCountInfo>) {
        synchronized(MODIFY) {
            this.data.forEach { e ->
                memberList.forEach { m ->

                    if (TextUtils.equals(m.spaceId, e.id) && !TextUtils.isEmpty(m.count) && TextUtils.isDigitsOnly(m.count)) {
                        // A count is applied only when it is non-empty and all digits: "12" sets
                        // 12, while "" or "1a" keeps the previous value. If several entries share
                        // a spaceId, the last valid one wins.
                        e.memberCount = m.count?.toInt()
                    }
                }
            }
            this.notifyDataSetChanged()
        }
    }
    /**
     * 更新空间关注状态
     * @param spaceId String
     * @param follow Boolean
     */
    fun updateSpaceFollowInfo ( spaceId: String, follow: Boolean) {
        synchronized(MODIFY) {
            for (p in 0 until this.itemCount) {
                // Only rows whose itemType is 33 are matched. The loop stops at the first row with
                // this id, so any later duplicate rows are left unchanged.
                if (this.getItem(p).itemType == 33) {
                    if (this.getItem(p).id == spaceId) {
                        // A follow of true is stored as 1 and false as 0.
                        this.getItem(p).onTop = if(follow) 1 else 0
                        this.notifyItemChanged(p)
                        break
                    }
                }
            }
        }
    }

    fun updateSpacePageInfo(pageList: List<SpacePageCountInfo>) {
        synchronized(MODIFY) {
            this.data.forEach { e ->
                pageList.forEach { p ->
                    if (TextUtils.equals(p.spaceId, e.id)) {
                        // The page count is copied without checks, and a later entry for the same
                        // space overwrites an earlier one.
                        e.pageCount = p.pageCount
                    }
                }
            }
            this.notifyDataSetChanged()
        }
    }

    override fun convertData(helper: BaseViewHolder, item: SpaceInfo) {
        convertSpace(helper,item,mKeywords?:"",context)
    }
}
