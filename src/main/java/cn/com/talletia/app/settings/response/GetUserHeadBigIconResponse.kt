/*
 * Response whose bo may be absent; when bo is present, its url is never null.
 */
package cn.com.talletia.app.settings.response

import cn.com.talletia.framework.base.response.AppReturnData

/**
 * 头像大图接口的结果
 */
class GetUserHeadBigIconResponse(val bo: BigIcon? = null) : AppReturnData() {
    class BigIcon(val url: String = "")
}
