package cn.com.talletia.router.election

/** The outcome of sharing a message card: success, or an error code with its message. */
interface IShareMsgCardCallBack {
    fun onSuccess()

    fun onFailure(errorCode: Int, msg: String)
}
