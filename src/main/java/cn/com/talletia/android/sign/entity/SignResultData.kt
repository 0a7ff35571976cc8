/*
 * Carries the outcome of the signing screen back to the caller as a Parcelable: the user, whether
 * they accepted, the clause version and text, and whether the app should close. The Parcel
 * constructor and writeToParcel must handle the fields in exactly the same order. That order
 * differs from declaration order, with isFinishApp coming right after isSign. Helper predicates
 * interpret the raw integer and string flags.
 */
package cn.com.talletia.android.sign.entity

import android.os.Parcel
import android.os.Parcelable

import cn.com.talletia.router.sign.FinishModel

/**
 * <p>
 * 接收Star回调协议签署Activity的数据实体
 */
class SignResultData : Parcelable {
    /** 用户Id  */
    var userId = ""
    /** 用户的签署状态。 1=成功签署 0=用户拒绝签署  */
    var isSign = -1

    /** 协议的版本号（北向平台透传给客户端的版本号）  */
    var treatyVersion = ""
    /** 条款原始文档  */
    //中文
    var treatyContentCn = ""
    /** 条款原始文档  */
    //英文
    var treatyContentEn = ""
    /** 所属地区  */
    var fromArea = ""
    /** 应用的包名  */
    var appId = ""
    /** 取值为"agreed"，表示已同意Star条款的场景;"unagreed"，表示未同意Star条款的场景  */
    var scenes = ""
    var languageType = ""
    /** 0不关闭，1关闭APP  */
    var isFinishApp = 0
    /** 当前协议的来源{0:北向平台;1:星云nebula}  */
    var treatyFrom = 0
    /**
     * 签署的状态码，主要用于判断当前签署失败的原因
     */
    var signStatusCode = 0

    /**
     * The no-arg constructor keeps all defaults, so isSign stays -1 (neither signed nor rejected)
     * until it is set.
     */
    constructor()

    /**
     * Reads in the order writeToParcel writes. A null string read becomes an empty string, so no
     * field is ever null.
     */
    constructor(parcel: Parcel) : this() {
        userId = parcel.readString() ?: ""
        isSign = parcel.readInt()
        isFinishApp = parcel.readInt()
        treatyVersion = parcel.readString() ?: ""
        treatyContentCn = parcel.readString() ?: ""
        treatyContentEn = parcel.readString() ?: ""
        fromArea = parcel.readString() ?: ""
        appId = parcel.readString() ?: ""
        scenes = parcel.readString() ?: ""
        languageType = parcel.readString() ?: ""
        treatyFrom = parcel.readInt()
        signStatusCode = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.let {
            dest.writeString(userId)
            dest.writeInt(isSign)
            dest.writeInt(isFinishApp)
            dest.writeString(treatyVersion)
            dest.writeString(treatyContentCn)
            dest.writeString(treatyContentEn)
            dest.writeString(fromArea)
            dest.writeString(appId)
            dest.writeString(scenes)
            dest.writeString(languageType)
            dest.writeInt(treatyFrom)
            dest.writeInt(signStatusCode)
        }
    }

    override fun toString(): String {
        return "SignResultData(userId='$userId', isSign=$isSign, treatyVersion='$treatyVersion', treatyContentCn='$treatyContentCn', treatyContentEn='$treatyContentEn', fromArea='$fromArea', isFinishApp=$isFinishApp, appId='$appId', treatyFrom=$treatyFrom, scenes='$scenes', languageType='$languageType', signStatusCode=$signStatusCode)"
    }


    /**
     * Only the exact lowercase "agreed" counts; "unagreed" and an empty scenes both return false.
     */
    fun scenesIsAgreed():Boolean{
        return "agreed" == scenes
    }
    /**
     * True only when isFinishApp equals FinishModel.FINISH's type code.
     */
    fun finishApp():Boolean{
        return isFinishApp ==  FinishModel.FINISH.type
    }
    /**
     * Only 1 means signed; 0 (rejected) and the default -1 both return false.
     */
    fun isSigned():Boolean{
        return isSign == 1
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns an array of nulls for
     * the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<SignResultData> {
        override fun createFromParcel(parcel: Parcel): SignResultData {
            return SignResultData(parcel)
        }

        override fun newArray(size: Int): Array<SignResultData?> {
            return arrayOfNulls(size)
        }
    }
}
