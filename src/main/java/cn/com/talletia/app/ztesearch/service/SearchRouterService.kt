/*
 * Implements the router-registered search service. It opens search screens through ARouter with
 * extras, and converts contact records into beans, writes them to a Realm database and queries
 * them by keyword. init builds an encrypted Realm configuration and registers it with
 * RealmConfigStore for ZTESearchRealmModule. On the first run, as judged by an MMKV flag, it also
 * opens, closes and deletes an unencrypted database of the same name. The tracking, lifecycle and
 * callback-registration overrides have empty bodies.
 */
package cn.com.talletia.app.ztesearch.service

import android.app.Application
import android.content.Context

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.db.ZTESearchRealmModule
import cn.com.talletia.app.ztesearch.db.contactInfoToContactsBean
import cn.com.talletia.app.ztesearch.db.contactToSearchContactBean
import cn.com.talletia.app.ztesearch.db.insertOrUpdateSearchContact
import cn.com.talletia.app.ztesearch.db.queryByKeyword
import cn.com.talletia.app.ztesearch.utils.exception.AppErrHandlerImpl
import cn.com.talletia.framework.data.extension.getDefaultMigration
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.key.RealmKey
import cn.com.talletia.router.search.ContactsInfo
import cn.com.talletia.router.search.From
import cn.com.talletia.router.search.ZTESearchService

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.realm

import io.realm.Realm
import io.realm.RealmConfiguration

import java.io.File

@Route(path = "/cn_com_talletia_app_ztesearch/searchService")
class SearchRouterService : ZTESearchService {
    override fun registerSearchModuleCallBack(application: Application) {

    }

    override fun unRegisterSearchModuleCallBack(application: Application) {

    }

    override fun startSearchActivity(from: From, placeholder: String?) {
        ZLogger.i("Router", "[startNavigation]: /appglobalsearch/globalSearch, ${TraceUtil.of(6)}")
        // The placeholder may be null and is passed on as is; from.from carries the entry point as
        // an int.
        ARouter.getInstance().build("/appglobalsearch/globalSearch")
                .withInt(EXTRA_FROM, from.from)
                .withString(EXTRA_PLACEHOLDER, placeholder)
                .navigation()
    }

    override fun startSearchSpaceActivity(spaceId: String, placeholder: String?) {
        ZLogger.i("Router", "[startNavigation]: /appsearch/spaceSearch, ${TraceUtil.of(6)}")
        ARouter.getInstance().build("/appsearch/spaceSearch")
                .withString(EXTRA_SPACEID, spaceId)
                .withString(EXTRA_PLACEHOLDER, placeholder)
                .navigation()
    }

    override fun startSearchServiceActivity(placeholder: String?) {
        ZLogger.i("Router", "[startNavigation]: /appservice/spaceSearch, ${TraceUtil.of(6)}")
        // The from extra is always From.ENTER_FROM_SERVICE, whatever the caller's entry point.
        ARouter.getInstance().build("/appservice/spaceSearch")
                .withString(EXTRA_PLACEHOLDER, placeholder)
                .withInt(EXTRA_FROM, From.ENTER_FROM_SERVICE.from)
                .navigation()
    }

    override fun startBigZeeActivity() {

    }

    override fun trackBigzeeClick(trackId: String, itemId: String, itemNo: Int, sources: MutableList<String>) {
    }

    override fun trackBigZeeRequest(trackId: String, start: Int) {
    }

    override fun trackStayerTime() {

    }

    override fun trackBigZeeResponse(trackId: String, start: Int, resultIds: MutableList<String>, sources: MutableList<String>, time: Long) {
    }

    override fun getErrorMsg(throwable: Throwable): String? {
        // A new handler is built on each call, and its result, possibly null, is returned
        // unchanged.
        return AppErrHandlerImpl().handle(throwable)
    }

    /**
     * 更新联系人信息
     */
    override fun insertOrUpdateContactInfo(contactsInfo: ContactsInfo) {
        // Records with a null or empty employeeID are dropped silently.
        if (contactsInfo.employeeID.isNullOrEmpty()) {
            return
        }
        insertOrUpdateSearchContact(contactToSearchContactBean(contactsInfo))
    }

    override fun insertOrUpdateContactInfo(contactsInfos: List<ContactsInfo>) {

        // Entries without an employeeID are skipped, and each remaining one is written one at a
        // time; the list that map builds is not used.
        contactsInfos.filter { !it.employeeID.isNullOrEmpty() }.map {
            insertOrUpdateSearchContact(contactToSearchContactBean(it))
        }

    }

    /**
     * 根据keyword 查询联系人
     */
    override fun queryContactInfoByKeyword(keyword: String, limit: Int): MutableList<ContactsInfo> {
        val searchContactBeans = queryByKeyword(keyword, limit)
        val contactsInfoList = mutableListOf<ContactsInfo>()

        // A null result from queryByKeyword yields an empty list rather than null.
        searchContactBeans?.let {
            it.forEach { bean ->
                contactsInfoList.add(contactInfoToContactsBean(bean))
            }
        }
        return contactsInfoList
    }

    override fun onDestroy() {

    }

    override fun init(context: Context?) {
        val defaultMigration =  getDefaultMigration()
        // dbName equals CONTACT_DB ("ztesearch.realm") and is appended to the MMKV flag key.
        val dbName = "$CONTACT_DB"
        //是否移走了老文件key
        val deleted: Boolean = MmkvUtils.getBoolean("has_old_non_encrypt_file_deleted" + dbName, false, "delete_ream_switch_file")
        ZLogger.d("DataBase", "initRealmModule " + " dbName=" + dbName + " deleted=" + deleted)

        //兼容老版本
        val defaultConfiguration = RealmConfiguration.Builder()
                .name(CONTACT_DB)
                .modules(Class.forName(ZTESearchRealmModule::class.java.name).newInstance())
                .migration(defaultMigration)
                .schemaVersion(4)
                .apply {
                    // When the stored schema does not match version 4, the file is deleted and
                    // recreated, so its data is lost.
                    deleteRealmIfMigrationNeeded()
                }.build()

        // This configuration has the same file name but lives in filesDir/realm, so it never
        // points at the same file as the default-directory configuration above.
        val encryptConfiguration = RealmConfiguration.Builder()
                .name(CONTACT_DB)
                .modules(Class.forName(ZTESearchRealmModule::class.java.name).newInstance())
                .migration(defaultMigration)
                .schemaVersion(4)
                .apply {
                    // Realm accepts only 64-byte encryption keys, so the key string must encode to
                    // exactly 64 bytes.
                    encryptionKey(RealmKey.getRealmKey().toByteArray())
                    directory(File(BaseApp.instance.filesDir, "realm"))
                    deleteRealmIfMigrationNeeded()
                }.build()

        if (!deleted) {
            // The old file is opened and then closed because Realm.deleteRealm throws while any
            // instance of that configuration is open.
            val defaultRealm: Realm = defaultConfiguration.realm()

            try {
                if (!defaultRealm.isClosed) {
                    defaultRealm.close()
                }
            } catch (e: Exception) {
                // A failed close is only printed, and deletion is still attempted.
                e.printStackTrace()
            }

            ZLogger.d("DataBase", "initRealmModule 执行删除原来数据库的操作")
            //删除原来数据库
            Realm.deleteRealm(defaultConfiguration)

            ZLogger.d("DataBase", "initRealmModule 生成加密的数据库")
            //生成加密的数据库
            RealmConfigStore.initModule(ZTESearchRealmModule::class.java, encryptConfiguration)
            // The flag is stored only after deletion and registration succeed, so if deleteRealm
            // throws, the next init retries the cleanup.
            MmkvUtils.put("has_old_non_encrypt_file_deleted" + dbName, true, "delete_ream_switch_file")

        } else {
            // On later runs only the encrypted configuration is registered.
            RealmConfigStore.initModule(ZTESearchRealmModule::class.java, encryptConfiguration)
        }
    }

}
