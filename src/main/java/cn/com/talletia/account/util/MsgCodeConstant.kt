/*
 * Shared string key constants for privacy agree and click values.
 */
package cn.com.talletia.account.util

/*
* 描述：通信常量
* */
object MsgCodeConstant {

    const val KEY_PRIVACY_AGREE = "Key_Privacy_agree"
    const val KEY_PRIVACY_CLICK = "Key_Privacy_click"

}
