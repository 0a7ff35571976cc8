/*
 * Builds Realm configurations and registers them with RealmConfigStore for each module type,
 * switching a module from an unencrypted database to an encrypted one. A per-database boolean in
 * MMKV records that the switch has already run. The first call with that flag unset runs the
 * one-time handling of the old database, registers the encrypted config and then sets the flag;
 * later calls only register. Every config comes from getRealmConfig, which adds the key and the
 * files/realm directory only when encrypting.
 */
package cn.com.talletia.framework.data.extension

import android.text.TextUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.key.RealmKey
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.realm
import io.realm.DynamicRealm
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmMigration
import io.realm.internal.Util
import java.io.File

/**
 * Prefix of the MMKV key; the database name is appended so each database gets its own flag.
 */
const val HAS_OLD_REALM_DELETED = "has_old_non_encrypt_file_deleted"
const val DELETE_REALM_FILE_NAME = "delete_ream_switch_file"

//获取默认的数据库模型兼容策略
fun getDefaultMigration(): RealmMigration {
    return defaultMigration
}

    //读取mmkv中记录的该数据库旧的未加密文件是否已删除
    fun isDataBaseEncrypt(dbName:String):Boolean{
        // Stays false until one of the initRealmModule overloads or initRealmModuleEncrypt stores
        // true for this name.
        return MmkvUtils.getBoolean(HAS_OLD_REALM_DELETED+dbName, false, DELETE_REALM_FILE_NAME)
    }
    /**
     * 首次调用时删除同名的未加密数据库，之后使用加密数据库初始化模块
     */
    inline fun <reified T : IRealmModule> initRealmModule(dbName:String, dbVersion:Long, noinline config: RealmConfiguration.Builder.() -> Unit = {},
                                                          migration: RealmMigration = getDefaultMigration(),
                                                          crossinline beforeDelete:(Realm)->Unit = {},
                                                          noinline afterInit:()->Unit = {}){
        // Read before any Realm is opened, so it reflects only earlier runs.
        val hadDeleted = isDataBaseEncrypt(dbName)
        ZLogger.d("DataBase", "initRealmModule  dbName=${dbName} deleted=${hadDeleted}")
        //未加密数据库的配置
        val nonEncryptBuilder = getRealmConfig(T::class.java.name, dbName, dbVersion, config,migration,false)
        //获取加密数据库的配置
        val realmConfig: RealmConfiguration = getRealmConfig(T::class.java.name, dbName, dbVersion, config,migration,true)

        // First run: open the plain database so beforeDelete can read the old data, close it,
        // delete its files, then register the encrypted config.
        if (!hadDeleted){
            //老的数据需要兼容数据
            val realmDb = nonEncryptBuilder.realm()
            beforeDelete(realmDb)
            try {
                // Realm does not delete a file while an instance of it is still open, so the close
                // comes before deleteRealm.
                if (!realmDb.isClosed) realmDb.close()
            } catch (e: Exception) {
               e.printStackTrace()
            }
            ZLogger.d("DataBase", "initRealmModule 执行删除原来数据库的操作")
            Realm.deleteRealm(nonEncryptBuilder)
            ZLogger.d("DataBase", "initRealmModule 生成加密的数据库")
            RealmConfigStore.initModule(T::class.java,realmConfig)
            afterInit()
            // The flag is written last, so if any earlier step throws, the next call repeats the
            // whole sequence.
            MmkvUtils.put(HAS_OLD_REALM_DELETED+dbName, true, DELETE_REALM_FILE_NAME)
        }else{
            //生成可以加密的数据库管理类
            RealmConfigStore.initModule(T::class.java,realmConfig)
        }
    }

    /**
     * 升级加密db：模块改用新的加密数据库，首次调用时对旧数据库执行delete
     */
    inline fun <reified T : IRealmModule> initRealmModule(oldDbName:String,newDbName:String?="",dbVersion:Long,noinline config:
    RealmConfiguration.Builder.() -> Unit = {},
      migration: RealmMigration = getDefaultMigration(),
      crossinline delete:(RealmConfiguration)->Unit = {},
      noinline afterInit:()->Unit = {}){
        // An empty or null newDbName, or one equal to oldDbName, becomes "encrypt_" plus
        // oldDbName; for example, "user" gives "encrypt_user".
        val dbName = if (TextUtils.isEmpty(newDbName)||newDbName==oldDbName){//默认加密地址
            "encrypt_${oldDbName}"
        }else{
            newDbName!!
        }
        //获取老数据库配置
        val nowDbConfig = getRealmConfig(T::class.java.name, oldDbName, dbVersion, config,migration,false)
        //获取加密数据库配置
        val encryptConfig = getRealmConfig(T::class.java.name, dbName, dbVersion, config,migration,true)
        //是否已经删除老数据库的状态
        val hadDeleted = isDataBaseEncrypt(oldDbName)

        ZLogger.d("DataBase", "initRealmModule  oldDbName=${oldDbName} deleted=${hadDeleted}")
        // Unlike the first overload, this one registers the encrypted config before the old
        // database is handled, and delete receives only the old config, not an open Realm.
        if (!hadDeleted){
            RealmConfigStore.initModule(T::class.java,encryptConfig)
            //老的数据需要执行的方法 例如删除数据库
            try {
                // A failure here is logged and swallowed, so afterInit and the flag still run, and
                // the old database is not handled again on later calls.
                delete(nowDbConfig)
                }catch (e:Exception){
                    ZLogger.d("DataBase", "initRealmModule  oldDbName=${oldDbName} execute delete failure=${Util.getStackTrace(e)}")
                }
            afterInit()
            MmkvUtils.put(HAS_OLD_REALM_DELETED+oldDbName, true, DELETE_REALM_FILE_NAME)
        }else{
            RealmConfigStore.initModule(T::class.java,encryptConfig)
        }
    }

    /**
     * 创建对应数据库信息 获取加密后的数据库
     * @param dbName 加密数据库名
     */
    inline fun <reified T : IRealmModule> initRealmModuleEncrypt(dbName:String, dbVersion:Long, noinline config: RealmConfiguration.Builder.() -> Unit = {},
                                                                 migration: RealmMigration = getDefaultMigration()
    ){
        //获取加密数据库配置
        val nowConfig = getRealmConfig(T::class.java.name, dbName, dbVersion, config,migration,true)
        // Sets the flag directly, so later initRealmModule calls with this name skip the
        // old-database step.
        RealmConfigStore.initModule(T::class.java,nowConfig)
        MmkvUtils.put(HAS_OLD_REALM_DELETED+dbName, true, DELETE_REALM_FILE_NAME)
    }


/**
 * 获取Realm配置
 * @param moduleName String Realm模块类名
 * @param dbName String 数据库名
 * @param dbVersion Long 数据库版本号
 * @param config Function1<Builder, Unit> 数据配置信息
 * @param migration RealmMigration 数据库迁移策略
 * @param encrypt Boolean 是否加密
 * @return RealmConfiguration
 */
fun getRealmConfig(moduleName:String, dbName:String, dbVersion:Long, config: RealmConfiguration.Builder.() -> Unit = {},
                   migration: RealmMigration = getDefaultMigration(),
                   encrypt:Boolean
): RealmConfiguration {
    //加密数据库存放目录
    val oldDbFile = File(BaseApp.instance.filesDir, "realm")
    // The module is created by reflection from its class name, so the class needs a public
    // no-argument constructor.
    val configBuilder = RealmConfiguration.Builder().name(dbName).modules(
        Class.forName(moduleName).newInstance()
    ).migration(migration)
        .schemaVersion(dbVersion)
    // Caller settings are applied before the encryption settings, so for encrypted configs the key
    // and directory replace any set in config.
    config(configBuilder)
    if (encrypt) {
        configBuilder.encryptionKey(RealmKey.getRealmKey().toByteArray())
        configBuilder.directory(oldDbFile)
    }
    // Applied to every config; when the stored schema differs, Realm recreates the file instead of
    // raising a migration-needed error.
    configBuilder.deleteRealmIfMigrationNeeded()
    return configBuilder.build()
}

private val defaultMigration = object : io.realm.RealmMigration {
    // Does nothing but print, so no schema changes are made here.
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        println("do nothing.")
    }
}
