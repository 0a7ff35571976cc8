/*
 * Holds one chat session, with its uri, employee id, display name, chat type, group owner, member
 * count, show time and top time. It is made searchable and parcelable through SearchableModel.
 * writeToParcel and the Parcel constructor move these eight fields in one fixed order, so both
 * must change together or values land in the wrong fields. The hand-written equals and hashCode
 * cover the same eight fields and leave the two selection flags out.
 */
package cn.com.talletia.router.message.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import cn.com.talletia.router.common.SearchableModel

import kotlin.jvm.JvmField

/**
 * @Description 会话粒度信息
 */
data class ChatInfo(
        /**
         * 会话Uc Uri
         */
        var uri: String,
        /**
         * 会话EmployeeId
         */
        var employeeId: String,
        /**
         * 会话显示名称
         */
        var name: String?,
        /**
         * 会话类型 0：PUBLIC,1：SINGLE,2：GROUP
         */
        var chatType: Int,
        /**
         * 群主工号 SINGLE 为空,GROUP为群主UC Uri
         */
        var groupOwner: String?,
        /**
         * 群成员数量 SINGLE 为空,GROUP为群成员数量
         */
        var memberCount: Int?,
        /**
         * 会话显示时间,用于排序
         */
        var showTime: Long,
        /**
         * 会话置顶时间
         */
        var topTime: Long
):SearchableModel{
    /**
     * Declared in the body, so equals, hashCode and the parcel all ignore both flags, and a parcel
     * round trip brings them back as false.
     */
    override var selected: Boolean = false
    override var selectedAndUnselectable: Boolean = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatInfo> = object : Parcelable.Creator<ChatInfo> {

            override fun createFromParcel(parcel: Parcel): ChatInfo {
                return ChatInfo(parcel)
            }

            override fun newArray(size: Int): Array<ChatInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor() : this("", "", "", 0, "", 0, 0, 0)

    /**
     * Delegates to the empty constructor, then overwrites each field in write order. A null uri
     * becomes an empty string, while a null employeeId throws NullPointerException at the !!.
     */
    constructor(parcel: Parcel) : this() {
        uri = parcel.readString() ?: ""
        employeeId = parcel.readString()!!
        name = parcel.readString()
        chatType = parcel.readInt()
        groupOwner = parcel.readString()
        // readInt never yields null, so a null memberCount, written as 0, comes back as 0 and the
        // copy no longer equals the source.
        memberCount = parcel.readInt()
        showTime = parcel.readLong()
        topTime = parcel.readLong()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(uri)
            writeString(employeeId)
            writeString(name)
            writeInt(chatType)
            writeString(groupOwner)
            writeInt(memberCount?:0)
            writeLong(showTime)
            writeLong(topTime)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * employeeId, not the uri, serves as the search id, and a null name shows as an empty title.
     */
    override fun getSearchableModelId(): String {
        return employeeId
    }

    override fun getSearchTitle(): String {
        return name?:""
    }

    override fun getSearchDesc(): String? {
        return null
    }

    override fun getSearchIconUri(): Uri? {
        return null
    }

    override fun toString(): String {
        return "ChatInfo(uri='$uri', employeeId='$employeeId', name=$name, chatType=$chatType)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatInfo) return false

        if (uri != other.uri) return false
        if (employeeId != other.employeeId) return false
        if (name != other.name) return false
        if (chatType != other.chatType) return false
        if (groupOwner != other.groupOwner) return false
        if (memberCount != other.memberCount) return false
        if (showTime != other.showTime) return false
        if (topTime != other.topTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + employeeId.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + chatType
        result = 31 * result + (groupOwner?.hashCode() ?: 0)
        result = 31 * result + (memberCount?.hashCode() ?: 0)
        result = 31 * result + showTime.hashCode()
        result = 31 * result + topTime.hashCode()
        return result
    }
}
