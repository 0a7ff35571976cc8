package cn.com.talletia.app.settings.netentity

/**
 * 登录获取出差数据模型
 */
data class SynchronizeInfo(
    var businessTrip:Boolean
)
