/*
 * Holds the state of a document search filter: permission, source, time and keyword, plus, for
 * each of five sources (iCenter, Own, UDM, TSM, PAL), a library list, a selected list and a temp
 * list of FilterBucket. Each confirm method keeps its own source's selections and clears those of
 * the other three, and resetAll clears all four. None of them touch the Own lists. Clearing first
 * sets isSelected to false on every bucket, then sets the list to null. Only source, time and
 * permission are written to and read from a Parcel; everything else comes back at its default.
 */
package cn.com.talletia.app.ztesearch.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 支持点击事件的过滤条件的父容器
 * 基于[Parcelable]实现,这样该容器对象可以通过[Intent]
 * 或者[Bundle]在[Activity]中传递和保存,
 * 序列化时只保存业务线、时间和权限
 */
class DocumentFilters() : Parcelable {
    /**
     * The "1" default applies only to the no-arg constructor; the Parcel constructor overwrites it
     * with whatever was written, which can be null.
     */
    var permission: String? = "1"                    //=>  默认为1
    var source: String? = null                       //=>  业务线 icenter umed tsm
    var time: String? = null                         //=>  更新时间(当前,三天内,1周内,1月内)
    var keyword :String? = null

    //===============================> ICenter <=========================
    var iCenterLibrary: List<FilterBucket>? = null   //=>  ICenter库
    var iCenterSelect: List<FilterBucket>? = null    //=>  ICenter选中库
    var iCenterTemp: List<FilterBucket>? = null      //=>  临时变量  => 主要用于缓存查询的时候,返回的数据

    //===============================> Own <===============================
    var ownerLibrary: List<FilterBucket>? = null     //=>  Own库
    var ownSelect: List<FilterBucket>? = null        //=>  选中库
    var ownSelectTemp: List<FilterBucket>? = null

    //===============================> Udm <===============================
    var udmLibrary: List<FilterBucket>? = null       //=>  UDM库
    var udmSelect: List<FilterBucket>? = null        //=>  选中库
    var udmSelectTemp: List<FilterBucket>? = null

    //===============================> TSM <===============================
    var tsmLibrary: List<FilterBucket>? = null       //=>  TSM库
    var tsmSelect: List<FilterBucket>? = null        //=>  选中库
    var tsmSelectTemp: List<FilterBucket>? = null

    //===============================> PAL <===============================
    var palLibrary: List<FilterBucket>? = null       //=>  PAL库
    var palSelect: List<FilterBucket>? = null        //=>  选中库
    var palSelectTemp: List<FilterBucket>? = null

    /**
     * Android looks up this companion under the name CREATOR when rebuilding the object; it hands
     * each Parcel to the secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<DocumentFilters> {
        override fun createFromParcel(parcel: Parcel): DocumentFilters {
            return DocumentFilters(parcel)
        }

        override fun newArray(size: Int): Array<DocumentFilters?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads must follow the order writeToParcel uses (source, time, permission), or the values
     * land in the wrong fields; keyword and every bucket list stay null.
     */
    constructor(parcel: Parcel) : this() {
        source = parcel.readString()
        time = parcel.readString()
        permission = parcel.readString()
    }
    /**
     * TSM的时候,其他业务线的过滤条件是不能够存在的
     * 所以将这几个选中的条件清空掉
     */
    fun tsmConfirm(){
        clearICenterSelect()
        clearUdmSelect()
        clearPalSelect()
    }
    /**
     * Same pattern as tsmConfirm: UDM selections are kept, and the iCenter, TSM and PAL selections
     * are cleared.
     */
    fun udmConfirm(){
        clearICenterSelect()
        clearTsmSelect()
        clearPalSelect()
    }
    fun iCenterConfirm(){
        clearPalSelect()
        clearTsmSelect()
        clearUdmSelect()
    }
    fun palConfirm(){
        clearTsmSelect()
        clearICenterSelect()
        clearUdmSelect()
    }
    // 重置清空所有的分类选项
    fun resetAll(){
        // The Own selected and temp lists are not included here, so they survive a reset.
        clearICenterSelect()
        clearUdmSelect()
        clearTsmSelect()
        clearPalSelect()
    }

    /**
     * Flags are reset before the lists are dropped, so any other list still holding the same
     * bucket objects sees them as unselected; iCenterLibrary itself is left as is.
     */
    private fun clearICenterSelect(){
        iCenterSelect?.forEach {
            it.isSelected = false
        }
        iCenterSelect = null
        iCenterTemp?.forEach {
            it.isSelected = false
        }
        iCenterTemp = null
    }
    private fun clearUdmSelect(){
        udmSelect?.forEach {
            it.isSelected = false
        }
        udmSelect = null
        udmSelectTemp?.forEach {
            it.isSelected = false
        }
        udmSelectTemp = null
    }
    private fun clearTsmSelect(){
        tsmSelect?.forEach {
            it.isSelected = false
        }
        tsmSelect = null
        tsmSelectTemp?.forEach {
            it.isSelected = false
        }
        tsmSelectTemp = null
    }
    private fun clearPalSelect(){
        palSelect?.forEach {
            it.isSelected = false
        }
        palSelect = null
        palSelectTemp?.forEach {
            it.isSelected = false
        }
        palSelectTemp = null
    }

    /**
     * Three strings in a fixed order; a null field is written as a null string and read back as
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(source)
        parcel.writeString(time)
        parcel.writeString(permission)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }
}
