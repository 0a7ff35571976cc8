package cn.com.talletia.android.sign.interfaces

/**
 * 签署结果回调给应用：onSuccess 的 msg 为 CallBackEntity 的 JSON
 */
interface SignCallBackToApplication {
    fun onSuccess(msg: String)
    fun onFailed(msg: String)
}
