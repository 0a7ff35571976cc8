/*
 * Serializable reply of getTransitUrl; bo holds its text, empty by default.
 */
package com.talletia.ztetransiturl.bean

import cn.com.talletia.framework.base.response.AppReturnData
import java.io.Serializable

class GetTransitUrlResponse: AppReturnData(),Serializable {
    var bo: String = ""
}
