/*
 * Describes one template item with its own code and names, plus sct-prefixed fields matching
 * SpaceTemplateInfo's code and names; name returns enName in English mode when non-empty,
 * otherwise chName, which may be null.
 */
package cn.com.talletia.app.space.entity.netentity

import cn.com.talletia.framework.data.utils.Languages

class SpaceTemplateItemInfo {

    var id: String? = null

    var code: String? = null

    var chName: String? = null

    var enName: String? = null

    var available: Int = 0

    var sctId: String? = null

    var sctCode: Int = 0

    var sctChName: String? = null

    var sctEnName: String? = null

    var sctAvailable: Int = 0


    //获取显示名称，英文环境下优先英文，其次中文
    val name: String?
        get() {
            if (Languages.isEnglish() && !enName.isNullOrEmpty()) {
                return enName
            }

            //否则显示中文
            return chName
        }


}
