package cn.com.talletia.html.bean

import cn.com.talletia.html.type.EnumDefault
import java.io.Serializable

/**
 * 选择器返回结果
 */
class ChooserPicParam : Serializable {

    /* 是否是多选 */
    var canMultiple: String? = null

    /* 是否是多选 */
    fun canMultiple(): Boolean = EnumDefault.Other.value != canMultiple

    /* 是否裁剪 */
    var canCrop: String = ""

    /* 是否裁剪 */
    fun canCrop(): Boolean = EnumDefault.DEFAULT.value != canCrop

    /* 回调地址 */
    var domainUrl: String = ""
}
