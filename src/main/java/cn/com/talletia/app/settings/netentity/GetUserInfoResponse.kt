/*
 * Response carrying a UserInfo in bo on top of AppReturnData's fields. bo stays null until set.
 */
package cn.com.talletia.app.settings.netentity

import cn.com.talletia.framework.base.response.AppReturnData

import java.io.Serializable

class GetUserInfoResponse : AppReturnData(), Serializable {
    companion object {
        private const val serialVersionUID = 3027033949487761166L
    }

    var bo: UserInfo? = null
}
