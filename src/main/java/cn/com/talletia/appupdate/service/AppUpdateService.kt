/*
 * Implements a routed app-update service that checks a version endpoint and reports each stage to
 * callers through LiveData of AppUpdateStatus. init must run first: it routes Log calls to this
 * module's logger and registers the encrypted Realm config that queryServerId and the server-id
 * save rely on. checkNewVersion builds a request from the installed package version or from a
 * React Native app.json and picks the personal or tenant endpoint. It saves the app-to-server id
 * mapping on an io thread, then calls parseData on the main thread, which either goes into the
 * native dialog and download flow or hands off to downloadRNPackageAndPatch. checkVersionOnly
 * sends a similar request but returns the raw response as a JSON string, and onDestroy clears the
 * checks still held in the shared disposable.
 */
package cn.com.talletia.appupdate.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.android.util.NetworkType
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.appupdate.R
import cn.com.talletia.appupdate.api.AppVersionApi
import cn.com.talletia.appupdate.data.AppVersionRequest
import cn.com.talletia.appupdate.data.AppVersionResponse
import cn.com.talletia.appupdate.data.db.AppServerId
import cn.com.talletia.appupdate.data.db.AppUpdateRealmModule
import cn.com.talletia.appupdate.ui.AppUpdateDialog
import cn.com.talletia.appupdate.utils.Log
import cn.com.talletia.appupdate.utils.downloadRNPackageAndPatch
import cn.com.talletia.framework.data.extension.getDefaultMigration
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.DownloadConfig
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.framework.data.utils.TaskEndCause
import cn.com.talletia.framework.data.utils.key.RealmKey
import cn.com.talletia.router.appupdate.AppUpdateConfig
import cn.com.talletia.router.appupdate.AppUpdateInterface
import cn.com.talletia.router.appupdate.AppUpdateStatus
import cn.com.talletia.router.appupdate.RNConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.realm
import com.vicpin.krealmextensions.save
import io.reactivex.Maybe
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.File
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 应用更新服务实现
 *
 */
@Route(path = "/cn_com_talletia_app_update/appUpdateService")
class AppUpdateService:AppUpdateInterface {

    /**
     * Created lazily and handed to Log.setLogger in init, so Log output from every method here
     * goes through this module logger.
     */
    private val logger by lazy { MFLog.createMFLogModule("/cn_com_talletia_approval") }
    /**
     * Holds the subscriptions started by checkNewVersion; onDestroy clears it, which disposes
     * pending checks so their BiConsumer never runs.
     */
    private val disposable:CompositeDisposable = CompositeDisposable()

    override fun queryServerId(appId: String):String? {
        // Returns null when no row exists for appId or the row has no serverId. Rows are written
        // by checkNewVersion, and the query uses the Realm config that init registers.
        return AppServerId().queryFirst { equalTo("appId", appId) }?.serverId
    }

    /**
     * 是否个人租户
     *
     * @return
     */
    private fun isPersonal(): Boolean {
        // An account counts as personal when it has a user id but no tenant id; with no current
        // account the result is false, which selects the tenant endpoint.
        AccountApiUtils.getCurrAccount()?.let { userInfo ->
            if (!userInfo.userId.isNullOrEmpty() && userInfo.tenantId.isNullOrEmpty())
                return true
        }
        return false
    }


    /**
     * The context argument is not used. The logger is set before the first log line so that line
     * and later ones go through it, and the Realm module is registered before any query or save.
     */
    override fun init(context: Context?) {
        Log.setLogger(logger)
        Log.i("[INIT] AppUpdateService init")

        initRealmModule()
    }

    /**
     * 标记文件名-标志realm数据库已被删除；
     * 标志在应用首次升级生效即可
     */
    private val FLAG_DELETE_REAM_BEFORE_FILE = "has_old_non_encrypt_file_deleted"

    /**
     * 初始化Realm数据库
     *
     */
    private fun initRealmModule() {
        // 旧数据库是否已删除过
        val dbName =  "app_update.realm"
        // The MMKV key is the flag name joined with the database name, kept in the
        // "delete_ream_switch_file" store; the false default sends a first run into the one-time
        // deletion branch below.
        val isOldDbDeleted = MmkvUtils.getBoolean(FLAG_DELETE_REAM_BEFORE_FILE + dbName, false, "delete_ream_switch_file")
        // One migration object is shared by the old and the encrypted configuration.
        val migration = getDefaultMigration()

        ZLogger.d("DataBase", "initRealmModule  dbName=$dbName deleted=$isOldDbDeleted")


        // Describes the old unencrypted file under the same name in Realm's default directory; it
        // is used only to open and delete that file. The module is created by reflection from its
        // class name, and deleteRealmIfMigrationNeeded wipes the data instead of migrating it when
        // the schema changes.
        val normalDbConfig: RealmConfiguration = RealmConfiguration.Builder()
                .name(dbName)
                .modules(Class.forName(AppUpdateRealmModule::class.java.name).newInstance() as Any)
                .migration(migration)
                .schemaVersion(1)
                // 数据库存在版本升级时，先执行删除此数据库
                .deleteRealmIfMigrationNeeded()
                .build()

        // The key string is turned into bytes with the platform default charset; Realm's builder
        // rejects an encryption key that is not 64 bytes long.
        val realmRoomKey = RealmKey.getRealmKey()
        val newEncryptionKey = realmRoomKey.toByteArray()

        // The encrypted file lives in filesDir/realm. Because it is in a different directory, it
        // does not clash with the old file that has the same name.
        val secureDbConfig: RealmConfiguration = RealmConfiguration.Builder()
                .name(dbName)
                .modules(Class.forName(AppUpdateRealmModule::class.java.name).newInstance() as Any)
                .directory(File(BaseApp.instance.filesDir, "realm"))
                .migration(migration)
                .schemaVersion(1)
                .encryptionKey(newEncryptionKey)
                // 数据库存在版本升级时，先执行删除此数据库
                .deleteRealmIfMigrationNeeded()
                .build()

        // The one-time switch runs in this order: close the old realm, delete it, register the
        // encrypted config, then set the flag. Because the flag is written last, a crash before it
        // repeats the deletion on the next start.
        if (!isOldDbDeleted) {
            // 先关闭再删除
            try {
                // 使用此对象绑定realm（normalDbConfig配置）
                val realm = normalDbConfig.realm()
                if (!realm.isClosed) {
                    realm.close()
                }
            } catch (e: Exception) {
                // An exception from opening the old realm, for example an unreadable file, is only
                // printed, so the deletion still runs.
                e.printStackTrace()
            }
            ZLogger.d("DataBase", "initRealmModule 执行删除原来数据库的操作")
            // 删除旧未加密数据库
            Realm.deleteRealm(normalDbConfig)

            ZLogger.d("DataBase", "initRealmModule 生成加密的数据库")
            // 使用加密数据库配置
            RealmConfigStore.initModule(AppUpdateRealmModule::class.java, secureDbConfig)

            MmkvUtils.put(FLAG_DELETE_REAM_BEFORE_FILE + dbName, true, "delete_ream_switch_file")
        } else {
            // The flag is already set, so this branch only registers the encrypted config and
            // leaves existing data in place.
            RealmConfigStore.initModule(AppUpdateRealmModule::class.java, secureDbConfig)
        }
    }

    /**
     * Built on first read and kept in the backing field afterwards, so every call site can use !!.
     * The Retrofit comes from RetrofitCache for the chosen base URL, with a lambda that builds one
     * using Gson parsing and RxJava2 call adapters.
     */
    private var appVersionApi: AppVersionApi? = null
        get() {
            if(field ==null){
                val factory1 = GsonConverterFactory.create()
                val factory3 = RxJava2CallAdapterFactory.create()
                val httpClient = DefaultOkHttpClient.httpClient.value
                // the system property "update.server" points it elsewhere
                val baseUrl = System.getProperty("update.server") ?: "https://update-api.example:443/"
                field = RetrofitCache.getRetrofit(baseUrl) {
                    val builder = Retrofit.Builder().apply {
                        //指定请求域名
                        baseUrl(baseUrl)
                        //指定解析方式
                        addConverterFactory(factory1)
                        //rxjava高阶函数，使用RxJava执行响应
                        addCallAdapterFactory(factory3)
                        // Uses the shared DefaultOkHttpClient client, so its interceptors and
                        // timeouts also apply to update checks.
                        client(httpClient)
                    }
                    builder.build()
                }.create(AppVersionApi::class.java)
            }
            return field
        }

    /**
     * Returns the LiveData at once and posts every status asynchronously: OnStart first, then
     * OnError or OnServerResponse, and after that any download statuses. Each call gets its own
     * LiveData.
     */
    override fun checkNewVersion(activity: FragmentActivity?, appId: String, config: AppUpdateConfig, showToast: Boolean): LiveData<AppUpdateStatus> {
        Log.i("[CHECK] start check new version for $appId")
        val o = MutableLiveData<AppUpdateStatus>()
        o.postValue(AppUpdateStatus.OnStart(appId))

        // 1. 验证网络是否可用
        val connectivityManager = BaseApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // The offline shortcut applies only when showToast is true. A silent check while offline
        // still sends the request, and its failure reaches OnError through the Rx error path.
        if (connectivityManager?.activeNetworkInfo?.isConnected != true && showToast) {
            Toast.makeText(BaseApp.instance, R.string.lib_update_no_network, Toast.LENGTH_SHORT).show()
            o.postValue(AppUpdateStatus.OnError(Exception("Network not connect")))
            return o
        }

        // 查询版本
        val appVersionRequest = AppVersionRequest()
        // Inside apply, appId, packageName and versionCode set fields on AppBean, while patchAble
        // sets the field on the outer request. For native apps patchAble is 1 exactly when
        // usePatch is true.
        appVersionRequest.app = AppVersionRequest.AppBean().apply {
            this.appId = appId
            if(config.isNativeApplication) {
                appVersionRequest.patchAble = if(config.usePatch) 1 else 0
                this.packageName = BaseApp.instance.packageName
                val context: Context = BaseApp.instance
                this.versionCode = context.packageManager?.getPackageInfo(context.packageName, 0)?.versionCode ?: 0
            } else {
                // A React Native app's version comes from rn/<appId>/app.json under external
                // files, or is 0 if that file is missing. For appId "demo" with versionCode 5, the
                // code looks for rn/demo/demo_V5.zip.
                val rnDir = File(BaseApp.instance.getExternalFilesDir(null), "rn" + File.separator + appId)
                val rnConfigFile = File(rnDir, "app.json")
                val rnVersionCode = if(rnConfigFile.exists()) {
                    val gson: Gson = Gson()
                    gson.fromJson(File(File(BaseApp.instance.getExternalFilesDir(null), "rn" + File.separator + appId), "app.json").readText(), RNConfig::class.java).versionCode
                } else {
                    0
                }
                val downFile = File(BaseApp.instance.getExternalFilesDir(null), "rn" + File.separator + appId + File.separator + appId +  "_V" + rnVersionCode + ".zip")
                // Patching is offered only when usePatch is set and the zip for the current RN
                // version exists, so there is a local base package to patch. With no app.json the
                // code looks for <appId>_V0.zip.
                appVersionRequest.patchAble = (if (config.usePatch && downFile.exists()) 1 else 0)
                // Reads app.json a second time, so the version sent equals rnVersionCode computed
                // above.
                this.versionCode = if(rnConfigFile.exists()) {
                    val gson: Gson = Gson()
                    gson.fromJson(File(File(BaseApp.instance.getExternalFilesDir(null), "rn" + File.separator + appId), "app.json").readText(), RNConfig::class.java).versionCode
                } else {
                    0
                }
            }
        }

        appVersionRequest.env = AppVersionRequest.Env().apply {
            rnVer = config.rnVersion
        }

        // Personal accounts use checkNewVersionPersonal and all others use checkNewVersion; the
        // request body is the same for both.
        val appVersionResponseSingle = if(isPersonal()){
            Log.i("[CHECK] check new version, user is personal")
            appVersionApi!!.checkNewVersionPersonal(appVersionRequest)
        }else{
            Log.i("[CHECK] check new version, user is Tenanted")
            appVersionApi!!.checkNewVersion(appVersionRequest)
        }

        // Because of subscribeOn(io), the mapping save runs off the main thread. A response
        // without bo.id is saved with an empty serverId. observeOn moves the result to the main
        // thread, where parseData can show toasts and dialogs.
        this.disposable.add(
                appVersionResponseSingle
                .flatMap { appVersionResponse->
                    /**
                     *  保存app id 和 serverId 的映射
                     */

                    SingleSource<AppVersionResponse> { observer ->
                        val serverId  = appVersionResponse?.bo?.id?:""
                        val appServerId = AppServerId(appId,serverId)
                        Log.i("[CHECK] ["+ Thread.currentThread() +"]save AppServerId : $appServerId")
                        appServerId.save()
                        observer.onSuccess(appVersionResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        BiConsumer { response: AppVersionResponse?, error: Throwable? ->
                            Log.i("[CHECK] thread: ${Thread.currentThread()}")
                            // The BiConsumer gets either an error or a response, never both.
                            if(error!=null){
                                Log.w("[CHECK] app version update check on error: ", error)
                                o.postValue(AppUpdateStatus.OnError(error))

                            }else{
                                Log.i("[CHECK] app version update check on success. ")
                                parseData(activity, response, config, o, showToast)
                            }
                        }
                )
        )
        return o
    }

    /**
     * Nothing subscribes here, and the result is not added to the disposable: the caller
     * subscribes and picks the schedulers. This always uses checkNewVersionDirectly, whatever the
     * account type.
     */
    override fun checkVersionOnly(force: Boolean, appId: String, config: AppUpdateConfig): Maybe<String> {

        // 1. 验证网络是否可用
        val connectivityManager = BaseApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager?.activeNetworkInfo?.isConnected != true) {
            Toast.makeText(BaseApp.instance, R.string.lib_update_no_network, Toast.LENGTH_SHORT).show()
            // While offline, a toast is always shown, and a canned JSON string with code "0001",
            // null bo and null other is returned. It has the same shape as a serialized response,
            // so callers can parse both the same way.
            return Maybe.just("{\"code\":{\"code\":\"0001\",\"msg\":\"Network error\"},\"bo\":null,\"other\":null}")
        }

        // 查询版本
        val appVersionRequest = AppVersionRequest()
        appVersionRequest.app = AppVersionRequest.AppBean().apply {
            this.appId = appId
            if(config.isNativeApplication) {
                appVersionRequest.patchAble = if(config.usePatch) 1 else 0
                this.packageName = BaseApp.instance.packageName
                // When force is set, version 0 is sent in place of the installed version. For
                // React Native apps, patchAble is still computed from the real app.json version.
                if(!force) {
                    val context: Context = BaseApp.instance
                    this.versionCode = context.packageManager?.getPackageInfo(context.packageName, 0)?.versionCode ?: 0
                } else {
                    this.versionCode = 0
                }
            } else {
                val rnDir = File(BaseApp.instance.getExternalFilesDir(null), "rn" + File.separator + appId)
                val rnConfigFile = File(rnDir, "app.json")
                val rnVersionCode = if(rnConfigFile.exists()) {
                    val gson: Gson = Gson()
                    gson.fromJson(File(File(BaseApp.instance.getExternalFilesDir(null), "rn" + File.separator + appId), "app.json").readText(), RNConfig::class.java).versionCode
                } else {
                    0
                }
                val downFile = File(BaseApp.instance.getExternalFilesDir(null), "rn" + File.separator + appId + File.separator + appId +  "_V" + rnVersionCode + ".zip")
                appVersionRequest.patchAble = (if (config.usePatch && downFile.exists()) 1 else 0)
                this.versionCode = if(rnConfigFile.exists()) {
                    if(!force) {
                        val gson: Gson = Gson()
                        gson.fromJson(File(File(BaseApp.instance.getExternalFilesDir(null), "rn" + File.separator + appId), "app.json").readText(), RNConfig::class.java).versionCode
                    } else {
                        0
                    }
                } else {
                    0
                }
            }
        }

        appVersionRequest.env = AppVersionRequest.Env().apply {
            rnVer = config.rnVersion
        }

        // The response object is serialized back to a JSON string, and the Single becomes a Maybe
        // that emits it.
        val maybe = appVersionApi!!.checkNewVersionDirectly(appVersionRequest)
            .flatMapMaybe {
                Maybe.just(JsonUtil.toJson(it))
            }
        return maybe
    }

    /**
     * 回调接收数据
     *
     * @param response
     */
    private fun parseData(activity: FragmentActivity?, response: AppVersionResponse?, config: AppUpdateConfig, o: MutableLiveData<AppUpdateStatus>, showToast: Boolean) {
        Log.i("[PARSE] start parse data.")
        // Native apps need a non-null activity that is RESUMED; otherwise the method returns
        // without posting anything, so the LiveData stays at OnStart. React Native apps skip this
        // check.
        if(config.isNativeApplication && activity!!.lifecycle.currentState != Lifecycle.State.RESUMED) {
            Log.w("[PARSE] the activity($activity) has ${activity.lifecycle.currentState.name}, skip pop dialog.")
            return
        }
        // Only code "0000" counts as a new version. Any other code, or a null response or code,
        // goes to the no-update branch; for example "0001" posts OnServerResponse(false).
        when(response?.code?.code) {
            "0000" -> {
                val appVersionResponse = response
                Log.i("[PARSE] There is a new version(${appVersionResponse.bo?.versionCode}).")
                o.postValue(AppUpdateStatus.OnServerResponse(true))
                if(config.isNativeApplication) {
                    // The same LiveData is passed on, so dialog, download and React Native patch
                    // statuses all reach the original caller.
                    showUpdateDialog(activity!!, appVersionResponse, o, showToast)
                } else {
                    downloadRNPackageAndPatch(appVersionResponse, o)
                }
            }
            else -> {
                // Used only for the log line below; it is null when there is no activity.
                val currentVersion = activity?.let {
                    activity.packageManager?.getPackageInfo(activity.packageName, 0)?.versionCode ?: 0
                }
                Log.i("[PARSE] no new version. current is $currentVersion")
                o.postValue(AppUpdateStatus.OnServerResponse(false))
                // The toast needs a native app and showToast; for native apps the resumed check
                // above already ensured the activity is not null.
                if(config.isNativeApplication && showToast)
                    Toast.makeText(activity!!,R.string.lib_update_no_new_version, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 版本更新前，进行用户提示
     *
     * @param response
     */
    private fun showUpdateDialog(activity: FragmentActivity, response: AppVersionResponse, o: MutableLiveData<AppUpdateStatus>, showToast: Boolean) {
        // If there is no bo or no url, the method returns quietly after OnServerResponse(true) has
        // been posted, and no further status follows.
        val downloadApp = response.bo ?: return
        val url = downloadApp.url ?: return
        Log.i("[DOWNLOAD] show tips.")
        // 1. 查询是否已下载
        val externalCacheDir = activity.externalCacheDir
        // The file is named after the last path segment of the url and placed in the activity's
        // external cache; for a url ending in /pkg/app_v2.apk it is app_v2.apk.
        val downloadFile = File(externalCacheDir, url.substringAfterLast("/"))
        // okdownload's completion record for this url, directory and name lets a finished package
        // skip the download: OnDownloadComplete is posted and the dialog is shown at once.
        if(StatusUtil.isCompleted(url, downloadFile.parentFile.absolutePath, downloadFile.name)) {
            Log.i("[DOWNLOAD] getDownloadComplete(url, downloadFile) == true")
            o.postValue(AppUpdateStatus.OnDownloadComplete(url, downloadFile))
            showDialogInner(activity, response)
        } else {
            // The preference is read from the default MMKV store, and false means automatic
            // download is off.
            val wifiAutoDownload = MmkvUtils.getBoolean("wifiAutoDownload", false)
            val cm: ConnectivityManager? = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val info: NetworkInfo? = cm?.activeNetworkInfo
            var currentNetwork = NetworkType.NONE
            if (info != null) {
                // A connecting network is classified by its type just like a connected one; no
                // active network info leaves NONE.
                if (info.isConnectedOrConnecting) {
                    currentNetwork = when (info.type) {
                        ConnectivityManager.TYPE_WIFI -> {
                            NetworkType.WIFI
                        }
                        ConnectivityManager.TYPE_MOBILE -> {
                            NetworkType.MOBILE
                        }
                        else -> {
                            NetworkType.OTHER
                        }
                    }
                } else currentNetwork = NetworkType.NONE
            }
            // 2. 判断是否 wifi；并是否允许 wifi 下自动下载
            if ((currentNetwork == NetworkType.WIFI) && wifiAutoDownload) {
                if(showToast)
                    Toast.makeText(activity, R.string.downloading_new_version,Toast.LENGTH_SHORT).show()
                Log.i("[DOWNLOAD] auto download package for wifi.")
                // Turns download events into statuses for the caller, using response.bo's appId as
                // the identifier.
                val downloadCallback = object : cn.com.talletia.framework.data.utils.DownloadCallback() {
                    override fun onTaskStart(file: File?) {
                        super.onTaskStart(file)
                        Log.i("[DOWNLOAD] Download task start")
                        o.postValue(AppUpdateStatus.OnDownloadStart(response.bo?.appId, url))
                    }

                    override fun onProgress(file: File?, currentOffset: Long, totalLength: Long) {
                        super.onProgress(file, currentOffset, totalLength)
                        o.postValue(AppUpdateStatus.OnDownloadProgress(response.bo?.appId, currentOffset, totalLength))
                    }

                    override fun onTaskEnd(file: File?, taskEndCause: TaskEndCause, exception: Exception?) {
                        super.onTaskEnd(file, taskEndCause, exception)
                        Log.w("[DOWNLOAD] Download task end. cause: ${taskEndCause.name}", exception)
                        // Only COMPLETED posts OnDownloadComplete and opens the dialog. Other
                        // causes post OnError only when there is an exception, so an end with no
                        // exception posts nothing.
                        if (taskEndCause == TaskEndCause.COMPLETED) {
                            /**
                             * 下载完成后，通知下载完成并弹出更新提示
                             */
                            o.postValue(AppUpdateStatus.OnDownloadComplete(url, downloadFile))
                            showDialogInner(activity, response)
                        } else {
                            if(exception != null)
                                o.postValue(AppUpdateStatus.OnError(exception))
                        }
                    }
                }
                // The task takes every tuning value from a fresh DownloadConfig, including whether
                // Wi-Fi is required and whether callbacks move to the UI thread.
                val downloadConfig = DownloadConfig()
                val downloadTask = DownloadTask.Builder(url, downloadFile.parentFile)
                        .setFilename(downloadFile.name)
                        .setWifiRequired(downloadConfig.wifiRequired)
                        .setSyncBufferIntervalMillis(downloadConfig.syncBufferIntervalMillis)
                        .setSyncBufferSize(downloadConfig.syncBufferSize)
                        .setFlushBufferSize(downloadConfig.flushBufferSize)
                        .setReadBufferSize(downloadConfig.readBufferSize)
                        .setPriority(downloadConfig.priority)
                        .setMinIntervalMillisCallbackProcess(downloadConfig.minIntervalMillisCallbackProcess)
                        .setAutoCallbackToUIThread(downloadConfig.autoCallbackToUIThread)
                        .setConnectionCount(downloadConfig.connectionCount)
                        .build()
                // Bridges okdownload's DownloadListener1 to downloadCallback. TaskEndCause.valueOf
                // and RetryCause.valueOf require each okdownload cause name to exist in those
                // enums, or they throw IllegalArgumentException.
                downloadTask.enqueue(object : com.liulishuo.okdownload.core.listener.DownloadListener1() {
                    override fun taskStart(downloadTask: DownloadTask, model: Listener1Assist.Listener1Model) {
                        downloadCallback.onTaskStart(downloadTask.file)
                    }
                    override fun taskEnd(downloadTask: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
                        downloadCallback.onTaskEnd(downloadTask.file, TaskEndCause.valueOf(cause.name), realCause)
                    }
                    override fun progress(downloadTask: DownloadTask, currentOffset: Long, totalLength: Long) {
                        downloadCallback.onProgress(downloadTask.file, currentOffset, totalLength)
                    }
                    override fun connected(downloadTask: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
                        println()
                    }
                    override fun retry(downloadTask: DownloadTask, cause: ResumeFailedCause) {
                        downloadCallback.onRetry(downloadTask.file, cn.com.talletia.framework.data.utils.RetryCause.valueOf(cause.name))
                    }
                })
            } else {
                // 3. 提示下载
                Log.i("[DOWNLOAD] not wifi.")
                // Without Wi-Fi and the preference, the user only gets the prompt; any download is
                // left to the dialog.
                showDialogInner(activity, response)
            }
        }
    }

    /**
     * Always creates a dialog, but shows and fills it only for a live activity; otherwise an
     * unattached dialog is returned. showNow commits synchronously, so refreshData runs on a
     * fragment that is already attached.
     */
    internal fun showDialogInner(activity: FragmentActivity?, response: AppVersionResponse): AppUpdateDialog {
        Log.i("Alert update dialog. host is $activity")
        val appUpdateDialog = AppUpdateDialog()
        if(activity != null && !activity.isDestroyed) {
            appUpdateDialog.showNow(activity.supportFragmentManager, AppUpdateDialog::class.java.simpleName)
            appUpdateDialog.refreshData(response)
        }
        return appUpdateDialog
    }

    /**
     * Only checkNewVersion subscriptions are cleared. Maybes from checkVersionOnly and okdownload
     * tasks already queued are not affected.
     */
    override fun onDestroy() {
        disposable.clear()
    }
}
