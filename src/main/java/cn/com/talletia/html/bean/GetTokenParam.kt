package cn.com.talletia.html.bean

import java.io.Serializable

/**
 *   获取token接口出参封装，res json格式：{"token":"<token>"}
 */
class GetTokenParam : Serializable {
    /**
     * token
     */
    var token: String = ""
}
