package cn.com.talletia.router.message

import cn.com.talletia.router.message.bean.SettingOperateType

/** Told when the system wide audio-to-text switch has been set or cancelled. */
interface MessageSettingObserver {
    fun onSystemAudioAutoConvertResultNotify(success: Boolean, operateType: SettingOperateType, resultCode: Int)
}
