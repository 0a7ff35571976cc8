/*
 * Sets up the account module's Realm storage when the app starts and tracks login state from
 * account events. On init it builds two configurations with the same database name: a plain one in
 * Realm's default directory and an encrypted one under files/realm. An MMKV flag decides whether
 * the plain file must first be opened, closed and deleted. Either way, the encrypted configuration
 * is then registered with RealmConfigStore, and once the flag is set later launches register it
 * directly. startObserve keeps hasLogin in step with AccountEvent posts, while the other lifecycle
 * callbacks only log.
 */
package cn.com.talletia.account

import android.app.Application
import android.content.res.Configuration

import androidx.lifecycle.Observer

import cn.com.talletia.account.db.AccountRealmModule
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.base.ui.delegate.AppModule
import cn.com.talletia.app.base.ui.delegate.Module
import cn.com.talletia.framework.data.extension.getDefaultMigration
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.key.RealmKey

import com.jeremyliao.liveeventbus.LiveEventBus
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.realm

import io.realm.Realm
import io.realm.RealmConfiguration

import java.io.File

/**
 * 模块初始化
 */
class AccountLifecycle : AppModule() {
    /**
     * Becomes true on a Success event and false again only on a Cancel that follows it, so a
     * Cancel with no earlier success leaves it unchanged.
     */
    var hasLogin = false
    override fun onAppInit(base: Application) {
        super.onAppInit(base)
        AccountLogger.d("AccountLifecycle onCreate")
        //Realm 配置
        val migration = getDefaultMigration()
        //创建非加密的数据库
        val dbName = "account.realm"
        // MMKV key, kept in the "delete_ream_switch_file" space, that records whether the plain
        // database was already removed; it reads false on a fresh install.
        val dbNameOfFileSuffix = "has_old_non_encrypt_file_deleted" + dbName
        //删除之前非加密生成的account.realm数据库文件
        var deleted = MmkvUtils.getBoolean(dbNameOfFileSuffix, false, "delete_ream_switch_file")
        ZLogger.d("DataBase", "initRealmModule  dbName=$dbName deleted=$deleted")
        // The plain configuration serves only to find and delete the old unencrypted file; the
        // encrypted one below sets files/realm, so the two files share a name but not a path.
        val mRealmConfiguration = RealmConfiguration.Builder()
            .name(dbName)
            .modules(Class.forName(AccountRealmModule::class.java.name).newInstance())
            .migration(migration)
            .schemaVersion(3L)
            .deleteRealmIfMigrationNeeded()
            .build()
        //创建加密的数据库
        val mEncryRealmConfiguration = RealmConfiguration.Builder()
            .name(dbName)
            .modules(Class.forName(AccountRealmModule::class.java.name).newInstance())
            .migration(migration)
            .schemaVersion(3L)
            .encryptionKey(RealmKey.getRealmKey().toByteArray())
            .directory(File(BaseApp.instance.filesDir, "realm"))
            .deleteRealmIfMigrationNeeded()
            .build()
        //删除非加密的中间态的数据库
        if (!deleted) {
            // The realm is opened and closed before Realm.deleteRealm, which throws while an
            // instance of that file is still open; if no plain file exists, opening creates an
            // empty one that is then deleted.
            val realm: Realm = realm(mRealmConfiguration)
            try {
                if (!realm.isClosed) {
                    realm.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ZLogger.d("DataBase", "initRealmModule 执行删除原来数据库的操作")
            Realm.deleteRealm(mRealmConfiguration)
            ZLogger.d("DataBase", "initRealmModule 生成加密的数据库")
            // Registration comes after the delete, so later realm calls for AccountRealmModule
            // resolve to the encrypted file.
            RealmConfigStore.initModule(
                AccountRealmModule::class.java,
                mEncryRealmConfiguration
            )
            // The flag is written only after the delete and the registration; if either throws, it
            // stays false and the cleanup runs again on the next launch.
            MmkvUtils.put(dbNameOfFileSuffix, true, "delete_ream_switch_file")
        } else {
            //直接使用加密的数据库
            RealmConfigStore.initModule(
                AccountRealmModule::class.java,
                mEncryRealmConfiguration
            )
        }
    }

    override fun attachBaseContext(base: Application) {
    }

    override fun startObserve(base: Application) {
        super.startObserve(base)
        // observeForever has no lifecycle owner and is never removed here, so every call to
        // startObserve adds another observer that updates the same hasLogin.
        LiveEventBus.get(AccountEvent::class.java).observeForever( object :Observer<AccountEvent>{
            override fun onChanged(t: AccountEvent?) {
                val account = t!!.accountStatus
                AccountLogger.d("account",
                    "Account changed: " + account.status + ", " + account.data + ",hasLogin:" + hasLogin
                )
                // Success then Cancel sets hasLogin true then false and logs; a second Cancel
                // finds it false and does nothing; other statuses leave it as it is.
                if (account.status is LoginStatus.Success) {
                    hasLogin = true
                } else if (account.status is LoginStatus.Cancel && hasLogin) {
                    hasLogin = false
                    AccountLogger.d("account", "AccountEvent start Login Activity")
                }
            }
        })
    }

    override fun onConfigurationChanged(base: Application, newConfig: Configuration?) {
        AccountLogger.d("AccountLifecycle onConfigurationChanged")
    }

    override fun onLowMemory(base: Application) {
        AccountLogger.d("AccountLifecycle onLowMemory")
    }

    override fun onTrimMemory(base: Application, level: Int) {
        AccountLogger.d("AccountLifecycle onTrimMemory")
    }

    override fun onTerminate(base: Application) {
        AccountLogger.d("AccountAppLifecycle onTerminate")
    }

    override fun onLogout(base: Application) {
        AccountLogger.d("AccountLifecycle onLogout")
    }

    /**
     * Marks the module ready and returns the same instance.
     */
    override fun checkModule(module: Module): Module {
        module.ready()
        return module
    }


}
