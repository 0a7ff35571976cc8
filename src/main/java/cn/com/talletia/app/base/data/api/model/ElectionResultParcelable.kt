package cn.com.talletia.app.base.data.api.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code for the five constructor properties.
 */
@Parcelize
open class ElectionResultParcelable(
    val type:Int,
    val id:String,
    val name:String,
    val iconUrl: String?,
    val extrasJson:String?
) : Parcelable {

    override fun toString(): String {
        return "ElectionResultParcelable{" +
                "type=" + type +
                ", id='" + id + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", iconUrl='" + iconUrl + '\''.toString() +
                ", extrasJson='" + extrasJson + '\''.toString() +
                '}'.toString()
    }

    /**
     * Only type and id decide equality, so two results with different names, icons or extras are
     * still equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null && other is ElectionResultParcelable) {
            return other.type == this.type && other.id == this.id
        }
        return false
    }

    /**
     * Uses the same two fields as equals. For type 2 and id "a" it gives 31*2+97 = 159.
     */
    override fun hashCode(): Int {
        return 31 * type + id.hashCode()
    }
}
