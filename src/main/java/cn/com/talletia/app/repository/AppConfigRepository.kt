/*
 * Keeps the app configuration in three tiers: an in-memory LiveData value, a local store and a
 * remote source, plus an index of its detail entries by module code. loadAppConfig picks a tier
 * inside an Observable: the memory copy if its language matches the device language, else the
 * local store, else the server. A server result is set on LiveData, tagged with the current
 * language, indexed, emitted, then saved locally after old entries are cleared. setAppConfig
 * rebuilds the module index under a lock and posts the config, so getModuleConfig and
 * isModuleAvailable read whatever was last set. The synchronous getters never reach the server.
 */
package cn.com.talletia.app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.AppConfig
import cn.com.talletia.app.AppConfigLogger
import cn.com.talletia.app.datasource.AppConfigDataLocalSource
import cn.com.talletia.app.datasource.AppConfigDataRemoteSource
import cn.com.talletia.framework.base.mvvm.repository.BaseRepository
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 应用配置数据 Repository.
 */
object AppConfigRepository : BaseRepository<AppConfigDataLocalSource, AppConfigDataRemoteSource>(
    AppConfigDataLocalSource(),
    AppConfigDataRemoteSource()
) {
    const val TAG = "AppConfig"

    var dispose: Disposable? = null
    /**
     * This is the memory tier. It is null until a config is set and again after cleanAppConfig.
     */
    var appConfigLiveData = MutableLiveData<AppConfig?>(null)

    /**
     * Maps modelCode to its detail. It is locked on the map itself and rebuilt as a whole by
     * setAppConfig.
     */
    private val moduleConfig = HashMap<String, AppConfig.Detail>()


    /**
     * 异步方法：感知本地国际化变化
     */
    fun loadAppConfig(withLocal: Boolean = true): Observable<AppConfig?> {
        AppConfigLogger.d("loadAppConfig return async")
        // The lookup runs when the Observable is subscribed, on the subscriber's scheduler;
        // calling this method alone loads nothing.
        return Observable.create { emitter ->
            val localLanType = Languages.getLocalLanType()
            AppConfigLogger.d("[Start] loadAppConfig start: $withLocal,local language: $localLanType,liveData appConfig is:${appConfigLiveData.value}")
            var appConfig: AppConfig? = null
            if (withLocal) {
                appConfig = appConfigLiveData.value
                if (appConfig != null) {
                    AppConfigLogger.d("[Start] loadAppConfig appConfigLiveData language is :${appConfig.language}")
                    // A cached language equal to the device language emits the memory copy with no
                    // I/O; a changed language falls back to the local store.
                    if (localLanType == appConfig.language) {
                        //使用内存缓存
                        emitter.onNext(appConfig)
                        emitter.onComplete()
                    } else {
                        //本地国际化变化时，重新拉取缓存
                        createAppConfigLocalLoadObserver(emitter)
                    }
                }else {
                    createAppConfigLocalLoadObserver(emitter)
                }
            } else {
                // When withLocal is false, both caches are skipped and the server is asked
                // directly.
                createAppConfigRemoveLoadObserver(emitter)
            }
        }
    }


    /**
     * 获取配置,先加载本地缓存,初始化[appConfigLiveData]值
     */
    private fun createAppConfigLocalLoadObserver(emitter: ObservableEmitter<AppConfig?>) =
        localDataSource.loadAppConfig()?.let {
            AppConfigLogger.d("initAppConfigLocal Local exists")
            it.setAppConfig()
            emitter.onNext(it)
            emitter.onComplete()
        } ?:createAppConfigRemoveLoadObserver(emitter)

    /**
     * 请求服务端配置，初始化[appConfigLiveData]值,存储本地缓存。
     */
    private fun createAppConfigRemoveLoadObserver(emitter: ObservableEmitter<AppConfig?>) =
        remoteDataSource.loadAppConfig().observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                AppConfigLogger.d("createAppConfigRemoveLoadObserver::doOnSuccess")
                appConfigLiveData.value = it
            }.observeOn(Schedulers.io()).subscribe({
                AppConfigLogger.d("AppConfig设置的当前语言是：${Languages.getLocalLanType()},获取配置成功：${it}")
                // This language tag is what later lets the memory check in loadAppConfig match.
                it.language = Languages.getLocalLanType()
                it.setAppConfig()
                emitter.onNext(it)
                it?.run {
                    // Old entries are deleted first, so the store holds only this config.
                    localDataSource.deleteAll()
                    localDataSource.save(this)
                }
                emitter.onComplete()
            }, {
                AppConfigLogger.d("获取配置失敗：${it.message},isDisposed:${emitter.isDisposed}")
                // Errors are passed on only while the downstream is still subscribed.
                if (!emitter.isDisposed) {
                    emitter.onError(it)
                }
            }).also { emitter.setDisposable(it) }

    private fun AppConfig?.setAppConfig() {
        AppConfigLogger.d(TAG, "setAppConfig: $this")
        // Clearing and refilling happen inside one lock, so readers never see a half-built index.
        // A null config leaves the index empty, and duplicate modelCodes keep the last entry.
        synchronized(moduleConfig) {
            moduleConfig.clear()
            this?.details?.run {
                moduleConfig.putAll(map {
                    AppConfigLogger.d(TAG, "setAppConfig AppConfig is value =  $it")
                    it.modelCode to it
                })
            }
        }
        // postValue works from any thread but delivers later, so a read made right after this may
        // still see the old value.
        appConfigLiveData.postValue(this)
    }


    /**
     * 同步方法：优先返回内存中的配置，[withLocalCache] 为真且内存为空时读取本地缓存，
     * 注意：同步方法无法感知本地国际化变化
     */
    fun getAppConfig(withLocalCache: Boolean = false): AppConfig? {
        AppConfigLogger.i("AppConfig", "getAppConfig appConfigLiveData.value =  ${appConfigLiveData.value}")
        // The local store is read only when memory is empty. The loaded config is then indexed and
        // posted, though the memory value stays null until that post lands.
        return if (withLocalCache && appConfigLiveData.value == null){
            localDataSource.loadAppConfig()?.run appConfigExists@{
                this.apply {
                    setAppConfig()
                }
            }
        }else{
            appConfigLiveData.value
        }
    }

    fun liveAppConfig(): LiveData<AppConfig?> {
        return appConfigLiveData
    }

    fun getBaseConfig(withLocalCache: Boolean): AppConfig.BasicInfo? =
        if (withLocalCache && appConfigLiveData.value == null){
            localDataSource.loadAppConfig()?.basicInfo
        }else{
            appConfigLiveData.value?.basicInfo
        }


    fun getModuleConfig(moduleCode: String): AppConfig.Detail? {
        synchronized(moduleConfig) {
            AppConfigLogger.d(TAG, "--[getModuleConfig]--,moduleCode is $moduleCode,moduleConfig's value is-->: $moduleConfig")
            if (moduleCode.isNotEmpty() && moduleConfig.containsKey(moduleCode)) {
                return moduleConfig[moduleCode]
            }
            return null
        }
    }

    fun isModuleAvailable(moduleCode: String): Boolean {
        synchronized(moduleConfig) {
            AppConfigLogger.d(
                TAG,
                "--[isModuleAvailable]--,moduleCode is $moduleCode,moduleConfig's value is-->: $moduleConfig",
            )
            if (moduleCode.isNotEmpty() && moduleConfig.containsKey(moduleCode)) {
                // A module counts as available only if its entry exists and isShow() returns 1;
                // every other case gives false.
                return moduleConfig[moduleCode]?.run {
                    isShow() == 1
                } ?: false
            }
            return false
        }
    }

    fun cleanAppConfig(withLocalCache: Boolean = true) {
        AppConfigLogger.d("cleanAppConfig:: ${TraceUtil.of()}")
        // setValue requires the main thread. null.setAppConfig then empties the index and posts
        // null again.
        appConfigLiveData.value = null
        null.setAppConfig()
        if (withLocalCache) {
            localDataSource.deleteAll()
        }
    }

}
