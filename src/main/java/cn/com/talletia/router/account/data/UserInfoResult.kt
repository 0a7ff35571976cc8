package cn.com.talletia.router.account.data

import java.io.Serializable

/**
 *描述: 获取用户信息返回结果
 */
data class UserInfoResult(var canView:Boolean=false,val userInfo:UserInfo?=null):Serializable
