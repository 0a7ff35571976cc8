/*
 * A search keyword with a hot flag, written to and read from a Parcel by hand.
 */
package cn.com.talletia.app.ztesearch.bean

import android.os.Parcel
import android.os.Parcelable

class HotKeyword() : Parcelable {
    var word:String?=""
    var hot:Boolean = false

    constructor(parcel: Parcel) : this() {
        word = parcel.readString()
        // The flag travels as one byte, 1 for true and 0 for false, and is read back in the same
        // order that writeToParcel writes: word, then hot.
        hot = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(word)
        parcel.writeByte(if (hot) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HotKeyword> {
        override fun createFromParcel(parcel: Parcel): HotKeyword {
            return HotKeyword(parcel)
        }

        override fun newArray(size: Int): Array<HotKeyword?> {
            return arrayOfNulls(size)
        }
    }
}
