/*
 * A simple searchable item whose title, id and selection flags survive being parcelled. The sort
 * and id together form its searchable id. The CREATOR companion rebuilds it from a Parcel, reading
 * fields in the same order writeToParcel writes them.
 */
package cn.com.talletia.ztesearch.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import cn.com.talletia.router.common.SearchableModel

import java.util.Random

class DemoSearchModel : SearchableModel {
    override fun getSearchTitle(): String = title
    /**
     * Built from sort and id, e.g. "demo:42"; id is parcelled, so a restored copy keeps the
     * same value.
     */
    override fun getSearchableModelId(): String = "$sort:$id"
    var title: String = ""
    val sort: String = "demo"
    /**
     * Selection state; both flags go through the Parcel, so a restored copy keeps them.
     */
    override var selected: Boolean = false
    override var selectedAndUnselectable: Boolean = false
    var id : Int = 0

    /**
     * Android finds this named CREATOR when it rebuilds the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DemoSearchModel> {
        override fun createFromParcel(parcel: Parcel): DemoSearchModel {
            return DemoSearchModel(parcel)
        }

        override fun newArray(size: Int): Array<DemoSearchModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Gives a random id, so two objects built this way usually get different searchable ids.
     */
    constructor() {
        title = "demo "
        id = Random().nextInt()
    }

    constructor(id: Int) {
        title = "demo "
        this.id = id
    }

    /**
     * Restores the title, id and both selection flags.
     */
    constructor(parcel: Parcel) {
        // A null title leaves the default empty title.
        parcel.readString()?.let {
            title = it
        }
        id = parcel.readInt()
        selected = parcel.readInt() != 0
        selectedAndUnselectable = parcel.readInt() != 0
    }

    /**
     * Leaves id at 0, so every object built this way has the id "demo:0".
     */
    constructor(title: String) {
        this.title = title
    }

    /**
     * Booleans are written as 1 or 0, and the Parcel constructor reads any non-zero value as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(id)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeInt(if (selectedAndUnselectable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getSearchDesc(): String? = null
    override fun getSearchIconUri(): Uri? = null


}
