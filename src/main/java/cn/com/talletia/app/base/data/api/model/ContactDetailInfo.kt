/*
 * Holds one phone or fax entry of an employee and carries it between Android components as a
 * Parcelable. The infoType string decides the kind of entry, and the three boolean getters compare
 * it against the companion codes "1" to "4". The parcel constructor and writeToParcel must keep
 * the same field order, because values are read back by position.
 */
package cn.com.talletia.app.base.data.api.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 联系信息(传真,电话)
 *
 */
class ContactDetailInfo() : Parcelable{
    /**
     * 主键
     */
    var id:String? = null
    var employeeShortId:String? = null
    /**
     * 用户Id
     */
    var employeeFullId:String? = null
    /**
     * 类型
     */
    var infoType:String? = null
    /**
     * 国家码
     */
    var countryCode:String? = null
    /**
     * 外线码
     */
    var countryNum:String? = null
    /**
     * 本地码
     */
    var cityCode:String? = null
    /**
     * 手机号码,固定电话号码
     */
    var mainNumber:String? = null
    /**
     * 创建时间
     */
    var createdDate:Long? = 0
    /**
     * 更新时间
     */
    var updatedDate:Long? = 0
    /**
     * 国家中文名
     */
    var countryChName:String? = null
    /**
     * 国家英语名称
     */
    var countryEnName:String? = null

    /**
     * 判断是否为手机
     */
    val isMobilePhone: Boolean get() = this.infoType == INFOTYPE_MOBILEPHONE

    /**
     * 是否是外线号码
     */
    val isOutLineNumber: Boolean get() = INFOTYPE_TELOUT == infoType

    /**
     * 是否为内线号码
     */
    val isInLineNumber: Boolean get() = INFOTYPE_TELINNER == infoType

    /**
     * Reads fields in exactly the order writeToParcel writes them. Dates come back as plain longs,
     * so a date that was null before parceling arrives as 0.
     */
    protected constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        employeeShortId = parcel.readString()
        employeeFullId = parcel.readString()
        infoType = parcel.readString()
        countryCode = parcel.readString()
        countryNum = parcel.readString()
        cityCode = parcel.readString()
        mainNumber = parcel.readString()
        createdDate = parcel.readLong()
        updatedDate = parcel.readLong()
        countryChName = parcel.readString()
        countryEnName = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Both date fields write 0 when they are null, which keeps the reader's readLong calls aligned
     * with the written stream.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(employeeShortId)
        dest.writeString(employeeFullId)
        dest.writeString(infoType)
        dest.writeString(countryCode)
        dest.writeString(countryNum)
        dest.writeString(cityCode)
        dest.writeString(mainNumber)
        dest.writeLong(createdDate?.toLong() ?: 0)
        dest.writeLong(updatedDate?.toLong() ?: 0)
        dest.writeString(countryChName)
        dest.writeString(countryEnName)
    }

    /**
     * Type codes are compared as strings with infoType, so an infoType of null or any other value
     * makes all three getters false.
     */
    companion object {
        /**
         * 传真 1
         */
        val INFOTYPE_FAX = "1"

        /**
         * 移动电话 2
         */
        val INFOTYPE_MOBILEPHONE = "2"

        /**
         * 内线电话
         */
        val INFOTYPE_TELINNER = "3"

        /**
         * 外线电话
         */
        val INFOTYPE_TELOUT = "4"

        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ContactDetailInfo> = object : Parcelable.Creator<ContactDetailInfo> {
            override fun createFromParcel(parcel: Parcel): ContactDetailInfo {
                return ContactDetailInfo(parcel)
            }

            // Returns a typed array of the requested size with every slot null.
            override fun newArray(size: Int): Array<ContactDetailInfo?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Lists every field and prints a null value as the text null.
     */
    override fun toString(): String {
        return "ContactDetailInfo(id=$id, employeeShortId=$employeeShortId, employeeFullId=$employeeFullId, infoType=$infoType, countryCode=$countryCode, countryNum=$countryNum, cityCode=$cityCode, mainNumber=$mainNumber, createdDate=$createdDate, updatedDate=$updatedDate, countryChName=$countryChName, countryEnName=$countryEnName)"
    }


}
