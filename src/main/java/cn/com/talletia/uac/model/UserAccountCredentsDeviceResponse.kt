package cn.com.talletia.uac.model

import cn.com.talletia.uac.model.base.UACHttpResponse

/**
 * Answer of the UAC verify and scan services.
 */
class UserAccountCredentsDeviceResponse : UACHttpResponse() {
    var other: Other? = null
}
