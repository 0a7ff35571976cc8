/*
 * A tree node for one region, where items nests child regions of the same type so a whole
 * hierarchy fits in one object; level defaults to 0 and every other field may be null.
 */
package cn.com.talletia.app.settings.old.personinfo.netentity.phone

/**
 * 接口返回的行政区域，items 为下级区域
 */
class LocationInfo {
    var id: String? = null
    var parentId: String? = null
    var areaNum: String? = null
    var areaNumAlias: String? = null
    var internalNum: String? = null
    var cnName: String? = null
    var enName: String? = null
    var firstPinyin: String? = null
    var shortCode: String? = null
    var level: Int = 0
    var items: List<LocationInfo>? = null
}
