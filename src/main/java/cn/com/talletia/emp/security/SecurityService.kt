/*
 * Implements SecurityInterface as a routed service that other modules look up by path, and hands
 * each call to other code rather than holding logic itself. Device checks, binding, unbinding and
 * verification codes go to DeviceCheckManager and come back as LiveData or Maybe. Login-timeout
 * calls go to the LoginCheck functions, and string encryption and decryption go to the AESOperator
 * instance. init marks the service live, and onDestroy clears that flag and disposes
 * DeviceCheckManager, so calls that use the manager belong between the two.
 */
package cn.com.talletia.emp.security

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog
import cn.com.talletia.emp.security.device.manager.DeviceCheckManager
import cn.com.talletia.emp.security.device.util.DeviceLogger
import cn.com.talletia.emp.security.encode.AESOperator
import cn.com.talletia.router.security.DeviceCheckResult
import cn.com.talletia.router.security.DeviceCheckResultEPMS
import cn.com.talletia.router.security.DeviceEPMS
import cn.com.talletia.router.security.DeviceInfoListEPMS
import cn.com.talletia.router.security.SecurityInterface

import com.alibaba.android.arouter.facade.annotation.Route

import io.reactivex.Maybe

import okio.ByteString.Companion.encode

private const val SECURITY_LOG_TAG = "ZTESecurity"

/**
 * Registers this class with ARouter under this path, so callers obtain it by path instead of
 * constructing it.
 */
@Route(path = "/cn_com_talletia_app_security/SecurityService")
class SecurityService : SecurityInterface {

    companion object {
        val logger: ZLog = MFLog.createMFLogModule("/cn_com_talletia_app_security")
    }

    /**
     * Set by init and cleared by onDestroy.
     */
    private var isLive = false;

    override fun checkDevice(context: Activity): LiveData<DeviceCheckResult> {
        DeviceLogger.i("[checkDevice]")
        return DeviceCheckManager.checkDevice(context)
    }

    /**
     * The check runs synchronously on the calling thread, along with its side effect of saving the
     * current time; postValue then hands the result to observers on the main thread. Example: with
     * maxDay 7 and a last login eight days ago, observers get true and the stored time is left
     * unchanged.
     */
    override fun checkForceOut(context: Context, maxDay: Int): LiveData<Boolean> {
        return MutableLiveData<Boolean>().apply {
            postValue(checkLoginTimeout(context, maxDay))
        }
    }

    override fun saveLoginTime(context: Context) {
        saveLoginTimeMillis(context)
    }

    override fun encrypt(content: String): String {
        return AESOperator.getInstance().encrypt(content)
    }

    override fun decrypt(content: String): String {
        return AESOperator.getInstance().decrypt(content)
    }

    /**
     * The key and IV strings are turned into UTF-8 bytes through okio's String.encode before
     * reaching AESOperator, so multibyte characters add more than one byte each.
     */
    override fun encrypt(content: String, key: String, ivParameter: String): String {
        return AESOperator.getInstance().encrypt(
            content,
            key.encode().toByteArray(),
            ivParameter.encode().toByteArray()
        )
    }

    /**
     * Converts the key and IV the same way as the matching encrypt, so both sides work from
     * identical bytes.
     */
    override fun decrypt(content: String, key: String, ivParameter: String): String {
        return AESOperator.getInstance().decrypt(
            content,
            key.encode().toByteArray(),
            ivParameter.encode().toByteArray()
        )
    }

    override fun encryptCheckDevice(context: Activity, appId: String, versionName: String?): LiveData<DeviceCheckResultEPMS> {
        DeviceLogger.i("[encryptCheckDevice]")
        return DeviceCheckManager.encryptCheckDevice(context, appId, versionName)
    }

    override fun getDeviceList(context: Activity, appId: String, userNo: String?): LiveData<DeviceInfoListEPMS> {
        DeviceLogger.i("[getDeviceList]")
        return DeviceCheckManager.getDeviceList(context, appId, userNo)
    }

    override fun requestUnbindDevice(
        context: Activity,
        appId: String,
        userNo: String?,
        contactType: String,
        description: String,
        deleteId: String,
        deleteDeviceName: String,
        projectId: String
    ): LiveData<String> {
        DeviceLogger.i("[requestUnbindDevice]")
        return DeviceCheckManager.requestUnbindDevice(
            context,
            appId,
            userNo,
            contactType,
            description,
            deleteId,
            deleteDeviceName,
            projectId
        )
    }

    override fun sendValidCode(destination: String, types: String): LiveData<String> {
        return DeviceCheckManager.sendValidCode(destination, types)
    }

    override fun verifyValidCode(businessKey: String, destination: String, types: String, validCode: String): LiveData<String> {
        return DeviceCheckManager.verifyValidCode(
            businessKey,
            destination,
            types,
            validCode
        )
    }

    override fun bindDevice(context: Activity, appId: String, userNo: String?): LiveData<String> {
        DeviceLogger.i("[bindDevice]")
        return DeviceCheckManager.bindDevice(context, appId, userNo)
    }

    override fun unbindDeviceRevoke(unbindDevice: ArrayList<String>): LiveData<String> {
        DeviceLogger.i("[bindDevice]")
        return DeviceCheckManager.unbindDeviceRevoke(unbindDevice)
    }

    override fun getDeviceInfo(context: Activity): Maybe<DeviceEPMS> {
        DeviceLogger.i("[getDeviceInfo]")
        return DeviceCheckManager.getDeviceInfo(context)
    }

    override fun init(context: Context?) {
        isLive = true
        logger.i(SECURITY_LOG_TAG, "[init]")
    }

    /**
     * Calls DeviceCheckManager.dispose after clearing the flag, ending this service's use of the
     * manager that the device methods above hand their work to.
     */
    override fun onDestroy() {
        isLive = false
        logger.i(SECURITY_LOG_TAG, "[onDestroy]")
        DeviceCheckManager.dispose()
    }
}
