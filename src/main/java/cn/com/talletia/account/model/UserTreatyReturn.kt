/*
 * Models a service reply holding a status block, a business-result block and agreement text in
 * simplified Chinese and English. getSvcCode and getMessage read only the outer status and fall
 * back to an empty string.
 */
package cn.com.talletia.account.model

data class UserTreatyReturn(
        var code: Code? = Code(),
        var bo: Bo? = null,
        var other: Other? = null
) {
    data class Code(
            var code: String? = "",
            var msgId: String? = "",
            var msg: String? = ""
    )
    data class Bo(
        var code: String? = "",
        var msg: String? = "",
        var enMsg: String? = ""
    )
    data class Other(
            var fromArea: String? = "",
            //简体中文协议类容
            var treatyContentCn: String? = "",
            //英文协议类容
            var treatyContentEn: String? = "",
            var treatyVersion: String? = "",
            var isSign: Int? = -1
    )
    fun isSuccess():Boolean{
        /**
         * Both the outer code and the bo code must equal "0000". A null code or bo makes the
         * result false.
         */
        return (this?.code?.code == "0000" && this?.bo?.code == "0000")
    }
    fun getSvcCode():String{
        return this.code?.code ?: ""
    }
    fun getMessage():String{
        return this.code?.msg ?: ""
    }
}
