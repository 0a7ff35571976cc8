/*
 * Both lists default to empty, so a fresh instance holds no regions rather than null.
 */
package cn.com.talletia.app.settings.old.personinfo.netentity.phone

/**
 * 全部服务地区：areaNum 为国家和地区，internalNum 为国内区域
 */
class LocationListResult {
    var areaNum: List<LocationInfo> = emptyList()
    var internalNum: List<LocationInfo> = emptyList()
}
