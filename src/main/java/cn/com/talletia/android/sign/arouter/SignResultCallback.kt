/*
 * Turns a sign-check outcome reported as a JSON message into a SignResult posted to the LiveData
 * given at construction. onSuccess maps the message's code onto one of the known results. Unknown
 * codes and every onFailed call are posted as ERROR.
 */
package cn.com.talletia.android.sign.arouter

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.android.sign.interfaces.SignCallBackToApplication
import cn.com.talletia.android.sign.util.SignLog
import cn.com.talletia.router.sign.SignResult

import org.json.JSONObject

class SignResultCallback(val result:MutableLiveData<SignResult>):SignCallBackToApplication {
    override fun onSuccess(msg: String) {
        // org.json throws JSONException if msg is not a JSON object or has no code convertible to
        // int, so that error leaves the method and nothing is posted.
        val code = JSONObject(msg).getInt(JSON_KEY_CODE)
        // The code is compared against each SignResult's status in turn. For example, a message
        // whose code equals SignResult.TRACK.status posts TRACK.
        when {
            SignResult.SUCCESS.status == code -> {
                SignLog.i(TAG, "[SignResultCallback] result is SUCCESS")
                result.postValue(SignResult.SUCCESS)
            }
            SignResult.REJECT.status == code -> {
                SignLog.i(TAG, "[SignResultCallback] result is FAILED")
                result.postValue(SignResult.REJECT)
            }
            SignResult.REVOKED.status == code -> {
                SignLog.i(TAG, "[SignResultCallback] result is REVOKED")
                result.postValue(SignResult.REVOKED)
            }
            SignResult.SIGNED.status == code -> {
                SignLog.i(TAG, "[SignResultCallback] result is SIGNED")
                result.postValue(SignResult.SIGNED)
            }
            SignResult.TRACK.status == code -> {
                SignLog.i(TAG, "[SignResultCallback] result is TRACK")
                result.postValue(SignResult.TRACK)
            }
            else -> {
                SignLog.w(TAG, "[SignResultCallback] code is $code, but this is unknown type.")
                result.postValue(SignResult.ERROR)
            }
        }
    }

    override fun onFailed(msg: String) {
        SignLog.e(TAG, "[signCheck] onFailed: $msg")
        result.postValue(SignResult.ERROR)
    }
}
