/*
 * Serializable, mutable device record whose fields all default to false, zero or empty strings.
 */
package cn.com.talletia.router.security

import java.io.Serializable

class DeviceInfoEPMS : Serializable {
    var curDevice = false
    var os = 0
    var deviceBrand = ""
    var deviceMode = ""
    var deviceName = ""
    var id = ""
    var lastLoginDate = ""

}
