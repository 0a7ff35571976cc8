/*
 * Converts between the stored AppConfigEntity and the AppConfig model with Gson. Reading parses
 * appConfigJson and then overwrites the parsed language with the entity's own language column.
 * Writing serializes the whole config to JSON and stamps the new entity with the current user
 * number and this app's version code.
 */
package cn.com.talletia.app.extension

import android.content.Context
import android.content.pm.PackageManager
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.AppConfig
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.db.AppConfigEntity
import com.google.gson.Gson

fun AppConfigEntity.config2Response(): AppConfig {
    val mLanguage: String = this@config2Response.language
    val config = Gson().fromJson(this@config2Response.appConfigJson, AppConfig::class.java)
    config.language = mLanguage
    return config
}

@Throws(PackageManager.NameNotFoundException::class)
fun AppConfig.response2Config(): AppConfigEntity {
    val jsonString = Gson().toJson(this@response2Config)
    val mAppConfigEntity = AppConfigEntity()
    //userId当前登陆用户没有，空字符串
    mAppConfigEntity.userId = AccountApiUtils.getCurrUserNo() ?: ""
    var appVersionCode = 0
    (BaseApp.getInstance() as Context).apply {
        // The version code comes from the PackageInfo of this app's own package, and any null
        // along the chain leaves it at 0.
        appVersionCode = this.packageManager?.getPackageInfo(this.packageName, 0)?.versionCode ?: 0
    }
    mAppConfigEntity.appVersionCode = appVersionCode
    mAppConfigEntity.appConfigJson = jsonString
    return mAppConfigEntity
}
