/*
 * Exposes constants to React Native: fixed environment codes with curEnv set to the "prod" value
 * "2", plus the current user number and SSO token, both read when getConstants runs. A null user
 * number or token becomes "".
 */
package cn.com.talletia.rn.bridge.rnmodel

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

@Deprecated("Deprecated")
class RNAppConfigManager(private val mContext: ReactApplicationContext)
    : ReactContextBaseJavaModule(mContext) {

    override fun getName(): String {
        return MODULE_NAME
    }

    override fun getConstants(): Map<String, Any>? {
        val constants = HashMap<String, Any>()
        constants["dev"] = "0"
        constants["beta"] = "1"
        constants["prod"] = "2"
        constants["curEnv"] = "2"
        val currUserNo = AccountApiUtils.getCurrUserNo()
        // Null values are replaced by "" so the map holds only non-null entries.
        constants["userId"] = currUserNo ?: ""
        val ssoToken = AccountApiUtils.getSSOToken(BaseApp.getInstance())
        constants["userToken"] = ssoToken ?: ""
        return constants
    }

    companion object {
        const val MODULE_NAME = "RNAppConfigManager"
        private const val E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST"

    }
}
