/*
 * Holds one timestamped debug entry, and cloneSelf gives a typed shallow copy through
 * Object.clone.
 */
package cn.com.talletia.app.settings.data

class DebugMsg(
    val time: String, val title: String,
    val detail: String, val content: String?
) : Cloneable {

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    fun cloneSelf(): DebugMsg {
        return clone() as DebugMsg
    }

}
