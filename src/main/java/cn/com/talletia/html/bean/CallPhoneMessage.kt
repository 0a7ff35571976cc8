/*
 * Serializable carrier for a phone number; it stays null until set.
 */
package cn.com.talletia.html.bean

import java.io.Serializable

/**
 * js调用原生电话
 */
class CallPhoneMessage: Serializable {
    var number: String? = null
}
