package cn.com.talletia.emp.security.device.util

import cn.com.talletia.emp.security.device.DeviceEncryptCheckInfo

/**
 *
 * @description 设备校验方法类
 */
object DeviceCheck {


    /**
     * 是否已绑定设备（已绑定）
     *
     * @param status 接口返回的状态码
     * @return true 已绑定，false 未绑定
     */
    fun isBindDevice(status: Int): Boolean {
        // If a status matches none of NORMAL, UNAVAILABLE, ERROR or FAILED, all four checks return
        // false, so callers need their own fallback branch.
        return DeviceEncryptCheckInfo.EnumDeviceState.NORMAL.state == status
    }


    /**
     * 设备已被删除
     * 当前用户在该设备上被删除
     *
     * @param status 接口返回的状态码
     * @return true 设备被删除，false 其他
     */
    fun isUnavailableDevice(status: Int): Boolean {
        return DeviceEncryptCheckInfo.EnumDeviceState.UNAVAILABLE.state == status
    }


    /**
     * 设备出现异常，请更换其他设备
     *
     * @param status 接口返回的状态码
     * @return true 异常，false 其他
     */
    fun isError(status: Int): Boolean {
        return DeviceEncryptCheckInfo.EnumDeviceState.ERROR.state == status
    }

    /**
     * 设备未绑定
     *
     * @param status 接口返回的状态码
     * @return true 设备未绑定，false 其他
     */
    fun isFailed(status: Int): Boolean {
        // FAILED means not bound. This is a separate state from UNAVAILABLE, where the user was
        // removed from the device.
        return DeviceEncryptCheckInfo.EnumDeviceState.FAILED.state == status
    }
}
