/*
 * Parcelable holder for the short-link lookup response: the resolved long URL, a status code and a
 * message.
 */
package cn.com.talletia.scan.entity

import android.os.Parcel
import android.os.Parcelable

class ShortLinkTransformResult protected constructor(parcel: Parcel) :Parcelable{
    /**
     * 长链接地址
     */
    var url: String = parcel.readString()

    /**
     * 状态码
     * 示范：{"200":"成功"}
     */
    var code: String = parcel.readString()

    /**
     * 返回信息
     * 示范：{"null":"操作成功"}
     */
    var msg: String = parcel.readString()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes url, code and msg in the same order the constructor reads them; changing one
        // order without the other mixes up the fields.
        dest.writeString(url)
        dest.writeString(code)
        dest.writeString(msg)
    }

    override fun describeContents(): Int {
       return 0
    }

    companion object {
        @JvmField
        val  CREATOR: Parcelable.Creator<ShortLinkTransformResult> = object : Parcelable.Creator<ShortLinkTransformResult> {
           override fun newArray(size: Int): Array<ShortLinkTransformResult?> {
               return arrayOfNulls(size)
           }

           override fun createFromParcel(parcel: Parcel): ShortLinkTransformResult? {
               return ShortLinkTransformResult(parcel)
           }
       }
    }
}
