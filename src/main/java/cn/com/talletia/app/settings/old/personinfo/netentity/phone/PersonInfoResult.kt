/*
 * Bundles the main info, the extended entries and the office location that come back together;
 * each part may be absent.
 */
package cn.com.talletia.app.settings.old.personinfo.netentity.phone

import cn.com.talletia.router.officelocation.OfficeLocationInfo

/**
 * 个人信息接口的结果
 */
class PersonInfoResult {
    var mainInfo: PersonMainInfo? = null
    var extendInfo: List<PersonExtentInfo>? = null
    var officeLocationInfo: OfficeLocationInfo? = null
}
