/*
 * Serializable title bar state. getStatusNegation turns the DEFAULT value of titlestatus into
 * Other and turns anything else, null included, into DEFAULT. The arrow points down when
 * titlestatus is DEFAULT, and it shows when titlestyle is Other.
 */
package cn.com.talletia.html.bean

import cn.com.talletia.html.type.EnumDefault
import java.io.Serializable

class ServiceBarTitle : Serializable {
    var title: String? = null
    var titlestyle: String? = null
    var titlestatus: String? = null
    var titlehook: String? = null

    /**
     * 获取状态的相反状态
     */
    fun getStatusNegation(): String = (if (EnumDefault.DEFAULT.value == titlestatus) EnumDefault.Other.value else EnumDefault.DEFAULT.value)


    /**
     * 箭头是否向下
     */
    fun arrowISDown(): Boolean = EnumDefault.DEFAULT.value == titlestatus

    /**
     * 箭头是否可见
     */
    fun arrowIsVisible(): Boolean = EnumDefault.Other.value == titlestyle

}
