package cn.com.talletia.android.sign.entity

import java.io.Serializable

/**
 * 查询最新条款数据的实体
 */
class SignQueryOther : Serializable {
    /** Star服务端返回的版本号  */
    var treatyVersion : String = ""
    /** 端侧版本号  */
    var customVersion : String = ""
    /** 条款信息（原生文本)  */
    var treatyContentCn :String = ""
    /** 英文协议内容  */
    var treatyContentEn :String = ""
    /** 签署标志 1=签署,0=未签署  */
    var isSign = 0
    /** 当前协议的来源。  1=星云端  0=北向平台  */
    var treatyFrom = 0
    /** 查询条款类型  */
    var treatyType = 0
    /** 所属地区  */
    var fromArea: String = ""

    /**
     * Only 1 means accepted. A 0 or any other value is treated as not signed.
     */
    fun accepted():Boolean{
        return 1 == isSign
    }
}
