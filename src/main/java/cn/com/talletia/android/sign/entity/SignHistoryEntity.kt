/*
 * Describes one entry of a user's clause signing history and is serializable so it can be passed
 * whole. Its display name follows the language set in the shared SignHelper config.
 */
package cn.com.talletia.android.sign.entity

import cn.com.talletia.android.sign.config.SignHelper
import cn.com.talletia.router.sign.LanguageType

import java.io.Serializable

class SignHistoryEntity : Serializable {
    /** 是否是条款验收之后最新的条款  */
    var isLastest = false
    /** 当前协议的版本号  */
    var treatyVersion: String = ""
    /** 当前协议编码的ID  */
    var id: String = ""
    /** 当前协议的来源。 1=星云端  0=北向平台  */
    var treatyFrom: String = ""
    /** 当前协议的中文名  */
    var treatyNameCn: String = ""
    /** 当前协议的英文名  */
    var treatyNameEn: String = ""
    /** 业务定义的版本号  */
    var businessTreatyVersion: String = ""
    /** 协议的内容 */
    var treatyContent: String = ""
    /** 协议的签署时间  */
    var createDate = ""
    /** 协议的发布时间  */
    var publicDate = ""
    /** 当前协议的所属的系统  */
    var systemName = ""
    /** 定义的客户端条款的版本  */
    var customVersion = ""
    /**
     * 获取本地语言的条款名称
     */
    fun getLocalTreatyName():String{
        // Only LanguageType.ZH selects the Chinese name; every other language falls back to the
        // English name.
        return if (SignHelper.config.languageType == LanguageType.ZH) treatyNameCn else treatyNameEn
    }
    /**
     * An entry counts as signed whenever it has a signing time; the default empty createDate means
     * not signed.
     */
    fun isSigned() : Boolean{
        return createDate.isNotEmpty()
    }
}
