package cn.com.talletia.router.sign

class SignConfig (
    /**
     * app Id && app协议签署详情页面处展示的协议头部标题, 该值默认 "unknown" 为非法值,
     * 如未更改, 签署协议前需要进行配置重新设置.
     */
    var appId: String = "unknown",

    /** 签署外发信息域值* */
    var region: Region = Region.GDPR,

    /** 签署完成后执行的动作, 枚举类型* */
    var finishModel: FinishModel = FinishModel.HANDLE,

    /** 签署的模式 */
    var signMode: SignMode = SignMode.AGREED,

    /** 签署的语言环境 */
    var languageType: LanguageType = LanguageType.ZH,

    /** app Id && app协议签署详情页面判断用户是否签署了协议, 动态获取用户签署信息的显示, 该值默认为false. */
    var isShowUnSign: Boolean = false

){
    /**
     * Plain equality with the default; any other value, even blank, counts as configured.
     */
    fun appIdIsUnknown()=appId=="unknown"

}
