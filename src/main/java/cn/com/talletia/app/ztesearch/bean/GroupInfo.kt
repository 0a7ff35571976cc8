/*
 * A parcelable group search hit whose index and itemType are both fixed at 14.
 */
package cn.com.talletia.app.ztesearch.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class GroupInfo(

        var groupName: String? = "",
        var groupUri:String? = "",
        var isHitGroupName: Boolean=false,
        var groupMemberlist:List<GroupMemberItem>?,
        var itemNo:Int?=0
):Parcelable, ItemSortable {
        override val index: Int
                        get()= itemType

        override val itemType: Int
                get() = 14

        /**
         * Orders by descending index: against an entry with index 10 this returns 10 - 14 = -4,
         * placing the group first, and two groups compare equal.
         */
        override fun compareTo(other: ItemSortable): Int {
                return other.index-index
        }
}
