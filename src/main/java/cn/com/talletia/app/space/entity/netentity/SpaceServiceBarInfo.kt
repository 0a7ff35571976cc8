/*
 * Carries one entry for a space's service bar and is serializable so it can be passed whole. From
 * its paired Chinese and English fields it derives a name for the current language, and from its
 * url list it derives a single link.
 */
package cn.com.talletia.app.space.entity.netentity

import cn.com.talletia.framework.data.utils.Languages

import java.io.Serializable

class SpaceServiceBarInfo :Serializable{
    var enDesc: String? = null
    var enName: String? = null
    var icon: String? = null
    var id: String? = null
    var required: Int = 0
    var serviceId: String? = null
    var isFirstIdex :Boolean = false
    var spaceServiceFlag: Int = 0

    var chDesc: String? = null
    var chName: String? = null
    var groupId: String? = null
    //是否可用
    var available: Int = 0
    var serviceType: Int = 0
    var sortNo: String? = null
    var sysCode: String? = null

    var version: String? = null
    var urls: List<SpaceServiceUrlInfo2>? = null
    var wbServiceFlag: Int = 0
    var isPay: Int = 0
    var actUrl: String? = null

    /**
     * Picks strictly by language: Chinese gives chName, and any other language gives enName even
     * when that is null. Unlike displayName, there is no fallback.
     */
    val localizedName: String?
        get() = if (Languages.isChinese()) {
            chName
        } else {
            enName
        }

    //获取显示名称，英文环境下优先英文，其次中文
    val displayName: String?
        get() {
            if (Languages.isEnglish() && !enName.isNullOrEmpty()) {
                return enName
            }

            //否则显示中文
            return chName
        }

    /**
     * Only the first element of urls counts. A null or empty list, or a null url in that element,
     * yields an empty string, never null.
     */
    val url: String
        get() {
            if (urls != null && urls!!.isNotEmpty()) {
                val info = urls!![0]
                return if (info.url != null) {
                    info.url!!
                } else ""
            }
            return ""


        }

    override fun toString(): String {
        return "SpaceServiceBarInfo(sysCode=$sysCode, chName=$chName)"
    }

}
