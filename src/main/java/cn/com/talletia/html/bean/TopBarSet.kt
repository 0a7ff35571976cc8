/*
 * Serializable navigation bar setup with a title, optional title object and a button list
 * defaulting to empty. Each hook flag is true only when it equals EnumDefault.Other's value.
 */
package cn.com.talletia.html.bean

import cn.com.talletia.html.type.EnumDefault
import java.io.Serializable

/**
 * 导航栏设置接收类
 */
class TopBarSet : Serializable {
    var titleobj: ServiceBarTitle? = null
    var title = ""
    //是否拦截返回按钮点击事件
    var backhook = ""
    //是否拦截关闭按钮点击事件
    var closehook = ""
    var bts: List<TopBarBt> = emptyList()

    val isBackHook: Boolean
        get() = EnumDefault.Other.value == backhook

    val isCloseHook: Boolean
        get() = EnumDefault.Other.value == closehook


}
