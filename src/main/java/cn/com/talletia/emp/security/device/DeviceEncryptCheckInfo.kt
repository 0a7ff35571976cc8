/*
 * Serializable result holding deviceAvailable as a string, empty by default; the nested
 * EnumDeviceState codes are not read by this class.
 */
package cn.com.talletia.emp.security.device

import java.io.Serializable

class DeviceEncryptCheckInfo : Serializable {
    var deviceAvailable: String = ""

    override fun toString(): String {
        return "DeviceCheckInfo{" +
                "status=" + deviceAvailable +
                '}'
    }


    enum class EnumDeviceState(val state: Int) {
        NORMAL(1), UNAVAILABLE(0), ERROR(-1111), FAILED(-2)
    }
}
