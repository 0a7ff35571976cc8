package cn.com.talletia.app.settings.netentity

/**
 * 用户状态请求/相应返回
 */
data class UserStatusInfo(
    var userStatus:Int,
    var name: String,
    var nameEn:String,
    var image: Int,
    var selected: Boolean)
