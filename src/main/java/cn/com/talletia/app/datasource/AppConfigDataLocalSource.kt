/*
 * Keeps app config in Realm as a JSON string per row. save(AppConfig) serializes the config with
 * Gson and tags the row with the current user number and app version code. loadAppConfig picks the
 * row for the current locale language and parses it back. liveAppConfig streams all rows for UI
 * observers.
 */
package cn.com.talletia.app.datasource

import android.content.Context
import android.content.pm.PackageManager

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.AppConfig
import cn.com.talletia.app.AppConfigLogger
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.db.AppConfigEntity
import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil

import com.google.gson.Gson
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.getRealmInstance
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save

import io.reactivex.Flowable
import io.realm.RealmResults

/**
 * 描述: 本地数据
 *
 *  1、本地数据的保存
 *  2、本地数据的读取
 *  3、数据保存到DB中
 *  4、load
 *
 *  支持多账号
 *
 */
class AppConfigDataLocalSource : BaseDataSource() {

    /**
     * 实时监听数据库中数据，用于外部的 UI 显示
     */
    fun liveAppConfig(): Flowable<RealmResults<AppConfigEntity>> {
        // Emits every stored row regardless of language or user, and emits again each time the
        // Realm results change.
        return AppConfigEntity().getRealmInstance().where(AppConfigEntity::class.java)
                .findAll().asFlowable()
    }

    /**
     * 从 DB 中将数据获取到，外部不感知
     */
    fun loadAppConfig(): AppConfig? {
        AppConfigLogger.d("AppConfigDataLocalSource loadAppConfig:: ${TraceUtil.of()}")
        var appConfig: AppConfig? = null

        // Filters only by the locale's language string, not by user, so the first matching row is
        // used even when rows from several users share that language.
        val entity = AppConfigEntity().queryFirst {
            equalTo("language", Languages.getLocaleLanguage().toString())
        }

        entity?.let {
            val language = entity.language
            appConfig = Gson().fromJson(entity.appConfigJson, AppConfig::class.java)
            // The row's language overrides any language held in the JSON; when no row matches,
            // null is returned.
            appConfig!!.language = language
        }

        AppConfigLogger.d("AppConfigDataLocalSource loadAppConfig,language is --${Languages.getLocalLanType()}")
        AppConfigLogger.d("AppConfigDataLocalSource loadAppConfig, after modify--${appConfig}")

        return appConfig
    }

    fun deleteAll() {
        return AppConfigEntity().deleteAll()
    }

    /**
     * 数据保存数据到 DB 中
     */
    fun save(appConfig: AppConfigEntity) {
        AppConfigLogger.d("AppConfigDataLocalSource save -- $appConfig")
        appConfig.save()
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun save(appConfig: AppConfig) {
        AppConfigLogger.d("AppConfigDataLocalSource save -- $appConfig")
        // The whole config becomes one JSON string, which loadAppConfig parses back with Gson.
        val json = Gson().toJson(appConfig)
        val entity = AppConfigEntity().apply {
            // An empty user number is stored when no user is logged in.
            userId = AccountApiUtils.getCurrUserNo()?:""
            val context: Context = BaseApp.instance
            // Version code comes from the installed package info, or 0 if any step in the chain
            // yields null.
            appVersionCode = context.packageManager?.getPackageInfo(context.packageName,0)?.versionCode?:0
            this.appConfigJson = json
        }
        entity.save()
    }

    override fun onDestroy() {

    }

}
