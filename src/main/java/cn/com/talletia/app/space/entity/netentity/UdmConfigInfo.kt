/*
 * Holds the UDM access key and verify code, both nullable strings.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * UDM 接入配置
 */
@Keep
class UdmConfigInfo {
    var accessKey: String? = null
    var verifyCode: String? = null
}
