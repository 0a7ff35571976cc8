package cn.com.talletia.router.security

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LiveData

import cn.com.talletia.framework.base.IBaseServiceInterface

import io.reactivex.Maybe

import java.util.ArrayList

/**
 * 安全模块接口
 */
interface SecurityInterface: IBaseServiceInterface {
    /**
     * 加密接口
     * @param content 需要加密的内容
     * @return 加密后的密文
     */
    fun encrypt(content: String): String

    /**
     * 加密接口
     * @param content 需要加密的内容
     * @param key 加密KEY
     * @param ivParameter 向量
     * @return 加密后的内容
     */
    fun encrypt(content: String, key: String, ivParameter: String): String

    /**
     * 解密接口
     * @param content 需要解密的内容
     * @return 解密后的内容
     */
    fun decrypt(content: String): String

    /**
     * @param content 需要解密的内容
     * @param key 解密KEY
     * @param ivParameter 向量
     * @return 解密后的明文
     */
    fun decrypt(content: String, key: String, ivParameter: String): String


    /**
     * 验证码发送
     * @param destination String   目标手机号码、邮箱地址
     * @param types String         验证码类型：sms(短信)、email(邮箱)
     */
    fun sendValidCode(destination: String, types: String) : LiveData<String>


    /**
     * 验证码校验
     * @param businessKey String  UUID
     * @param destination String 目标手机号码、邮箱地址
     * @param types String  验证码类型：sms(短信)、email(邮箱)
     * @param validCode String  验证码
     */
    fun verifyValidCode(businessKey: String, destination: String, types: String, validCode: String): LiveData<String>


    /**
     * 保存登录时间
     * @param context Context 上下文
     */
    fun saveLoginTime(context: Context)

    /**
     * 当前登录账号登录是否超过最大天数
     * @param context Context
     * @return Boolean true: 超过maxDay天，否则false
     */
    fun checkForceOut(context: Context, maxDay: Int): LiveData<Boolean>

    /**
     * ePMS设备校验接口
     * @param context 上下文对象
     * @param appId  应用ID
     * @param versionName  应用版本号
     */
    fun encryptCheckDevice(context: Activity, appId: String, versionName: String? = ""): LiveData<DeviceCheckResultEPMS>

    /**
     * 设备检测结果
     * @param context Context 上下文
     */
    fun checkDevice(context: Activity): LiveData<DeviceCheckResult>


    /**
     * 设备绑定
     * @param context Activity 上下文
     * @param appId String 应用ID
     * @param userNo String 用户编号
     */
    fun bindDevice(context: Activity, appId: String, userNo: String? = ""): LiveData<String>

    /**
     * 获取设备列表
     * @param context Activity 上下文
     * @param appId String 应用ID
     * @param userNo String 用户编号
     */
    fun getDeviceList(context: Activity, appId: String, userNo: String? = ""): LiveData<DeviceInfoListEPMS>

    /**
     * 申请解绑设备
     * @param context Activity 上下文
     * @param appId String 应用ID
     * @param userNo String 用户编号
     * @param contactType String 联系方式类型
     * @param description String 描述
     * @param deleteId String 解绑的设备ID
     * @param deleteDeviceName String 解绑的设备名称
     * @param projectId String 项目ID
     */
    fun requestUnbindDevice(context: Activity, appId: String, userNo: String? = "", contactType: String, description: String, deleteId: String, deleteDeviceName: String, projectId: String): LiveData<String>


    /**
     * 取消绑定设备
     *
     * @param unbindDevice ArrayList<String>
     * @return LiveData<String>
     */
    fun unbindDeviceRevoke(unbindDevice: ArrayList<String>): LiveData<String>

    /**
     * 获取设备信息
     */
    fun getDeviceInfo(context: Activity): Maybe<DeviceEPMS>
}
