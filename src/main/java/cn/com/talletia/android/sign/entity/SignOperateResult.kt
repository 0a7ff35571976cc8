/*
 * Sealed result of an accept, reject or revoke action. Each subclass fixes its operate code, and
 * only the error variants carry a message; the successes pass an empty one.
 */
package cn.com.talletia.android.sign.entity

/**
 *描述：签署结果
 */
sealed class SignOperateResult (val operate:Int,val msg:String){
    class AcceptSuccess:SignOperateResult(SIGN_ACCEPT,"")
    class AcceptError(msg:String):SignOperateResult(SIGN_ACCEPT,msg)
    class RevokeSuccess:SignOperateResult(SIGN_REVOKE,"")
    class RevokeError(msg:String):SignOperateResult(SIGN_REVOKE,msg)
    class RejectSuccess:SignOperateResult(SIGN_REJECT,"")
    class RejectError(msg:String):SignOperateResult(SIGN_REJECT,msg)
    companion object{
        const val SIGN_ACCEPT = 100
        const val SIGN_REJECT = 200
        const val SIGN_REVOKE = 300
    }
}
