/*
 * Exposes the space module to other modules through the SpaceInterface contract, registered at a
 * router path, and forwards most calls to an activity, fragment or cache manager in this module.
 * The three-argument wiki opener and the JSON opener both end in the five-argument overload with
 * an empty trace id. init builds an encrypted Realm configuration and registers it with
 * RealmConfigStore for SpaceDynamicRealmModule. On first run, until a flag stored in MMKV is set,
 * it also deletes the older unencrypted database of the same name.
 */
package cn.com.talletia.app.space.service

import android.content.Context

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.data.db.SpaceDynamicRealmModule
import cn.com.talletia.app.space.ui.activity.ContentCommentActivity
import cn.com.talletia.app.space.ui.activity.ContentDetailActivity
import cn.com.talletia.app.space.ui.activity.SpaceDetailActivity
import cn.com.talletia.app.space.ui.fragment.DiscoverSpaceHomeFragment
import cn.com.talletia.app.space.ui.fragment.SpaceHomeFragment
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.preload.ContentCacheManager
import cn.com.talletia.framework.data.extension.getDefaultMigration
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.key.RealmKey
import cn.com.talletia.router.space.EnumWikiSource
import cn.com.talletia.router.space.SpaceInterface

import com.alibaba.android.arouter.facade.annotation.Route
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.realm

import io.realm.Realm
import io.realm.RealmConfiguration

import java.io.File

import me.yokeyword.fragmentation.ISupportFragment

import org.json.JSONObject

/**
 * @Describe 空间服务对外提供类
 */
@Route(path = "/cn_com_talletia_space/spaceService")
class SpaceService: SpaceInterface {

    companion object{
        /**
         * Log tag for every SpaceLogger call in this class.
         */
        const val TAG = "SpaceService"
    }

    /**
     * 空间主界面，跳转去显示tabBar的Fragment
     * @param index tabBar下标
     */
    override fun getSpaceMainFragment(index: Int): ISupportFragment {
        // The tab index is passed straight through; no range check happens here.
        return SpaceHomeFragment.newInstance(index)
    }

    /**
     * 空间发现界面
     */
    override fun getDiscoverSpaceMainFragment(): ISupportFragment {
        // A new fragment is created on each call; nothing is cached.
        return DiscoverSpaceHomeFragment()
    }


    /**
     * 根据空间Id打开空间详情
     * @param context 上下文
     * @param spaceId 空间id
     */
    override fun openSpaceDetail(context: Context, spaceId: String) {
        // Always passes null and the literal "other" for the remaining two arguments of
        // actionStart.
        SpaceDetailActivity.actionStart(context,spaceId,null,"other")
    }

    /**
     * 根据共识Id打开具体内容界面
     * @param context 上下文
     * @param spaceId 空间id
     * @param contentId 内容id
     */
    override fun openWiKiUri(context: Context, spaceId: String, contentId: String, source:EnumWikiSource) {
        // Delegates with an empty trace id, so both overloads end in the same activity start.
        openWiKiUri(context, spaceId, contentId, "", source)
    }

    /**
     * 打开Wiki内容，带追踪id
     */
    override fun openWiKiUri(context: Context, spaceId: String, contentId: String, trackId:String, source:EnumWikiSource) {
        // Named arguments leave every other actionStart parameter at its default.
        ContentDetailActivity.actionStart(context, spaceId, contentId, trackId = trackId, source = source)
    }

    /**
     * 根据共识Id打开具体内容界面
     * @param context 上下文
     * @param spaceId 空间id
     * @param contentId 内容id
     */
    override fun openDevUri(context: Context, spaceId: String, contentId: String) {
        // This content always opens as SOURCE_DISCOVER with dataSource "zdc", and the trace id
        // keeps its default.
        ContentDetailActivity.actionStart(context, spaceId, contentId, source = EnumWikiSource.SOURCE_DISCOVER, dataSource = "zdc")
    }

    /**
     * 共识评论
     * @param context 上下文
     * @param spaceId 空间id
     * @param contentId 当前共识id
     * @param parentId 回复的评论的id
     * @param parentEmpNo 回复的评论的用户的工号
     * @param parentEmpName 回复的评论的用户的名字
     */
    override fun wikiComment(
        context: Context,
        spaceId: String,
        contentId: String,
        parentId: String,
        parentEmpNo: String,
        parentEmpName: String
    ) {
        // Arguments are forwarded in the same order, unchanged.
        ContentCommentActivity.actionStart(context,spaceId,contentId,parentId,parentEmpNo,parentEmpName)
    }

    /**
     * 打开指定共识
     * @param context 上下文
     * @param shareJson 包含src_param参数的分享消息
     */
    override fun openWiKiUri(context: Context, shareJson: JSONObject) {
        try {
            // getJSONObject throws if either nested object is missing, which lands in the catch
            // below and nothing is opened.
            val json = shareJson.getJSONObject("src_param").getJSONObject("share_param")
            // optString yields an empty string for an absent key, so
            // {"src_param":{"share_param":{"space_id":"s1"}}} opens with spaceId "s1" and
            // contentId "".
            val spaceId = json.optString("space_id")
            val contentId = json.optString("content_id")
            // Shared messages always open with SOURCE_MESSAGE and an empty trace id.
            openWiKiUri(context, spaceId, contentId, "", EnumWikiSource.SOURCE_MESSAGE)
        } catch (e: Exception) {
            // Failures are logged and swallowed; the caller gets no signal.
            SpaceLogger.e(TAG, "Exception:" + e.message)
        }
    }

    /**
     * 提交待更新的消息id列表
     * @param messageList 待更新的消息id列表
     */
    override fun shareMessageNotify(messageList: List<String>) {
        // The id list is handed to ContentCacheManager unchanged.
        ContentCacheManager.submitMessageList(messageList)
    }

    /**
     * 初始化空间module
     */
    override fun init(context: Context) {
        SpaceLogger.d(TAG,"init")

        //数据库迁移类
        val migration = getDefaultMigration()


        // Both configurations use this name; the plain one uses Realm's default directory while
        // the encrypted one sets filesDir/realm, so they point at different files.
        val dbName = "space.realm"
        //数据没迁移到加密数据之前都是非加密的
        val key = "has_old_non_encrypt_file_deleted${dbName}"
        // The key embeds the database name, giving has_old_non_encrypt_file_deletedspace.realm in
        // the delete_ream_switch_file store; false means the plain file has not been removed yet.
        val deleted = MmkvUtils.getBoolean(key,false, "delete_ream_switch_file")
        ZLogger.d(
            "DataBase",
            "initRealmModule  dbName=${dbName} deleted=${deleted}"
        )

        //非加密的数据库配置
        val configuration = RealmConfiguration.Builder()
            .name(dbName)
            .modules(Class.forName(SpaceDynamicRealmModule::class.java.name).newInstance())
            .migration(migration)
            .schemaVersion(1L)
            .apply {
                if(this is RealmConfiguration.Builder){
                    // If the stored schema needs migration, Realm deletes this file instead of
                    // failing to open it.
                    this.deleteRealmIfMigrationNeeded()
                }
            }
            .build()



        val directoryFile =
            File(BaseApp.getInstance().filesDir, "realm")

        // Realm rejects encryption keys that are not 64 bytes, so this string's byte form must
        // have that length.
        val encryptionKey = RealmKey.getRealmKey()

        //加密后的数据库配置
        val encryption = RealmConfiguration.Builder()
            .name(dbName)
            .modules(Class.forName(SpaceDynamicRealmModule::class.java.name).newInstance())
            .migration(migration)
            .schemaVersion(1L)
            .apply {
                if(this is RealmConfiguration.Builder){
                    this.encryptionKey(encryptionKey.toByteArray())
                    // The separate directory keeps the encrypted file apart from the plain file of
                    // the same name.
                    this.directory(directoryFile)
                    this.deleteRealmIfMigrationNeeded()
                }
            }
            .build()

        // Both branches register the same encrypted configuration. The flag is written only after
        // the plain file is deleted, so an exception before that leaves it false and the cleanup
        // is retried on the next init.
        if (!deleted) { //以后就不用再执行了
            // Realm.deleteRealm throws while an instance of the configuration is open, so the
            // instance opened here is closed first.
            val defaultInstance = realm(configuration)
            try {
                if (!defaultInstance.isClosed) defaultInstance.close()
            } catch (e: java.lang.Exception) {
                // A close failure is only printed; the deletion still runs.
                e.printStackTrace()
            }
            ZLogger.d(
                "DataBase",
                "initRealmModule 执行删除原来数据库的操作"
            )
            // Only the plain file is removed; the encrypted file in filesDir/realm is untouched.
            Realm.deleteRealm(configuration) //删除旧的非加密数据库
            ZLogger.d(
                "DataBase",
                "initRealmModule 生成加密的数据库"
            )

            //初始化新的加密数据库，之后的数据库操作都使用 encryption 加密数据库
            RealmConfigStore.initModule(
                SpaceDynamicRealmModule::class.java,
                encryption
            )
            //不再执行删除
            MmkvUtils.put(key, true, "delete_ream_switch_file")
        } else {
            //初始化加密数据库
            RealmConfigStore.initModule(
                SpaceDynamicRealmModule::class.java,
                encryption
            )
        }
    }

    /**
     * 空间module销毁
     */
    override fun onDestroy() {
        // Only logs; no Realm or cache resources are released here.
        SpaceLogger.d(TAG,"onDestroy")
    }
}
