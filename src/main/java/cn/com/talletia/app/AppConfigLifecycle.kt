/*
 * Module lifecycle hook that, on app init, registers an encrypted Realm configuration for the
 * database named by DB_NAME with RealmConfigStore. The first time it runs, it also deletes the
 * older unencrypted file of the same name. A persisted MMKV flag records that the deletion
 * happened, so later launches go straight to registration. Language changes and logout call
 * AppConfigRepository.cleanAppConfig, and most other callbacks only log.
 */
package cn.com.talletia.app

import android.app.Application
import android.content.res.Configuration

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.base.ui.delegate.AppModule
import cn.com.talletia.app.base.ui.delegate.Module
import cn.com.talletia.app.db.AppConfigRealmModule
import cn.com.talletia.app.repository.AppConfigRepository
import cn.com.talletia.framework.data.extension.getDefaultMigration
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.key.RealmKey

import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.realm

import io.realm.Realm
import io.realm.RealmConfiguration

import java.io.File

class AppConfigLifecycle:AppModule() {
    val TAG = "appconfig"

    /**
     * File name shared by the old and the encrypted configuration; it is also appended to the MMKV
     * flag key, so each database name keeps its own flag.
     */
    val DB_NAME = "appconfig.realm"
    override fun attachBaseContext(base: Application) {
    }

    override fun onAppInit(base: Application) {
        super.onAppInit(base)
        AppConfigLogger.d("AppConfigLifecycle onCreate")
        val dbName = DB_NAME
        //realm加密，需要添加加密key，需要删除之前未加密的数据库。
        val change_key = "has_old_non_encrypt_file_deleted"+dbName
        // Defaults to false when the key is absent, so a fresh install also takes the delete
        // branch once.
        val deleted = MmkvUtils.getBoolean(change_key,false,"delete_ream_switch_file")
        ZLogger.d("DataBase","initRealmModule  dbName=$dbName deleted=$deleted")
        // 原来未加密的数据库配置
        val oldBuilder = RealmConfiguration.Builder().apply {
            name(dbName)
            modules(Class.forName(AppConfigRealmModule::class.java.name).newInstance())
            migration(getDefaultMigration())
            schemaVersion(2)
        }
        // If the stored schema does not match and a migration would be required, Realm deletes the
        // file instead of migrating it.
        oldBuilder.deleteRealmIfMigrationNeeded()
        val oldConfig = oldBuilder.build()
        val defaultPath: File = File(BaseApp.instance.filesDir, "realm")
        val builder = RealmConfiguration.Builder().apply {
            name(dbName)
            modules(Class.forName(AppConfigRealmModule::class.java.name).newInstance())
            migration(getDefaultMigration())
            schemaVersion(2)
            // Realm accepts only a 64-byte encryption key, so the byte form of the string from
            // RealmKey must be exactly that long.
            encryptionKey(RealmKey.getRealmKey().toByteArray())
            directory(defaultPath)
        }
        builder.deleteRealmIfMigrationNeeded()
        val config = builder.build()
        if(!deleted){
            // The old file is opened and then closed because Realm.deleteRealm throws while an
            // instance of that configuration is still open.
            val realm = realm(oldConfig)
            try {
                if (!realm.isClosed) {
                    realm.close()
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
            ZLogger.d("DataBase","initRealmModule 执行删除原来数据库的操作")
            Realm.deleteRealm(oldConfig)
            ZLogger.d("DataBase","initRealmModule 生成加密的数据库")
            // The flag is stored only after deleteRealm returns; if deleteRealm throws, the flag
            // stays false and the deletion is tried again on the next launch.
            RealmConfigStore.initModule(AppConfigRealmModule::class.java, config)
            MmkvUtils.put(change_key, true, "delete_ream_switch_file")
        } else {
            RealmConfigStore.initModule(AppConfigRealmModule::class.java, config)
        }
    }

    override fun onChangeLanguage(base: Application) {
        AppConfigLogger.d("AppConfigLifecycle onChangeLanguage")
        AppConfigRepository.cleanAppConfig()
    }

    override fun onConfigurationChanged(base: Application, newConfig: Configuration?) {
        AppConfigLogger.d("AppConfigLifecycle onConfigurationChanged")
    }

    override fun onLowMemory(base: Application) {
        AppConfigLogger.d("AppConfigLifecycle onLowMemory")
    }

    override fun onTrimMemory(base: Application, level: Int) {
        AppConfigLogger.d("AppConfigLifecycle onTrimMemory")
    }

    override fun onTerminate(base: Application) {
        AppConfigLogger.d("AccountAppLifecycle onTerminate")
    }

    /**
     * Marks the module ready and hands the same instance back.
     */
    override fun checkModule(module: Module): Module {
        module.ready()
        return module
    }

    override fun onLogout(base: Application) {
        AppConfigLogger.d("AppConfigLifecycle onLogout")
        AppConfigRepository.cleanAppConfig()
    }

    override fun onUserLogin(base: Application) {
        AppConfigLogger.d("AppConfigLifecycle onUserLogin")
        super.onUserLogin(base)
    }

}
