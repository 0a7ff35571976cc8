/*
 * Carries a chat session summary as a Parcelable that sorts through ItemSortable.
 */
package cn.com.talletia.app.ztesearch.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * desc   : 会话详情Info
 */
@Parcelize
data class ChatInfo (var chatSessionName:String?="",
                     var chatType:Int?=0,
                     var chaturi:String?="",
                     var queryHitNum:Int?=0,
                     var lastMsgRowId:Int?=0,
                     var lastMsgId:String?="",
                     var lastMsgContent:String?="",
                     var itemNo:Int?=0): Parcelable ,ItemSortable{

    /**
     * 排序索引，取条目类型
     */
    override val index: Int
        get() {
            return itemType
        }

    override fun compareTo(other: ItemSortable): Int {
        // Subtracting this index from the other's puts larger indexes first. Two ChatInfo objects
        // both have index 17, so they compare as equal.
        return other.index - index
    }

    override val itemType: Int
        get() = 17

}
