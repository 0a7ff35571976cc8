/*
 * Holds a template category's code, its Chinese and English names and its items; name gives
 * sctEnName in English mode when that is non-empty, otherwise sctChName.
 */
package cn.com.talletia.app.space.entity.netentity

import cn.com.talletia.framework.data.utils.Languages

class SpaceTemplateInfo {

    var sctCode: Int = 0
    var sctChName: String? = null
    var sctEnName: String? = null
    var spaceCategoryList: List<SpaceTemplateItemInfo>? = null

    //获取显示名称，英文环境下优先英文，其次中文
    val name: String?
        get() {
            if (Languages.isEnglish() && !sctEnName.isNullOrEmpty()) {
                return sctEnName
            }

            //否则显示中文
            return sctChName
        }
}
