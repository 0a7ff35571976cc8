/*
 * Sends the single sign-on requests: SMS-code login, password login, token check, renewal, SMS
 * code sending, and third-party login and sign-up. Each method that sends a request first checks
 * for an active network and calls httpError on the SSOCallback when there is none. It then builds
 * an encrypted eToken or security string and a device identifier, and posts the body through
 * MsgCodeRetrofitFactory. Results arrive on a DisposableSingleObserver. On success the observer
 * stores login data with MsgCodeDataSource and the current account with SharedPreferenceUtil
 * before reporting back. A rejected ssoCheck falls through to ssoRenewal, and ssoReLogin replays
 * ssoLoginByPwd with the stored credentials.
 */
package cn.com.talletia.app.ztesso.manager

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log

import cn.com.talletia.app.ztesso.R
import cn.com.talletia.app.ztesso.SSOCallback
import cn.com.talletia.app.ztesso.http.MsgCodeRetrofitFactory
import cn.com.talletia.app.ztesso.http.ThirdPartLoginRequest
import cn.com.talletia.app.ztesso.http.ThirdPartSignUpRequest
import cn.com.talletia.app.ztesso.http.VerifyCodeRequest
import cn.com.talletia.app.ztesso.LoginReason
import cn.com.talletia.app.ztesso.model.MsgCodeResponseDataModel
import cn.com.talletia.app.ztesso.model.MsgSSOCheckDataModel
import cn.com.talletia.app.ztesso.util.RSAEncryptionAndDecryption
import cn.com.talletia.app.ztesso.util.SSOLogger
import cn.com.talletia.framework.base.getString
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.SharedPreferenceUtil

import com.google.gson.Gson

import io.reactivex.observers.DisposableSingleObserver

/**
 * As a Kotlin object this is a single process-wide instance, so its fields are shared by every
 * caller and every in-flight request.
 */
object MsgCodeServerManager {

    /**
     * Tag passed to SSOLogger and ZLogger in every log line below.
     */
    private var TAG = "MsgCodeServerManager"
    var success = false


    /**
     * 验证码登录
     */
    fun ssoLoginByCode(ctx: Context, loginName: String, password: String, callback: SSOCallback?) {
        // The safe cast and the null-safe chain treat a missing connectivity service or a null
        // activeNetworkInfo as offline. Both end in httpError, with no request sent and no other
        // callback.
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val isNetConnected = cm?.activeNetworkInfo?.isConnected ?: false
        if (!isNetConnected) {

            callback?.httpError()

            return
        }

        // The password is sent as this RSA-encrypted eToken. The plain password is not placed in
        // VerifyCodeRequest.
        val etoken = RSAEncryptionAndDecryption.getEncryptMsgCodeEtoken(password)
        //获取手机
        val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The device identifier is resolved in up to three steps, each tried only while the value
        // is still empty: the telephony device id for slot 0, then the ANDROID_ID secure setting,
        // then Build.SERIAL.
        var devices: String
        try {
            // getDeviceId(int) is looked up by reflection on the runtime TelephonyManager class. A
            // missing method, or an exception thrown inside the invoked call, lands in the catch
            // below instead of escaping. invoke returns Object, hence the toString.
            val deviceId = Class.forName(tm.javaClass.name).getMethod("getDeviceId", Int::class.java).invoke(tm, 0)

            // A null result becomes an empty string so that the ANDROID_ID fallback runs.
            devices = deviceId?.toString() ?: ""
        } catch (e: Exception) {
            Log.e("Devices", "invoke telephony manager method getDeviceId error", e)
            devices = ""
        }
        //方式二：ANDROID_ID
        if (devices.isEmpty()) {
            devices = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        }
        //方式三：Build.SERIAL
        if (devices.isEmpty()) {
            devices = Build.SERIAL
        }

        // If all three sources are empty, the request still goes out with an empty deviceId. This
        // branch only prints a notice to standard error.
        if (devices.isEmpty()) {
            System.err.println("获取deviceID Android id 和 序列号都失败。")
        }

        val body =
            VerifyCodeRequest(eToken = etoken, deviceId = devices)

        // ssoApi is nullable. When it is null the let block is skipped, nothing is sent and the
        // callback is never invoked.
        MsgCodeRetrofitFactory.get().ssoApi?.ssoLoginByCode(loginName, body)?.let {
            MsgCodeRetrofitFactory.get().toSubscribe(it, object : DisposableSingleObserver<BaseResponse<MsgCodeResponseDataModel>>() {
                override fun onSuccess(response: BaseResponse<MsgCodeResponseDataModel>) {
                    // Only response.code is serialized into the log, not the body that carries the
                    // token.
                    SSOLogger.i(TAG, "[Start] ssoLogin response: ${Gson().toJson(response.code)}")
                    // On success the login data is saved first, then current_account is set, then
                    // success runs. A listener that reads the stored session inside success
                    // therefore already sees the new values.
                    if (response.isSuccess) {
                        //保存登录信息
                        MsgCodeDataSource.saveData(ctx, loginName, response.bo)
                        //保存当前登录账号
                        SharedPreferenceUtil.setStringConfig("current_account", loginName)
                        // The token comes from response.bo and is null when the server sent no
                        // body object.
                        callback?.success(response.bo?.token, loginName)

                    } else {
                        SSOLogger.w(TAG, "ssoLogin failure params: ${Gson().toJson(body)}")
                        // A server rejection passes the server's code and message through
                        // unchanged. Either may be null when response.code is absent.
                        callback?.failure(response.code?.code, response.code?.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    SSOLogger.w(TAG, "ssoLogin error params: ${Gson().toJson(body)} ," + e.message)
                    // The transport throwable is not forwarded. The caller receives a new
                    // Exception holding the localized account_login_failed text, so e's message is
                    // visible only in the log line above.
                    callback?.error(Exception(getString(R.string.account_login_failed)))

                }
            })
        }
    }


    /**
     * 密码登录
     */
    fun ssoLoginByPwd(ctx: Context, loginName: String, password: String, callback: SSOCallback?) {

        // Same flow as ssoLoginByCode, with two differences: it calls the password endpoint, and a
        // success also keeps the raw credentials.
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val isNetConnected = cm?.activeNetworkInfo?.isConnected ?: false
        if (!isNetConnected) {
            callback?.httpError()
            return
        }

        val etoken = RSAEncryptionAndDecryption.getEncryptMsgCodeEtoken(password)
        //获取手机
        val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var devices: String
        try {
            val deviceId = Class.forName(tm.javaClass.name).getMethod("getDeviceId", Int::class.java).invoke(tm, 0)

            devices = deviceId?.toString() ?: ""
        } catch (e: Exception) {
            Log.e("Devices", "invoke telephony manager method getDeviceId error", e)
            devices = ""
        }
        //方式二：ANDROID_ID
        if (devices.isEmpty()) {
            devices = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        }
        //方式三：Build.SERIAL
        if (devices.isEmpty()) {
            devices = Build.SERIAL
        }

        if (devices.isEmpty()) {
            System.err.println("获取deviceID Android id 和 序列号都失败。")
        }

        val body =
            VerifyCodeRequest(eToken = etoken, deviceId = devices)

        MsgCodeRetrofitFactory.get().ssoApi?.ssoLoginByPwd(loginName, body)?.let {
            MsgCodeRetrofitFactory.get().toSubscribe(it, object : DisposableSingleObserver<BaseResponse<MsgCodeResponseDataModel>>() {
                override fun onSuccess(response: BaseResponse<MsgCodeResponseDataModel>) {
                    SSOLogger.i(TAG, "[Start] ssoLogin response: ${Gson().toJson(response.code)}")
                    // The original account and password are saved before the encrypted session
                    // data. ssoReLogin reads them back later to log in again without user input.
                    if (response.isSuccess) {

                        //保存用户登录原始信息（帐号， 密码）
                        MsgCodeDataSource.saveOriginLoginInfo(loginName, password)
                        //保存登录信息
                        MsgCodeDataSource.saveData(ctx, loginName, response.bo)
                        //保存当前登录账号
                        SharedPreferenceUtil.setStringConfig("current_account", loginName)
                        callback?.success(response.bo?.token, loginName)

                    } else {
                        SSOLogger.w(TAG, "ssoLogin failure params: ${Gson().toJson(body)}")
                        callback?.failure(response.code?.code, response.code?.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    SSOLogger.w(TAG, "ssoLogin error params: ${Gson().toJson(body)} ," + e.message)
                    // As in ssoLoginByCode, the caller receives a new localized Exception rather
                    // than the throwable e.
                    callback?.error(Exception(getString(R.string.account_login_failed)))
                }
            })
        }


    }


    /**校验令牌
     *
     */
    fun ssoCheck(
        ctx: Context,
        userNo: String,
        token: String?,
        tenantId: String?,
        callback: SSOCallback?
    ) {

        // Same connectivity guard as the login calls: when offline, httpError is called and
        // nothing is sent.
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val isNetConnected = cm?.activeNetworkInfo?.isConnected ?: false
        if (!isNetConnected) {
            callback?.httpError()
            return
        }

        // The start of the check is written to both SSOLogger and ZLogger, keyed by userNo.
        SSOLogger.d(TAG, "[Start] ssoCheck request: $userNo")
        ZLogger.d(TAG, "[Start] ssoCheck request: $userNo")

        //获取手机
        val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var devices: String
        try {
            val deviceId = Class.forName(tm.javaClass.name).getMethod("getDeviceId", Int::class.java).invoke(tm, 0)

            devices = deviceId?.toString() ?: ""
        } catch (e: Exception) {
            Log.e("Devices", "invoke telephony manager method getDeviceId error", e)
            devices = ""
        }
        //方式二：ANDROID_ID
        if (devices.isEmpty()) {
            devices = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        }
        //方式三：Build.SERIAL
        if (devices.isEmpty()) {
            devices = Build.SERIAL
        }

        if (devices.isEmpty()) {
            System.err.println("获取deviceID Android id 和 序列号都失败。")
        }


        // Unlike the login calls, this body carries the caller's existing token and the device id,
        // and no eToken.
        val body =
            VerifyCodeRequest(
                token = token,
                deviceId = devices
            )
        val start = System.currentTimeMillis()

        // tenantId is nullable and is passed through to the endpoint as given.
        MsgCodeRetrofitFactory.get().ssoApi?.ssoCheck(userNo, tenantId, body)
            ?.let {
                MsgCodeRetrofitFactory.get().toSubscribe(it,
                    object : DisposableSingleObserver<BaseResponse<MsgSSOCheckDataModel>>() {
                        override fun onSuccess(
                            response: BaseResponse<MsgSSOCheckDataModel>
                        ) {
                            SSOLogger.d(TAG, "[Start] ssoCheck response onSuccess")
                            // Nothing is stored on success. The token reported is the one the
                            // caller passed in, read back from body.token, and may be null.
                            if (response.isSuccess) {
                                callback?.success(body.token, userNo)
                            } else {
                                SSOLogger.w(TAG, "ssoCheck failure params: $userNo")
                                // A rejected token is not reported as failure. Instead ssoRenewal
                                // runs with the same callback, so the caller receives the
                                // renewal's outcome, including its own failure or httpError.
                                ssoRenewal(ctx, userNo, tenantId, callback)
                            }
                        }

                        override fun onError(e: Throwable) {
                            SSOLogger.d(TAG, "[Start] ssoCheck response onError")
                            SSOLogger.w(
                                TAG,
                                "ssoCheck onError params: $userNo , ${e.message}"
                            )
                            // Transport errors skip renewal and forward the raw throwable.
                            callback?.error(e)
                        }
                    })
            }


    }


    //使用保存的帐号密码重新登录
    fun ssoReLogin(ctx: Context, callback: SSOCallback?) {
        // Reads the stored login name and original password for ctx and wraps the caller's
        // callback, so each outcome is logged under the ssoCheck tag and then forwarded.
        ssoLoginByPwd(ctx, MsgCodeDataSource.getLoginName(ctx), MsgCodeDataSource.getLoginOriginPwd(ctx), object : SSOCallback {
            override fun failure(code: String?, msg: String?) {
                SSOLogger.d(TAG, "[Start] ssoCheck ssoLoginByPwd failure $code $msg")

                // The failure is forwarded first. After that, code 101001, which the inline note
                // ties to a password change rather than a network error, also triggers
                // SSOManager.ssoLogout with PASSWORD_CHANGED. Other failure codes, errors and
                // httpError leave the session in place.
                callback?.failure(code, msg)
                if (code == "101001") {
                    //回调为密码修改异常不是网络错误才需要退出操作
                    SSOManager.ssoLogout(ctx, LoginReason.PASSWORD_CHANGED)
                }

            }

            override fun success(token: String?, userNo: String) {
                SSOLogger.d(TAG, "[Start] ssoCheck ssoLoginByPwd success")

                callback?.success(token, userNo)
            }

            override fun error(th: Throwable?) {
                SSOLogger.d(TAG, "[Start] ssoCheck ssoLoginByPwd $th")

                callback?.error(th)

            }

            override fun httpError() {
                SSOLogger.d(TAG, "[Start] ssoCheck ssoLoginByPwd httpError")

                callback?.httpError()
            }

        })
    }


    /**续约
     *
     */
    fun ssoRenewal(
        ctx: Context,
        userNo: String,
        tenantId: String?,
        callback: SSOCallback?
    ) {


        // Unlike the other guards, this one logs the offline case before calling httpError.
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val isNetConnected = cm?.activeNetworkInfo?.isConnected ?: false
        if (!isNetConnected) {
            SSOLogger.i(TAG, "ssoRenewal--->Network not Connected")
            callback?.httpError()
            return
        }

        // The eToken is built from the secret key that MsgCodeDataSource holds for ctx, not from a
        // password, so renewal needs no user input.
        val etoken =
            RSAEncryptionAndDecryption.getRenewalEncryptEtoken(MsgCodeDataSource.getSecretKey(ctx))
        //获取手机
        val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var devices: String
        try {
            val deviceId = Class.forName(tm.javaClass.name).getMethod("getDeviceId", Int::class.java).invoke(tm, 0)

            devices = deviceId?.toString() ?: ""
        } catch (e: Exception) {
            Log.e("Devices", "invoke telephony manager method getDeviceId error", e)
            devices = ""
        }
        //方式二：ANDROID_ID
        if (devices.isEmpty()) {
            devices = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        }
        //方式三：Build.SERIAL
        if (devices.isEmpty()) {
            devices = Build.SERIAL
        }

        if (devices.isEmpty()) {
            System.err.println("获取deviceID Android id 和 序列号都失败。")
        }



        val body =
            VerifyCodeRequest(eToken = etoken, deviceId = devices)
        val start = System.currentTimeMillis()


        // The renewal request is keyed by userNo and tenantId, like ssoCheck.
        MsgCodeRetrofitFactory.get().ssoApi?.ssoRenewal(userNo, tenantId, body)
            ?.let {
                MsgCodeRetrofitFactory.get().toSubscribe(it, object : DisposableSingleObserver<BaseResponse<MsgCodeResponseDataModel>>() {
                    override fun onSuccess(response: BaseResponse<MsgCodeResponseDataModel>) {
                        SSOLogger.i(TAG, "ssoRenewal--->${Gson().toJson(response.code)}")
                        ZLogger.i(TAG, "ssoRenewal--->${Gson().toJson(response.code)}")
                        // On success the renewed data is saved under userNo, but current_account
                        // is not touched, unlike in the login methods.
                        if (response.isSuccess) {

                            MsgCodeDataSource.saveData(ctx, userNo, response.bo)

                            callback?.success(response.bo?.token, userNo)
                        } else {
                            SSOLogger.w(TAG, "ssoRenewal failure params: ${Gson().toJson(body)}")
                            ZLogger.w(TAG, "ssoRenewal failure params: ${Gson().toJson(body)}")
                            // When called from ssoCheck, this failure ends the chain. No further
                            // retry or re-login happens here.
                            callback?.failure(response.code?.code, response.code?.msg)
                        }
                    }


                    override fun onError(e: Throwable) {
                        SSOLogger.w(
                            TAG,
                            "ssoRenewal onError params: ${Gson().toJson(body)} , ${e.message}"
                        )
                        // The raw throwable is forwarded to the callback.
                        callback?.error(e)
                    }
                })
            }

    }

    /**
     * 发送短信验证码
     */
    fun sendMsgCode(ctx: Context, mobile: String, callback: SSOCallback?) {

        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val isNetConnected = cm?.activeNetworkInfo?.isConnected ?: false
        if (!isNetConnected) {
            callback?.httpError()
            return
        }


        // This eToken is built without any user input, since getEncryptEtoken takes no arguments.
        val etoken = RSAEncryptionAndDecryption.getEncryptEtoken()
        //获取手机
        val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var devices: String
        try {
            val deviceId = Class.forName(tm.javaClass.name).getMethod("getDeviceId", Int::class.java).invoke(tm, 0)

            devices = deviceId?.toString() ?: ""
        } catch (e: Exception) {
            Log.e("Devices", "invoke telephony manager method getDeviceId error", e)
            devices = ""
        }
        //方式二：ANDROID_ID
        if (devices.isEmpty()) {
            devices = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        }
        //方式三：Build.SERIAL
        if (devices.isEmpty()) {
            devices = Build.SERIAL
        }

        if (devices.isEmpty()) {
            System.err.println("获取deviceID Android id 和 序列号都失败。")
        }

        val body =
            VerifyCodeRequest(eToken = etoken, deviceId = devices)
        val start = System.currentTimeMillis()
        // The mobile number goes to the endpoint as a separate argument. The body holds only the
        // eToken and the device id.
        MsgCodeRetrofitFactory.get().ssoApi?.sendMsgCode(mobile, body)?.let {
            MsgCodeRetrofitFactory.get().toSubscribe(it, object : DisposableSingleObserver<BaseResponse<String>>() {
                override fun onSuccess(response: BaseResponse<String>) {
                    // Here the whole response is serialized into the log, not just its code.
                    SSOLogger.i(TAG, "sendMsgCode  ${Gson().toJson(response)}")
                    if (response.isSuccess) {
                        // The string bo from the response goes in the token slot of success, and
                        // the mobile number goes in the userNo slot.
                        callback?.success(response.bo, mobile)
                    } else {
                        SSOLogger.w(TAG, "sendMsgCode failure params: ${Gson().toJson(body)}")
                        callback?.failure(response.code?.code, response.code?.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    SSOLogger.w(
                        TAG,
                        "sendMsgCode onError params: ${Gson().toJson(body)} , ${e.message}"
                    )
                    // The raw throwable is forwarded to the callback.
                    callback?.error(e)
                }
            })
        }
    }


    /**
     * 三方帐号登录
     */
    fun ssoLoginByThird(ctx: Context, thirdParty: String, thirtyPartyAppId: String, code: String, callback: SSOCallback?, notExistCallback: (secretKey: String) -> Unit) {

        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val isNetConnected = cm?.activeNetworkInfo?.isConnected ?: false
        if (!isNetConnected) {

            callback?.httpError()

            return
        }

        // The third-party authorization code is wrapped as code=<code> before encryption, and the
        // result becomes securityStr in ThirdPartLoginRequest.
        val etoken = RSAEncryptionAndDecryption.getEncryptMsgCodeEtoken("code=$code")
        //获取手机
        val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var devices: String
        try {
            val deviceId = Class.forName(tm.javaClass.name).getMethod("getDeviceId", Int::class.java).invoke(tm, 0)

            devices = deviceId?.toString() ?: ""
        } catch (e: Exception) {
            Log.e("Devices", "invoke telephony manager method getDeviceId error", e)
            devices = ""
        }
        //方式二：ANDROID_ID
        if (devices.isEmpty()) {
            devices = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        }
        //方式三：Build.SERIAL
        if (devices.isEmpty()) {
            devices = Build.SERIAL
        }

        if (devices.isEmpty()) {
            System.err.println("获取deviceID Android id 和 序列号都失败。")
        }

        val body =
            ThirdPartLoginRequest(thirdParty = thirdParty, thirdPartyAppId = thirtyPartyAppId, securityStr = etoken!!, deviceId = devices)

        MsgCodeRetrofitFactory.get().ssoApi?.ssoLoginByThird(body)?.let {
            MsgCodeRetrofitFactory.get().toSubscribe(it, object : DisposableSingleObserver<BaseResponse<MsgCodeResponseDataModel>>() {
                override fun onSuccess(response: BaseResponse<MsgCodeResponseDataModel>) {
                    // Only response.code is serialized into the log, as in the other login calls.
                    SSOLogger.i(TAG, "[Start] ssoLoginByThird response: ${Gson().toJson(response.code)}")
                    if (response.isSuccess) {
                        // A success with a null or empty token means there is no linked account.
                        // In that case the secretKey goes to notExistCallback and callback is not
                        // called. If secretKey is also null, neither callback runs.
                        if (response.bo?.token.isNullOrEmpty()) {
                            //未关联帐号
                            response.bo?.secretKey?.let { notExistCallback.invoke(it) }
                        } else {
                            // With a token present, the session is stored under the user's mobile,
                            // or an empty string when mobile is null. If bo.user is null, nothing
                            // is saved and no callback fires.
                            response.bo?.user?.let { user ->
                                //保存登录信息
                                MsgCodeDataSource.saveData(ctx, user.mobile ?: "", response.bo)
                                //保存当前登录账号
                                SharedPreferenceUtil.setStringConfig("current_account", user.mobile ?: "")
                                callback?.success(response.bo?.token, user.mobile ?: "")
                            }
                        }


                    } else {
                        // Failure code 102005 is handled like the empty-token case above and
                        // routed to notExistCallback. Every other failure goes to
                        // callback.failure.
                        if (response.code?.code == "102005") {
                            //未关联帐号
                            response.bo?.secretKey?.let { notExistCallback.invoke(it) }
                        } else {
                            SSOLogger.w(TAG, "ssoLoginByThird failure params: ${Gson().toJson(body)}")
                            callback?.failure(response.code?.code, response.code?.msg)
                        }

                    }
                }

                override fun onError(e: Throwable) {
                    SSOLogger.w(TAG, "ssoLoginByThird error params: ${Gson().toJson(body)} ," + e.message)
                    // Unlike the SMS-code and password login calls, the raw throwable is forwarded
                    // here.
                    callback?.error(e)

                }
            })
        }
    }

    /**
     * 三方帐号注册
     */
    fun ssoThirdSignUp(ctx: Context, thirdParty: String, thirtyPartyAppId: String, phone: String, validCode: String, securityKey: String, callback: SSOCallback?) {

        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val isNetConnected = cm?.activeNetworkInfo?.isConnected ?: false
        if (!isNetConnected) {

            callback?.httpError()

            return
        }

        // Phone, verification code and security key are joined as a query-style string before
        // encryption. For example, P, V and K give phone=P&validcode=V&securitykey=K.
        val etoken = RSAEncryptionAndDecryption.getEncryptMsgCodeEtoken("phone=$phone&validcode=$validCode&securitykey=$securityKey")

        //获取手机
        val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var devices: String
        try {
            val deviceId = Class.forName(tm.javaClass.name).getMethod("getDeviceId", Int::class.java).invoke(tm, 0)

            devices = deviceId?.toString() ?: ""
        } catch (e: Exception) {
            Log.e("Devices", "invoke telephony manager method getDeviceId error", e)
            devices = ""
        }
        //方式二：ANDROID_ID
        if (devices.isEmpty()) {
            devices = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        }
        //方式三：Build.SERIAL
        if (devices.isEmpty()) {
            devices = Build.SERIAL
        }

        if (devices.isEmpty()) {
            System.err.println("获取deviceID Android id 和 序列号都失败。")
        }

        val body =
            ThirdPartSignUpRequest(thirdParty = thirdParty, thirdPartyAppId = thirtyPartyAppId, securityStr = etoken!!, deviceId = devices)

        // No login name is passed separately. The endpoint receives only the request body.
        MsgCodeRetrofitFactory.get().ssoApi?.ssoThirdSignUp(body)?.let {
            MsgCodeRetrofitFactory.get().toSubscribe(it, object : DisposableSingleObserver<BaseResponse<MsgCodeResponseDataModel>>() {
                override fun onSuccess(response: BaseResponse<MsgCodeResponseDataModel>) {
                    SSOLogger.i(TAG, "[Start] ssoThirdSignUp response: ${Gson().toJson(response.code)}")
                    if (response.isSuccess) {
                        // The session is stored under the returned user's mobile, or an empty
                        // string when mobile is null. If bo.user is null, nothing is saved and no
                        // callback fires.
                        response.bo?.user?.let { user ->
                            //保存登录信息
                            MsgCodeDataSource.saveData(ctx, user.mobile ?: "", response.bo)
                            //保存当前登录账号
                            SharedPreferenceUtil.setStringConfig("current_account", user.mobile ?: "")
                            callback?.success(response.bo?.token, user.mobile ?: "")
                        }
                    } else {
                        SSOLogger.w(TAG, "ssoThirdSignUp failure params: ${Gson().toJson(body)}")
                        // The server's code and message are passed through unchanged.
                        callback?.failure(response.code?.code, response.code?.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    SSOLogger.w(TAG, "ssoThirdSignUp error params: ${Gson().toJson(body)} ," + e.message)
                    callback?.error(e)

                }
            })
        }
    }


    /**
     * 请求是否超时
     */
    private fun requestTimeout(requestTime: Long): Boolean {
        // Returns true only when more than 3000 ms have elapsed. For example, requestTime 10000
        // and now 13001 give 3001 > 3000, so true. At exactly 3000 it returns false.
        return System.currentTimeMillis() - requestTime > 3000
    }

    private fun buildUrl(domain: String): String {
        return "https://$domain/"
    }


}
