/*
 * Decides the kind of an entry by comparing code and dataType with constants in LocationUtil;
 * detail carries the parsed numbers.
 */
package cn.com.talletia.app.settings.old.personinfo.netentity.phone

import cn.com.talletia.app.settings.old.personinfo.bean.PhoneNumberBean
import cn.com.talletia.app.settings.old.personinfo.utils.LocationUtil

/**
 * 个人扩展信息的一项，由 code 区分：安全手机、电话、签名
 */
class PersonExtentInfo {
    var code: String? = null
    var value: String? = null
    var dataType: String? = null
    var detail: List<PhoneNumberBean>? = null

    fun isPhone(): Boolean = LocationUtil.codeTypePhone == code

    /**
     * The `!isPhone()` check means isPhone and isCall are never both true for the same entry.
     */
    fun isCall(): Boolean = LocationUtil.dataTypePhone == dataType && !isPhone()

    fun isSignature(): Boolean = "signature" == code
}
