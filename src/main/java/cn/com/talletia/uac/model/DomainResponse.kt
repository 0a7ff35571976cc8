package cn.com.talletia.uac.model

import cn.com.talletia.uac.model.base.UACHttpResponse

/**
 * Answer of the UAC domain service: the login domains of each region.
 */
class DomainResponse : UACHttpResponse() {
    var other: Deploys? = null

    class Deploys {
        var globalDeployList: List<Deploy>? = null
    }

    class Deploy {
        var address: String = ""
        var areaCnName: String? = null
        var areaEnName: String? = null
    }
}
