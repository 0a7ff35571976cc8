package cn.com.talletia.router.message.bean

/** Whether a setting notification reports a switch set or cancelled. */
enum class SettingOperateType {
    OPERATE_TYPE_SET,
    OPERATE_TYPE_CANCEL
}
