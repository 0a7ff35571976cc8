/*
 * Carries a response's code, request id, message and message id, and copies them into and out of
 * an Android Parcel. The Parcel constructor has to read the fields in the same order that
 * writeToParcel writes them.
 */
package cn.com.talletia.app.ztesearch.source.http.base

import android.os.Parcel
import android.os.Parcelable

data class ResponseCode(
    var code: String? = "",
    var requestId: String? = null,
    var msg: String? = null,
    var msgId: String? = null
) :
    Parcelable {
    /**
     * Calls the no-argument primary constructor first, so code starts as "" and is then
     * overwritten by the first string read.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        requestId = parcel.readString()
        msg = parcel.readString()
        msgId = parcel.readString()
    }

    /**
     * The order is code, requestId, msg, msgId. Changing it here but not in the Parcel constructor
     * swaps the fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(requestId)
        parcel.writeString(msg)
        parcel.writeString(msgId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's creator through a static field named CREATOR, and naming the
     * companion object this way exposes it as that field.
     */
    companion object CREATOR : Parcelable.Creator<ResponseCode> {
        override fun createFromParcel(parcel: Parcel): ResponseCode {
            return ResponseCode(
                parcel
            )
        }

        override fun newArray(size: Int): Array<ResponseCode?> {
            return arrayOfNulls(size)
        }
    }


}
