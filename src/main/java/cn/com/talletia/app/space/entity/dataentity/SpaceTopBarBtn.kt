/*
 * Holds the state of one toolbar button on the space detail page. Flags and most attributes are
 * kept as nullable strings, and isUsable and isVisible turn the two flag strings into booleans.
 * Local drawable and color resource ids sit beside the remote icon URLs. Java serialization of
 * this object also needs actInfo to be serializable or null.
 */
package cn.com.talletia.app.space.entity.dataentity

import cn.com.talletia.app.space.entity.netentity.SpaceServiceBarInfo
import java.io.Serializable

/**
 * 空间详情toolbar按钮信息
 */
class SpaceTopBarBtn: Serializable {
    /** 按钮id */
    var id: String? = null
    /** 按钮名称 */
    var name: String? = null
    /** 按钮优先级 */
    var priority: String? = null
    /** 是否可用 */
    var usable: String? = null
    /** 是否可见 */
    var visible: String? = null

    /** 不可用 */
    var iconunusable: String? = null

    /** 可用 */
    var iconusable:String? = null
        /**
         * Other classes cannot assign iconusable directly, so setIconuseable is its only public
         * writer.
         */
        private set

    /** 方法回调类型 */
    var methodType:String? = null
    var callBack:String? = null

    var btType:String?=null

    var responseData:String?=null
    /** 是否为本地处理方法 */
    var isLocal:Boolean = false

    var actInfo: SpaceServiceBarInfo? = null

    /** 图片id */
    var ivResourceId = 0

    /** 颜色id */
    var colorResourceId = 0

    fun setIconuseable(imgUrl: String?) {
        iconusable = imgUrl
    }

    /**
     * 是否可用
     * @return Boolean
     */
    fun isUsable():Boolean{
        // Only the exact string "1" counts as usable, so null, "0", "true" and any other value all
        // return false.
        return "1" == usable
    }

    /**
     * 是否可见
     * @return Boolean
     */
    fun isVisible():Boolean{
        // The same rule as isUsable applies: the button counts as visible only when visible is
        // exactly "1".
        return "1" == visible
    }
}
