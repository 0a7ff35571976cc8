/*
 * A parcelable holder for one group member's id and names, with its parcel code generated by
 * @Parcelize.
 */
package cn.com.talletia.app.ztesearch.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class GroupMemberItem (
        var memberId: String?="",
        var memberName:String? = "",
        var memberNameEn: String? = ""

): Parcelable
