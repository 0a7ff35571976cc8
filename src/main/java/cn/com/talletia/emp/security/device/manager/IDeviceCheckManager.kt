package cn.com.talletia.emp.security.device.manager

import android.app.Activity
import androidx.lifecycle.LiveData
import cn.com.talletia.router.security.DeviceCheckResult
import cn.com.talletia.router.security.DeviceCheckResultEPMS
import cn.com.talletia.router.security.DeviceEPMS
import cn.com.talletia.router.security.DeviceInfoListEPMS
import io.reactivex.Maybe

/**
 * 设备绑定管理
 * @description EPMS检测设备是否异常接口
 */
interface IDeviceCheckManager {


    /**
     * 根据appId和用户编号进行设备信息的请求
     * @param appId app的id
     * @param userNo 用户编号
     * @return 设备的信息
     *
     */
    fun getDeviceList(context: Activity,appId: String,userNo: String?) : LiveData<DeviceInfoListEPMS>

    /**
     * 获取当前设备信息
     *  @param context Activity上下文
     *  @return DeviceEPMS 返回设备相关信息
     */
    fun getDeviceInfo(context: Activity): Maybe<DeviceEPMS>


    /**
     * 检测设备
     *
     * @param context 上下文
     * @return 检测设备结果
     */
    fun checkDevice(context: Activity): LiveData<DeviceCheckResult>


    /**
     * 新接口检测设备
     */
    fun encryptCheckDevice(context: Activity, appId: String, versionName: String?): LiveData<DeviceCheckResultEPMS>


    /**
     * 获取验证码
     * @param destination
     * @param types
     */
    fun sendValidCode(destination: String, types: String): LiveData<String>

    /**
     * 绑定设备
     * @return 返回绑定结果
     */
    fun bindDevice(context: Activity, appId: String,userNo: String?): LiveData<String>


    /**
     * 校验验证码
     * @param businessKey
     * @param destination
     * @param types
     * @param validCode
     */
    fun verifyValidCode(businessKey: String,destination: String, types: String, validCode: String): LiveData<String>



    /**
     * Submits an unbind request for the device given by deleteId and deleteDeviceName; only userNo
     * may be null, so every other argument must be passed, even if empty. The result is delivered
     * as a String through the returned LiveData.
     */
    fun requestUnbindDevice(context: Activity,appId: String,userNo: String?,contactType: String,description: String,deleteId: String,deleteDeviceName: String,
                            projectId:String) : LiveData<String>



     /**
     * 选中注销的设备
     * @return 返回注销结果
     */
    fun unbindDeviceRevoke(unbindDevice: ArrayList<String>): LiveData<String>


    fun dispose()
}
