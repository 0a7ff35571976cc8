package cn.com.talletia.html.bean

import java.io.Serializable

/**
 *   查询域水印方案接口出参封装param
 */
data class GetWartermarkParam(
    /**
     * res json格式：{"isShow" :"true"}
     */
    var isShow:String=""
) : Serializable
