/*
 * Serializable description of one top bar button. The fields above isLocal are strings passed
 * between services, while isLocal and the two resource IDs are used only inside the service. The
 * usable and visible flags are plain strings, so isUsable and isVisible are true only when the
 * text equals EnumDefault.DEFAULT's value.
 */
package cn.com.talletia.html.bean

import cn.com.talletia.html.type.EnumDefault
import java.io.Serializable

class TopBarBt : Serializable {
    /**
     * ********************** 以下参数在微服务之间通信使用 ***********************
     */
    var id = ""

    var name = ""

    var iconusable = ""
        /**
         * Outside code cannot assign this property directly and writes it through setIconuseable.
         */
        private set

    var iconunusable = ""

    var methodType = "0"

    var priority = "0"

    var usable = "0"

    var visible = "0"

    var responseData = ""

    var btType = "0"

    var callBack = ""


    /**
     * ********************** 以下参数在服务内部使用 ***********************
     */

    /**
     * 是否是本地资源图标
     */
    var isLocal = false

    /**
     * Only ivResourceId and colorResourceId are numbers; both default to 0, and isLocal marks when
     * the button uses a local resource icon.
     */
    var ivResourceId = 0

    var colorResourceId = 0

    fun setIconuseable(iconusable: String) {
        this.iconusable = iconusable
    }

    val isUsable: Boolean
        get() = EnumDefault.DEFAULT.value == usable

    val isVisible: Boolean
        get() = EnumDefault.DEFAULT.value == visible

    /**
     * Prints all fourteen fields, the internal ones included.
     */
    override fun toString(): String {
        return "TopBarBt(id=$id, name=$name, iconusable=$iconusable, iconunusable=$iconunusable, methodType=$methodType, priority=$priority, usable=$usable, visible=$visible, responseData=$responseData, btType=$btType, callBack=$callBack, isLocal=$isLocal, ivResourceId=$ivResourceId, colorResourceId=$colorResourceId)"
    }

}
