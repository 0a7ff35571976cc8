/*
 * Implements the account service registered with ARouter. It keeps people's display info in an
 * encrypted Realm store, fetches account, project, advert and colleague data through Retrofit with
 * RxJava 2, and caches detail lookups in memory. init registers the encrypted configuration for
 * AccountsRealmModule with RealmConfigStore, so it should run before the Realm reads and writes
 * below. Colleague queries write rows through saveAccountDisplayInfoDB, whose transaction also
 * empties personHashMap; the getAccountDetails*DB readers then refill that map from Realm.
 * Subscriptions started here are collected in disposable and cancelled together by onDestroy.
 */
package cn.com.talletia.app.zteaccount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.zteaccount.api.AccountApi
import cn.com.talletia.app.zteaccount.api.AccountDisplayApi
import cn.com.talletia.app.zteaccount.db.AccountDisplayInfoDB
import cn.com.talletia.app.zteaccount.db.AccountsRealmModule
import cn.com.talletia.app.zteaccount.request.ConvertRequest
import cn.com.talletia.app.zteaccount.request.GetMyPorjectsRequest
import cn.com.talletia.app.zteaccount.request.HomeAdverRequest
import cn.com.talletia.app.zteaccount.request.ShowUserInfoRequest
import cn.com.talletia.app.zteaccount.ui.PersonCardActivity
import cn.com.talletia.app.zteaccount.ui.PersonalInfoActivity
import cn.com.talletia.app.zteaccount.utils.HomeAdvertiseListStorage
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.base.response.BasePagedListResponse
import cn.com.talletia.framework.data.exception.LogicError
import cn.com.talletia.framework.data.extension.getDefaultMigration
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.framework.data.utils.key.RealmKey
import cn.com.talletia.router.account.AccountDisplayDetails
import cn.com.talletia.router.account.AccountInterface
import cn.com.talletia.router.account.data.AccountBoItem
import cn.com.talletia.router.account.data.AccountDetails
import cn.com.talletia.router.account.data.AccountDisplayInfo
import cn.com.talletia.router.account.data.HomeAdvertiseInfo
import cn.com.talletia.router.account.data.MyProjectsInfoItem
import cn.com.talletia.router.account.data.RoleItem
import cn.com.talletia.router.account.data.UserInfoResult
import cn.com.talletia.router.projects.data.BasePagedBo
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.reflect.TypeToken
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.getRealmInstance
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.realm
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmMigration
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.CallAdapter
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

private const val TAG = "AccountService"

/**
 * 服务实现类
 */
@Route(path = "/cn_com_talletia_app_account/accountService")
class AccountService : AccountInterface {

    //统一管理请求订阅
    private val disposable = CompositeDisposable()
    // 用户展示信息接口，懒加载
    private val accountDisplayApi: AccountDisplayApi by lazy(LazyThreadSafetyMode.NONE) {
        // LazyThreadSafetyMode.NONE takes no lock, so two threads making the first access at the
        // same time could each build a provider.
        AccountDisplayApiProvider()
    }

    /**
     * The same instance is returned by every getHeadIconLiveData call, so all observers share one
     * stream.
     */
    private val headIconLiveData:MutableLiveData<AccountDisplayInfo> = MutableLiveData()
    /**
     * In-memory cache of AccountDetails keyed by employeeShortId.
     * SaveAccountDisplayInfoTransaction clears it whenever rows are saved. It is a
     * ConcurrentHashMap so reads, writes and that clear need no outside lock.
     */
    internal var personHashMap: ConcurrentHashMap<String, AccountDetails> =  ConcurrentHashMap()

    companion object {
        // Module logger shared with the error-logger objects and ShowUserInfoMapper in this
        // package.
        val logger: ZLog = MFLog.createMFLogModule("/cn_com_talletia_app_account")
        private const val TIMEOUT = 15L //超时时间
        //构建类型
        private const val BUILD_TYPE = "release"
        //应用类型
        private const val APP_TYPE = "channel"
        // the system property "user.server" points the user server's addresses elsewhere
        private val API_HOST = System.getProperty("user.server") ?: "https://api.example:443"
        //用户服务地址
        private val USER_BASE_URL = "$API_HOST/frame-user/"
        //框架BFF地址
        private val FRAME_BFF_URL = "$API_HOST/frame-bff/"
    }

    // 默认设置HttpClient
    private val channelHttpClient: OkHttpClient by lazy {
        // HTTP caching is off, and BASIC logging writes only the request and response lines. Connect,
        // read and write each time out after 15 seconds, and failed connections are retried.
        OkHttpClient.Builder().apply {
            cache(null)
            addInterceptor(HttpLoggingInterceptor(ChannelHttpLogger()).apply {
                level = HttpLoggingInterceptor.Level.BASIC
            })
            // Interceptors run in the order added, so the BASIC log line is written before
            // AccountHeaderInterceptor adds the account headers.
            addInterceptor(headerInterceptor)
            connectTimeout(AccountService.TIMEOUT, TimeUnit.SECONDS)
            readTimeout(AccountService.TIMEOUT, TimeUnit.SECONDS)
            writeTimeout(AccountService.TIMEOUT, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
        }.build()
    }

    /**
     * This must stay above accountApi. Property initializers run top to bottom, and building
     * accountApi is what first reads the lazy channelHttpClient and, through it, this field.
     */
    private var headerInterceptor: Interceptor = AccountHeaderInterceptor()

    /**
     * With BUILD_TYPE fixed to "release", the partner host is chosen; the system property
     * "user.server" (the user-info server) points it elsewhere.
     */
    private val BASEURL = System.getProperty("user.server")?.plus("crm-channel-bff") ?: if (BUILD_TYPE == "release") {
        "https://partner.example/crm-channel-bff"
    } else {
        "https://partner-test.example/crm-channel-bff"
    }

    /**
     * Built while the service is constructed, on the partner host. A "/" is appended because
     * Retrofit rejects a base URL whose path does not end in a slash.
     */
    private val accountApi =
        RetrofitCache.getRetrofit(
            BASEURL + "/",
            createRetrofitFactory(BASEURL + "/",
                GsonConverterFactory.create(),
                RxJava2CallAdapterFactory.create(),
                channelHttpClient)
        ).create(AccountApi::class.java)

    /**
     * 获取账号信息接口
     */
    private val accountApi2: AccountApi =
        RetrofitCache.getRetrofit(
            USER_BASE_URL,
            createRetrofitFactory(USER_BASE_URL,
                GsonConverterFactory.create(),
                RxJava2CallAdapterFactory.create(),
                channelHttpClient)
        ).create(AccountApi::class.java)

    // 构造Retrofit实例的工厂
    private fun createRetrofitFactory(baseUrl: String, converterFactory: Converter.Factory,
        callAdapterFactory: CallAdapter.Factory, client: OkHttpClient): () -> Retrofit = {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(callAdapterFactory)
            .client(client)
            .build()
    }

    /**
     * Switches the account store from a plain Realm file to an encrypted one, once per install. An
     * MMKV flag records whether the plain file is already gone.
     */
    override fun init(context: Context?) {
        logger.d("AccountService", "AccountService init")

        /**根据flag判断是不是要将明文数据库删除*/
        val migration: RealmMigration = getDefaultMigration()
        // Key of the MMKV flag: the marker text joined to the database file name.
        val hasDeletedUnEncryptFile =
            "has_old_non_encrypt_file_deleted" + "account_details.realm"
        // The flag is read from the MMKV store "delete_ream_switch_file" and defaults to false, so
        // the first run takes the deletion path.
        val hasDeleted = MmkvUtils.getBoolean(hasDeletedUnEncryptFile, false,
            "delete_ream_switch_file")
        ZLogger.d("DataBase",
            "initRealmModule  dbName=account_details.realm deleted=$hasDeleted")
        //明文数据库配置
        val configuration1 =
            RealmConfiguration.Builder()
                .name("account_details.realm")
                .modules(Class.forName(AccountsRealmModule::class.java.name).newInstance())
                .migration(migration)
                .schemaVersion(1L.toLong())
                .apply {
                    // A schema change deletes the file instead of migrating it; both
                    // configurations use schema version 1.
                    deleteRealmIfMigrationNeeded()
                }.build()

        //使用固定文件名加密
        val encryptedConfiguration = RealmConfiguration
            .Builder()
            .name("account_details.realm")
            .modules(Class.forName(AccountsRealmModule::class.java.name).newInstance())
            .migration(migration)
            .schemaVersion(1L.toLong())
            .encryptionKey(RealmKey.getRealmKey()?.toByteArray())
            .directory(File(BaseApp.getInstance()?.filesDir, "realm"))
            .apply {
                deleteRealmIfMigrationNeeded()
            }
            .build()


        // Both configurations use the name "account_details.realm". The plain one lives in Realm's
        // default directory and the encrypted one under filesDir/realm, so deleting the plain file
        // leaves the encrypted one alone.
        if (!hasDeleted) {
            //将明文删除
            val realm = realm(configuration1)
            // Realm.deleteRealm fails while instances of that file are open, so the instance
            // obtained for the plain configuration is closed first.
            try {
                if (!realm.isClosed) {
                    realm.close()
                }
            }catch (ex: Exception){
                // A failure to close is only printed, and the deletion below is still attempted.
                ex.printStackTrace()
            }
            ZLogger.d("DataBase",
                "initRealmModule 执行删除原来数据库的操作")
            // This removes only the plain file and its companion files; the encrypted file in
            // filesDir/realm is not affected.
            Realm.deleteRealm(configuration1)

            ZLogger.d("DataBase",
                "initRealmModule 生成加密的数据库")
            // From here on, Realm access for AccountsRealmModule goes through the encrypted
            // configuration.
            RealmConfigStore.initModule(AccountsRealmModule::class.java,
                encryptedConfiguration)
            // The flag is written last. If an earlier step throws, it stays false and the deletion
            // is tried again on the next init.
            MmkvUtils.put(hasDeletedUnEncryptFile, true, "delete_ream_switch_file")
        } else {
            //已经删除了的话就直接用加密的数据库
            RealmConfigStore.initModule(AccountsRealmModule::class.java, encryptedConfiguration)
        }
    }

    override fun onDestroy() {
        logger.d("AccountService", "AccountService destroy")
        // clear() cancels every pending request but leaves the container usable, so calls made
        // afterwards can still add subscriptions.
        disposable.clear()
    }

    /**
     * resultCode is passed to startActivityForResult as the request code that the caller's
     * onActivityResult receives.
     */
    override fun showPersonalInfo(context: Activity, accountId: String?, resultCode: Int) {
        val intent = Intent(context, PersonalInfoActivity::class.java)
        // For a null or empty accountId the extra is left out entirely, so PersonalInfoActivity
        // sees no "accountId".
        if (!accountId.isNullOrEmpty()) {
            intent.putExtra("accountId", accountId)
        }
        context.startActivityForResult(intent, resultCode)
    }

    override fun showPersonalInfo(context: Context, accountId: String?) {
        val intent = Intent(context, PersonalInfoActivity::class.java)
        // A Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (!accountId.isNullOrEmpty()) {
            intent.putExtra("accountId", accountId)
        }
        context.startActivity(intent)
    }

    /**
     * 获取首页广告列表
     */
    override fun getHomeAdvertiseList(context: Context, versionId: String) {
        // An empty versionId does nothing, so the cached advert list stays as it is.
        if (!TextUtils.isEmpty(versionId)) {
            // The setting "frame.server" names the frame BFF server in place of FRAME_BFF_URL.
            val frameBffUrl = System.getProperty("frame.server", FRAME_BFF_URL)
            // This call uses DefaultOkHttpClient rather than channelHttpClient. The subscription
            // goes into disposable so onDestroy can cancel it. Results are handled by
            // HomeAdvertiseListConsumer, and errors are ignored by HomeAdvertiseListErrorConsumer.
            disposable.add(RetrofitCache.getRetrofit(
                frameBffUrl,
                createRetrofitFactory(frameBffUrl,
                    GsonConverterFactory.create(),
                    RxJava2CallAdapterFactory.create(),
                    DefaultOkHttpClient.httpClient.value)
            ).create(AccountApi::class.java)
                .getHomeAdvertiseList(HomeAdverRequest(versionId))
                .compose(HomeAdvertiseScheduler)
                .subscribe(HomeAdvertiseListConsumer(versionId, context), HomeAdvertiseListErrorConsumer))
        }
    }

    /**
     * Returns whatever HomeAdvertiseListConsumer last stored.
     */
    override fun getCacheAdvertiseList(): List<HomeAdvertiseInfo>? {
        return HomeAdvertiseListStorage.getCacheAdvertiseList()
    }

    /**
     * 保存人员展示信息到本地数据库
     */
    private fun saveAccountDisplayInfoDB(accountBo: MutableList<AccountBoItem>?, open: Boolean) {

        // A null list writes nothing and leaves personHashMap untouched.
        if (accountBo == null) {
            return
        }

        val accountDisplays: MutableList<AccountDisplayInfoDB> =
            arrayListOf()
        for (accountPersonBeans in accountBo) {
            // Groups whose data is null contribute no rows.
            if (accountPersonBeans.data != null) {
                for (infoM in accountPersonBeans.data!!) {
                    val personInfoDB =
                        AccountDisplayInfoDB()
                    personInfoDB.personalId = infoM.personalId
                    // Null strings are stored as "". This lets getAccountDetailsDB and
                    // getAccountDetailsListDB apply !! to these fields on rows written here.
                    personInfoDB.personName = infoM.personName ?: ""
                    personInfoDB.userName = infoM.userName ?: ""
                    personInfoDB.avatar = infoM.avatar ?: ""
                    personInfoDB.phone = infoM.phone ?: ""
                    personInfoDB.email = infoM.email ?: ""
                    personInfoDB.customerName = infoM.customerName ?: ""
                    personInfoDB.subjectType = infoM.subjectType ?: ""
                    personInfoDB.userType = infoM.userType ?: ""
                    // All whitespace is stripped from the file id, for example "ab c\n1" becomes
                    // "abc1"; a null id becomes "".
                    val avatarFileId =
                        infoM.avatarFileId?.let { Regex("\\s").replace(it, "") }
                            ?: ""
                    personInfoDB.avatarFileId = avatarFileId
                    personInfoDB.open = open
                    personInfoDB.roleName = infoM.roleName
                    // A null role list is stored as the JSON of an empty list, so roleList is
                    // never null on rows written here, which queryAccountInfo relies on.
                    val roleList = infoM.roleList ?: arrayListOf()
                    val json = JsonUtil.toJson(roleList)
                    personInfoDB.roleList = json
                    // When employeeShortId is null or empty, personalId is used, so lookups by
                    // short id still find the row.
                    personInfoDB.employeeShortId =
                        if (infoM.employeeShortId.isNullOrEmpty()) infoM.personalId else infoM.employeeShortId
                    accountDisplays.add(personInfoDB)
                }
            }
        }

        // use closes the Realm after the transaction. The transaction also clears personHashMap,
        // so cached details cannot outlive a save.
        AccountDisplayInfoDB().getRealmInstance().use { realm ->

            realm.executeTransaction(
                SaveAccountDisplayInfoTransaction(realm,
                    accountDisplays, this, open))
        }
    }

    /**
     * Goes through accountApi2 on the user server, not the partner host. ConvertAccountMapper,
     * given employeeShortId, turns the response into the Maybe.
     */
    override fun convertAccount(accountId: String, tenantId: String, employeeShortId: String): Maybe<String> =
        accountApi2.convertAccount(ConvertRequest(accountId, tenantId, employeeShortId)).flatMapMaybe(
            ConvertAccountMapper(employeeShortId))

    /**
     * Goes through the partner host. ShowUserInfoMapper makes a successful response without a bo
     * complete empty, and a failed response end in an error.
     */
    override fun showUserInfo(empNo: String, tenantId: String, accountId: String): Maybe<UserInfoResult?> =

        accountApi.showUserInfo(ShowUserInfoRequest(empNo, tenantId, accountId)).flatMapMaybe(
            ShowUserInfoMapper)

    /**
     * Sends keyword, pageSize and pageNum as given. Unwrapping, and errors for a missing bo or a
     * failed call, come from syncMyProjects.
     */
    override fun getMyProjects(keyword: String, pageSize: Int, pageNum: Int): Single<BasePagedBo<MyProjectsInfoItem>?> =
        accountApi.getMyProjects(
            GetMyPorjectsRequest(keyword, pageSize, pageNum)).syncMyProjects()

    /**
     * Private extension so the unwrapping reads as one step of the Single chain; any exception
     * SyncMyProjectsMapper throws becomes the Single's error.
     */
    private fun Single<BasePagedListResponse<MyProjectsInfoItem>>.syncMyProjects(): Single<BasePagedBo<MyProjectsInfoItem>?> =
        map(SyncMyProjectsMapper)


    /**
     * 点击头像打开人员名片
     */
    override fun onHeadIconClick(accountId: String) {
        // For "supplier" and "iepms" only the accountId is passed and PersonCardActivity loads the
        // rest. Any other APP_TYPE needs a locally cached row.
        if (APP_TYPE == "supplier" || APP_TYPE == "iepms") {
            val actIntent = Intent(BaseApp.getInstance(), PersonCardActivity::class.java).apply {
                putExtra("accountId", accountId)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            BaseApp.getInstance().startActivity(actIntent)
        } else {
            // With no cached row, the user gets a no-permission toast and no card opens.
            val accountInfo = queryAccountInfo(accountId)
            if (null == accountInfo) {
                Toast.makeText(BaseApp.getInstance(), R.string.personal_info_no_permission,
                    Toast.LENGTH_SHORT).show()
                return
            }

            val actIntent =
                Intent(BaseApp.getInstance(), PersonCardActivity::class.java).apply {
                    putExtra("accountInfo", accountInfo)
                    // started from the application's context, which needs a task of its own
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            BaseApp.getInstance().startActivity(actIntent)
        }
    }

    override fun getHeadIconLiveData(): MutableLiveData<AccountDisplayInfo> {
        return headIconLiveData
    }
    /**
     * 根据accountId查询本地缓存的人员展示信息
     */
    override fun queryAccountInfo(accountId: String): AccountDisplayInfo? {
        // Reads the first cached row matching accountId through AccountDisplayInfoQuery; with no
        // match the result is null.
        val personInfoDB: AccountDisplayInfoDB? =
            AccountDisplayInfoDB().queryFirst(AccountDisplayInfoQuery(accountId))
        if (null == personInfoDB) {
            return null
        }
        val displayInfo =
            AccountDisplayInfo()
        // roleList is non-null on rows written by saveAccountDisplayInfoDB, which always stores a
        // JSON list.
        val userRolesJson = personInfoDB.roleList!!
        // The TypeToken keeps the element type, so Gson can produce RoleItem objects instead of
        // untyped maps.
        val j = object : TypeToken<ArrayList<RoleItem>>() {}.type
        val roleList =  JsonUtil.fromJson(userRolesJson, j) as ArrayList<RoleItem>
        var userRoles=""
        for (i in (roleList)){
            // Role names are joined with commas, for example "Sales" and "Admin" give
            // "Sales,Admin"; an empty list gives "".
            userRoles=if (userRoles==""){
                i.roleName!!
            }else{
                userRoles+","+i.roleName
            }
        }

        displayInfo.personalId = personInfoDB.personalId
        displayInfo.personName = personInfoDB.personName ?: ""
        displayInfo.userName = personInfoDB.userName ?: ""
        displayInfo.avatar = personInfoDB.avatar ?: ""
        displayInfo.avatarFileId = personInfoDB.avatarFileId ?: ""
        displayInfo.phone = personInfoDB.phone ?: ""
        displayInfo.email = personInfoDB.email ?: ""
        displayInfo.customerName = personInfoDB.customerName ?: ""
        displayInfo.subjectType = personInfoDB.subjectType ?: ""
        displayInfo.userType = personInfoDB.userType ?: ""
        displayInfo.open = personInfoDB.open
        displayInfo.employeeShortId = personInfoDB.employeeShortId
        // The joined role names are used only when the stored roleName is null or blank.
        displayInfo.roleName = if(personInfoDB.roleName.isNullOrBlank()) userRoles else personInfoDB.roleName
        return displayInfo

    }

    override fun queryAndSaveZtePersons(accountId: String) {
        // The "supplier" build calls its own endpoint and saves rows with open = false; any other
        // APP_TYPE saves with open = true.
        if (APP_TYPE == "supplier") {
            disposable.add(accountApi.queryZtePersonsForSupplier(accountId)
                .compose(SaveZtePersonsSchedulerTransformer)
                .subscribe(object : Consumer<BaseListResponse<AccountBoItem>> {
                    override fun accept(accountBo: BaseListResponse<AccountBoItem>?) {
                        accountBo?.bo?.let { saveAccountDisplayInfoDB(it, false) }
                    }
                }, SaveZtePersonsErrorLogger))
        } else {
            disposable.add(accountApi.queryZtePersons(accountId)
                .compose(SaveZtePersonsSchedulerTransformer)
                .subscribe(object : Consumer<BaseListResponse<AccountBoItem>> {
                    override fun accept(accountBo: BaseListResponse<AccountBoItem>?) {
                        accountBo?.bo?.let {
                            saveAccountDisplayInfoDB(it,
                                true) }
                    }
                }, SaveZtePersonsErrorLogger))
        }

    }

    override fun queryNewMycolleagues(accountId: String) {

        // Here the open flag is the reverse of queryAndSaveZtePersons: "supplier" saves with open
        // = true and any other APP_TYPE with false.
        if (APP_TYPE == "supplier") {//供应商版
            disposable.add(accountApi.queryNewMycolleaguesForSupplier(accountId)
                .compose(NewMycolleaguesSchedulerTransformer)
                .subscribe(object : Consumer<BaseListResponse<AccountBoItem>> {
                    override fun accept(accountBo: BaseListResponse<AccountBoItem>?) {
                        accountBo?.bo?.let { saveAccountDisplayInfoDB(accountBo=it,open = true) }
                    }
                }, NewMycolleaguesErrorLogger))
        } else {
            disposable.add(accountApi.queryNewMycolleagues(accountId)
                .compose(NewMycolleaguesSchedulerTransformer)
                .subscribe(object : Consumer<BaseListResponse<AccountBoItem>> {
                    override fun accept(accountBo: BaseListResponse<AccountBoItem>?) {
                        accountBo?.bo?.let { saveAccountDisplayInfoDB(accountBo=it,open = false) }
                    }
                }, NewMycolleaguesErrorLogger))
        }
    }

    /**
     * 清空本地缓存的人员信息
     */
    override fun clearPersons() {
        // Deletes every AccountDisplayInfoDB row in the module's Realm.
        AccountDisplayInfoDB().deleteAll()
    }

    override fun shouldShowAddressBookEntrance() {
        // The result is handled on the main thread by AddressBookEntranceConsumer, which saves it
        // to MMKV and posts an event; errors are only logged.
        disposable.add(accountApi.shouldShowAddressBookEntrance()
            .compose(AddressBookEntranceSchedulerTransformer)
            .subscribe(AddressBookEntranceConsumer, AddressBookEntranceErrorLogger))
    }

    /**
     * 根据员工短工号查询人员详情，优先使用内存缓存
     */
    override fun getAccountDetailsDB(employeeId: String): Single<AccountDetails?> {
        // A cache hit returns without touching Realm.
        if (personHashMap.containsKey(employeeId)) {
            return Single.just(personHashMap[employeeId])
        }
        return try {
            // Looks up the first row whose short id matches, through AccountDetailsQuery.
            val personInfoDb =
                AccountDisplayInfoDB().queryFirst(AccountDetailsQuery(employeeId))

            val accountDetails: AccountDetails? = personInfoDb?.let { person ->
                AccountDetails().apply {
                    id = person.personalId
                    // The !! checks hold for rows from saveAccountDisplayInfoDB, which stores ""
                    // for missing strings. Any exception falls through to the catch below.
                    name = person.personName!!
                    headIcon = person.avatar!!
                    avatarFileId = person.avatarFileId!!
                    mobilePhone = person.phone!!
                    email = person.email!!
                    employeeShortId = person.employeeShortId!!
                }
            }
            // A miss yields an empty AccountDetails and caches nothing, so the next call queries
            // Realm again.
            if (accountDetails == null) {
                Single.just(AccountDetails())
            } else {
                personHashMap[employeeId] = accountDetails
                Single.just(accountDetails)
            }
        } catch (e: Exception) {
            // Any failure, including a failed !! check, yields an empty AccountDetails rather than
            // an error.
            e.printStackTrace()
            Single.just(AccountDetails())
        }
    }

    /**
     * 批量查询人员详情，全部命中内存缓存时直接返回
     */
    override fun getAccountDetailsListDB(ids: Array<String?>): Single<List<AccountDetails?>?> {
        // Collects cache hits in the order of ids and stops at the first miss. For ids [a, b, c]
        // with only a and c cached, it stops at b, leaving 1 of 3, so Realm is queried.
        val personList = ArrayList<AccountDetails>()
        for (id in ids) {
            if (!personHashMap.keys.contains(id)) {
                break
            }
            personList.add(personHashMap[id]!!)
        }
        // Every id hit the cache, so the list keeps the order of ids. An empty ids array also
        // returns here, with an empty list.
        if (personList.size == ids.size) {
            return Single.just(personList)
        }
        return try {
            // Mapping happens inside use because Realm results cannot be read once the Realm is
            // closed.
            AccountDisplayInfoDB().getRealmInstance().use { realm ->
            val results = realm
                .where(AccountDisplayInfoDB::class.java)
                .`in`("employeeShortId", ids)
                .findAll()
            if (results != null) {
                // The list follows Realm's result order, not the order of ids. Ids with no row are
                // left out, so the list can be shorter than ids.
                val persons: List<AccountDetails> = results.map { person ->
                    AccountDetails().apply {
                        id = person.personalId
                        name = person.personName!!
                        headIcon = person.avatar!!
                        avatarFileId = person.avatarFileId!!
                        mobilePhone = person.phone!!
                        email = person.email!!
                        employeeShortId = person.employeeShortId!!
                    }
                }
                // Each mapped person is cached under its own employeeShortId, so a later single or
                // batch lookup can skip Realm.
                for (person in persons) {
                    personHashMap[person.employeeShortId] = person
                }
                Single.just(persons)
            } else {
                Single.just(ArrayList())
            }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Single.just(ArrayList())
        }
    }

    override fun getCurrentAccount(): AccountDetails? {
        if (!AccountApiUtils.getCurrUserNo().isNullOrEmpty()) {
            //TODO：确定下获取当前用户的逻辑。
            TODO("Not yet implemented")
        }
        // Returns null when no current user number is set.
        return null

    }

    override fun getAccountDisplayDetailsDB(employeeShortId: String?): Maybe<AccountDisplayDetails> {
        try {
            // A null employeeShortId is passed on to AccountDetailsQuery as it is.
            val personInfoDb =
                AccountDisplayInfoDB().queryFirst(AccountDetailsQuery(employeeShortId))

            val displayInfo: AccountDisplayDetails? = personInfoDb?.let { person ->
                AccountDisplayDetails().apply {
                    // mainInfo's getter hands out a new MainInfo while it is unset: set one to keep the fields.
                    mainInfo = AccountDisplayDetails.MainInfo().apply {
                        this.accountId = person.personalId
                        this.name = person.personName
                        this.headIcon = person.avatar!!
                    }
                }}
            // With no matching row, displayInfo is null. RxJava 2's Maybe.just rejects null by
            // throwing, and the catch below then leads to an empty AccountDisplayDetails.
            return  Maybe.just(displayInfo)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception, and returns empty details instead of an error.
        return Maybe.just(AccountDisplayDetails())
    }

    /**
     * 根据accountId查找用户详情
     */
    override fun getAccountDisplayDetails(accountId: String?): Maybe<AccountDisplayDetails> {
        // 使用传入的accountId或者从本地获取当前用户accountId
        ( accountId ?: AccountApiUtils.getCurrUserNo()).apply {
            // Both a null and an empty id, after the fallback to the current user number, end in a
            // LogicError rather than a network call.
            when {
                this.isNullOrEmpty() -> {
                    logger.d("AccountService", "查询用户信息失败，缺少AccountId参数。")
                    return Maybe.error(LogicError("AccountId is required."))
                }
                else -> {
                    // Goes through the lazily created accountDisplayApi;
                    // AccountDisplayDetailsMapper turns the response into the Maybe.
                    return accountDisplayApi
                        .getAccountDetails(this)
                        .flatMapMaybe(AccountDisplayDetailsMapper)
                }
            }
        }
    }

    /**
     * 根据accountId查询用户详情
     */
    override fun getAccountDetails(accountId: String?, forceUpdate: Boolean): Single<AccountDetails?> {
        // Only null is rejected, so an empty current user number still reaches the server.
        val currUserNo = AccountApiUtils.getCurrUserNo()
        if (currUserNo != null) {
            // A null accountId is sent as "", and forceUpdate is passed through unchanged.
            return RetrofitCache.getRetrofit(
                FRAME_BFF_URL,
                createRetrofitFactory(FRAME_BFF_URL,
                    GsonConverterFactory.create(),
                    RxJava2CallAdapterFactory.create(),
                    DefaultOkHttpClient.httpClient.value)
            ).create(AccountApi::class.java)
                .queryUserById(currUserNo, accountId ?: "", forceUpdate)
                .flatMap(AccountDetailsMapper)
        }
        // There is no current user number, so no request is made.
        return Single.error(LogicError("getAccountDetails missing  current userId"))
    }

    /**
     * 批量查询用户名片信息
     */
    override fun getAccountDetails(ids: List<String>): Single<List<AccountDetails>?> {
        val currUserNo = AccountApiUtils.getCurrUserNo()
        if (currUserNo != null) {
            // Sends the whole ids list in one request on the frame BFF host;
            // AccountDetailsListMapper builds the result.
            return RetrofitCache.getRetrofit(
                FRAME_BFF_URL,
                createRetrofitFactory(FRAME_BFF_URL,
                    GsonConverterFactory.create(),
                    RxJava2CallAdapterFactory.create(),
                    DefaultOkHttpClient.httpClient.value)
            ).create(AccountApi::class.java)
                .queryUserCardList(currUserNo, ids)
                .flatMap(AccountDetailsListMapper)
        }
        return Single.error(LogicError("getAccountDetails missing  current userId"))
    }


}
