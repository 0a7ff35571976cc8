/*
 * Carries search filter state: a keyword, a time value and several FilterBucket lists. Parceling
 * writes and reads only time, so an instance recreated from a Parcel gets time back while keyword
 * keeps its empty default and every list is null. equals and hashCode cover time and the six lists
 * but not keyword, so two filters that differ only in keyword compare equal.
 */
package cn.com.talletia.app.ztesearch.bean

import android.os.Parcel
import android.os.Parcelable

class ContentsFilters() : Parcelable {
    var keyword: String? = ""
    var time: String? = null
    var sourceList: List<FilterBucket>? = null
    var ownerLibrary: List<FilterBucket>? = null

    var sourceSelectList: List<FilterBucket>? = null
    var ownerSelectedTemp: List<FilterBucket>? = null
    var ownSelect: List<FilterBucket>? = null
    var sourceSelectTemp: List<FilterBucket>? = null

    /**
     * Reads the single string written by writeToParcel; the read order must match the write order.
     */
    constructor(parcel: Parcel) : this() {
        time = parcel.readString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ContentsFilters

        if (time != other.time) return false
        if (sourceList != other.sourceList) return false
        if (ownerLibrary != other.ownerLibrary) return false
        if (sourceSelectList != other.sourceSelectList) return false
        if (ownerSelectedTemp != other.ownerSelectedTemp) return false
        if (ownSelect != other.ownSelect) return false
        if (sourceSelectTemp != other.sourceSelectTemp) return false

        return true
    }

    /**
     * Hashes the same seven fields that equals compares, combining them with a multiplier of 31;
     * when every field is null the result is 0.
     */
    override fun hashCode(): Int {
        var result = time?.hashCode() ?: 0
        result = 31 * result + (sourceList?.hashCode() ?: 0)
        result = 31 * result + (ownerLibrary?.hashCode() ?: 0)
        result = 31 * result + (sourceSelectList?.hashCode() ?: 0)
        result = 31 * result + (ownerSelectedTemp?.hashCode() ?: 0)
        result = 31 * result + (ownSelect?.hashCode() ?: 0)
        result = 31 * result + (sourceSelectTemp?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR so Android can find the static creator field when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<ContentsFilters> {
        override fun createFromParcel(parcel: Parcel): ContentsFilters {
            return ContentsFilters(parcel)
        }

        override fun newArray(size: Int): Array<ContentsFilters?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Includes keyword, which equals ignores.
     */
    override fun toString(): String {
        return "ContentsFilters(keyword=$keyword, time=$time, sourceList=$sourceList, ownerLibrary=$ownerLibrary, sourceSelectList=$sourceSelectList, ownerSelectedTemp=$ownerSelectedTemp, ownSelect=$ownSelect, sourceSelectTemp=$sourceSelectTemp)"
    }

}
