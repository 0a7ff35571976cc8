/*
 * Models the device-check response that checkDevice deserializes with Gson: status is compared
 * with the EnumDeviceState codes by four read-only flags, and unbindUrl comes from the unbind_url
 * key. The codes are distinct, so at most one flag is true, and an unlisted status such as 2 makes
 * all four false.
 */
package cn.com.talletia.emp.security.device

import com.google.gson.annotations.SerializedName

class DeviceCheckInfo {
    var status: Int = 0
    @SerializedName("unbind_url")
    var unbindUrl: String? = null

    /**
     * 是否已为绑定设备，true：是，是可正常使用的设备；false：否
     */
    val isBindDevice: Boolean
        get() = EnumDeviceState.NORMAL.state == status

    /**
     * 是否为解绑中设备，true：是，需再次跳转进行设备解绑；false：否
     */
    val isUnbinding: Boolean
        get() = EnumDeviceState.UNBINDING.state == status

    /**
     * 是否为未知设备，true：是，非用户绑定设备，需进行设备绑定;false：否；
     */
    val isUnknownDevice: Boolean
        get() = EnumDeviceState.UNKNOWN.state == status

    /**
     * 是否发生错误, true:是；false：否
     */
    val isError: Boolean
        get() = EnumDeviceState.ERROR.state == status

    override fun toString(): String {
        return "DeviceCheckInfo{" +
                "status=" + status +
                '}'
    }


    enum class EnumDeviceState(val state: Int) {
        NORMAL(0), UNBINDING(1), UNKNOWN(-1), ERROR(-1111)
    }
}
