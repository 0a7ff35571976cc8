/*
 * Parcelable election start parameters: a type code, an id and a name that defaults to empty, with
 * Parcelize generating the parcel code.
 */
package cn.com.talletia.router.election.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 选举初始化参数
 */
@Parcelize
open class ElectionInitParcelable(
    val type:Int,
    val id: String,
    val name:String = ""
) : Parcelable {
    /**
     * Joins all three values into a debug label, e.g. type 1, id a1, name x gives
     * ElectionResultParcelable{type=1, id='a1', name=x'}.
     */
    override fun toString(): String {
        return "ElectionResultParcelable{" +
                "type=" + type +
                ", id='" + id + '\'' +
                ", name=" + name +  '\'' +
                '}'
    }
}
