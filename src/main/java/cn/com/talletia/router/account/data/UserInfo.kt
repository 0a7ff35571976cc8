package cn.com.talletia.router.account.data

import java.io.Serializable

/**
 * accountId : <非空> 账号 ID。
 * accountName : <非空> 用户名。
 * email : <非空> 用户邮箱。
 * phone : <非空> 手机号码。
 * supplierName : <非空> 账号服务名称。
 */
data class UserInfo(val accountId:String="",var accountName:String="",var phone:String="",var email:String="",var supplierName:String=""):Serializable
