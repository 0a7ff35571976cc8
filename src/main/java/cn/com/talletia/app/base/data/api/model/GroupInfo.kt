/*
 * Describes a group so it can be listed in search results, picked as an election result and passed
 * through a Parcel. The search getters build the title, icon and id from the group fields. The
 * election getters map the group type to a result type and pack routerName into a JSON extras
 * string. displayName picks the English or Chinese name depending on the current language.
 */
package cn.com.talletia.app.base.data.api.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.router.common.SearchableModel

import org.json.JSONException
import org.json.JSONObject

class GroupInfo() : SearchableModel, IElectionResult {

    var groupId: String? = null

    var chName: String? = null

    var enName: String? = null

    var routerName: String? = null

    var type: Int? = null

    var parent: String? = null

    var logoIcon: String? = null

    val EXTRA_ROUTER_NAME_KEY = "routerName"

    constructor(groupId: String?) : this() {
        this.groupId = groupId
    }

    /**
     * Must read in the same order that writeToParcel writes. A null type is written as 0, so it
     * comes back as 0. The selected flags are not parceled and return to false.
     */
    constructor(parcel: Parcel) : this() {
        groupId = parcel.readString()
        chName = parcel.readString()
        enName = parcel.readString()
        routerName = parcel.readString()
        type = parcel.readInt()
        parent = parcel.readString()
        logoIcon = parcel.readString()
    }

    override fun getSearchTitle(): String {
        return chName ?: ""
    }

    override fun getSearchIconUri(): Uri? {
        logoIcon?.let {
            return Uri.parse(it)
        }
        return null
    }

    /**
     * A null groupId gives the text Group:null.
     */
    override fun getSearchableModelId(): String = "Group:$groupId"

    override fun getSearchDesc(): String? {
        return null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupId)
        parcel.writeString(chName)
        parcel.writeString(enName)
        parcel.writeString(routerName)
        parcel.writeInt(type ?: 0)
        parcel.writeString(parent)
        parcel.writeString(logoIcon)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "GroupInfo(groupId=$groupId, chName=$chName, routerName=$routerName, type=$type)"
    }

    companion object CREATOR : Parcelable.Creator<GroupInfo> {
        override fun createFromParcel(parcel: Parcel): GroupInfo {
            return GroupInfo(parcel)
        }

        override fun newArray(size: Int): Array<GroupInfo?> {
            return arrayOfNulls(size)
        }
    }

    override var selected: Boolean = false

    override var selectedAndUnselectable: Boolean = false

    /**
     * 获取选举结果类型: 广播群为 4, 其它为 2
     */
    override fun getEType(): Int {
            // Broadcast groups (type 3) map to 4. Every other type maps to 2, including null and
            // home groups (2).
            return when (type) {
                PUB_GROUP -> 4
                else -> 2
            }
        }
    override fun getEId(): String? {
            return groupId
        }
    override fun getEName(): String? {
            return displayName
        }
    override fun getEIcon(): String? {
            return logoIcon
        }

    /**
     * A null or empty routerName leaves the object empty, so the result is {}.
     */
    override fun getEExtrasJson(): String? {
            val json = JSONObject()
            try {
                if (!TextUtils.isEmpty(routerName)) json.putOpt(EXTRA_ROUTER_NAME_KEY, routerName)
            } catch (ignored: JSONException) {
            }
            return json.toString()
        }

    /**
     * 获取显示字段
     */
    val displayName: String?
        get() {
            // Example: in English with enName "Sales" this returns "Sales". With an empty enName
            // it falls back to chName, which may be null.
            return if (Languages.isEnglish() && !TextUtils.isEmpty(enName)
            ) enName else chName
        }
}
