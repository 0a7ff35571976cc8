/*
 * Declares the data-source contract the SSO layer depends on: storing login credentials, saving
 * the SSO response with its tokens and user info, checking whether that cache is still valid,
 * writing and reading a model of type T to and from a file, and clearing it all. T is the type of
 * model that saveSSODataToFile stores and readSSODataFromFile returns.
 */
package cn.com.talletia.app.ztesso.manager

import android.content.Context

import cn.com.talletia.app.ztesso.model.MsgCodeEmployeeInfo
import cn.com.talletia.app.ztesso.model.MsgCodeResponseDataModel

/**
 *
 *@function 业务域，用来抽取获取/保存/缓存数据的数据源相关操作
 */
interface MsgCodeDataSourceServices<T> {

    fun saveLoginInfo(userNo: String, pwd: String)

    fun saveOriginLoginInfo(userNo: String, pwd: String)

    fun saveData(ctx: Context?, userName: String, data: MsgCodeResponseDataModel?)

    fun getSecretKey(ctx: Context?): String?

    fun getSSOToken(ctx: Context?): String?

    fun getSSOEToken(ctx: Context?): String?

    fun getSSOUserInfo(ctx: Context?): MsgCodeEmployeeInfo?

    fun cacheExistAndNotExpired(ctx: Context?): Boolean?

    fun saveSSODataToFile(ctx: Context?, dataModel: T?)

    fun readSSODataFromFile(ctx: Context?): T?

    fun clear(ctx: Context?): Boolean

    fun judgeFirstLogin(ctx: Context?)

    fun readLoginAccName(): String?

    fun readLoginPwd(): String?

    /**
     * 获取租户Id，客户化
     */
    fun getTenantId(ctx: Context): String?

    /**
     * 获取用户名
     */
    fun getLoginName(ctx: Context):String

    /**
     * 获取原始密码
     */
    fun getLoginOriginPwd(ctx: Context):String


}
