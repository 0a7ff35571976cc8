package cn.com.talletia.android.sign.entity

/**
 * Star - sign开放平台提交签署信息返回的实体
 */
class SignSubmitOther {
    /** 交易内的唯一ID  */
    var UUID = ""
}
