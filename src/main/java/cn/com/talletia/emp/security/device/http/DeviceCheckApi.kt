/*
 * Declares the Retrofit endpoints for device checking, binding, listing, verification codes and
 * unbind requests. Each method POSTs its argument as the JSON body to a relative path from
 * DeviceCheckHttpConstant and returns a Single that emits one BaseResponse or an error. The host
 * and service prefix a path is joined to are set by the Retrofit instance that builds this
 * interface.
 */
package cn.com.talletia.emp.security.device.http

import cn.com.talletia.emp.security.device.DeviceCheckInfo
import cn.com.talletia.emp.security.device.DeviceEncryptCheckInfo
import cn.com.talletia.router.security.BaseResponse
import cn.com.talletia.router.security.DeviceEncryptCheckInfoEPMS
import cn.com.talletia.router.security.DeviceInfoEPMS

import io.reactivex.Single

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Internal, so only this module can create or call it; encryptCheckDeviceEPMS, bindDevice and
 * getDeviceList take the same DeviceEncryptCheckRequestEPMS body, and unbindDeviceRevoke sends a
 * bare list of strings, serialized as a JSON array, and gets a list of strings back.
 */
internal interface DeviceCheckApi {

    /**
     * 设备验证接口
     */
    @POST(DeviceCheckHttpConstant.EMP_CHECK_DEVICE)
    fun checkDevice(@Body deviceInfo: DeviceCheckRequest): Single<BaseResponse<DeviceCheckInfo>>


    /**
     * 设备登陆&验证
     */
    @POST(DeviceCheckHttpConstant.EMP_ENCRYPT_CHECK_DEVICE)
    fun encryptCheckDevice(@Body deviceInfo: DeviceEncryptCheckRequest): Single<BaseResponse<DeviceEncryptCheckInfo>>

    /**
     * 设备登陆&验证&绑定
     */
    @POST(DeviceCheckHttpConstant.EMP_ENCRYPT_CHECK_DEVICE_EPMS)
    fun encryptCheckDeviceEPMS(@Body deviceInfo: DeviceEncryptCheckRequestEPMS): Single<BaseResponse<DeviceEncryptCheckInfoEPMS>>


    /**
     * 绑定设备
     */
    @POST(DeviceCheckHttpConstant.EMP_BIND_DEVICE_EPMS)
    fun bindDevice(@Body deviceInfo: DeviceEncryptCheckRequestEPMS): Single<BaseResponse<String>>


    /**
     * 获取设备列表
     */
    @POST(DeviceCheckHttpConstant.EMP_GET_DEVICE_LIST_EPMS)
    fun getDeviceList(@Body deviceInfo: DeviceEncryptCheckRequestEPMS): Single<BaseResponse<List<DeviceInfoEPMS>>>


    /**
     * 发送验证码
     */
    @POST(DeviceCheckHttpConstant.EMP_SEND_VALID_CODE_EPMS)
    fun sendValidCode(@Body deviceInfo: SendValidCodeRequestEPMS): Single<BaseResponse<String>>


    /**
     * 校验验证码
     */
    @POST(DeviceCheckHttpConstant.EMP_VERITY_CODE_EPMS)
    fun verifyValidCode(@Body deviceInfo: VerifyValidCodeRequestEPMS): Single<BaseResponse<String>>


    /**
     * 发送解绑申请/重发申请
     */
    @POST(DeviceCheckHttpConstant.EMP_UNBIND_DEVICE_EPMS)
    fun requestUnbindDevice(@Body deviceInfo: UnbindDeviceRequestEPMS): Single<BaseResponse<String>>


    //   同意/拒绝 解绑申请
    @POST(DeviceCheckHttpConstant.EMP_UNBIND_DEVICE_REVOKE_EPMS)
    fun unbindDeviceRevoke(@Body deviceInfo: ArrayList<String>): Single<BaseResponse<ArrayList<String>>>
}
