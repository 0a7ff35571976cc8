/*
 * Holds the contacts and groups mentioned with @ in the editor. Both arrays are null until set,
 * and the class is Serializable, so Java serialization can carry it.
 */
package cn.com.talletia.app.space.entity.dataentity.bridge

import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.entity.netentity.ContentGroupInfo
import java.io.Serializable

/**
 * 编辑器里@到的人与组
 */
class ContentAtBridgeInfo : Serializable {
    var employees: Array<ContentContactInfo>? = null
    var groups: Array<ContentGroupInfo>? = null
}
