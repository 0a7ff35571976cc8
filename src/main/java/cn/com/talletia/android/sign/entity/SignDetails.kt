/*
 * Serializable holder for a clause's server and client version numbers and its Chinese and English
 * text.
 */
package cn.com.talletia.android.sign.entity

import java.io.Serializable

class SignDetails : Serializable {
    /** Star服务端返回的版本号  */
    var treatyVersion: String = ""
    /** 中文协议内容  */
    var treatyContentCn: String = ""
    /** 英文协议内容  */
    var treatyContentEn: String = ""
    /** 端侧版本号 */
    var customVersion: String = ""
}
