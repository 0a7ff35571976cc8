package com.talletia.softda.bean

/**
 * desc   :设备绑定
 **/
data class DeviceResult(val isBindDevice:Boolean)
