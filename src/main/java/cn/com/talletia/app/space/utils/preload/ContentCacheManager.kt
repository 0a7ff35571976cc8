/*
 * Preloads content pages and static script files into on-disk caches so they can be served later
 * without a network fetch. Callers pass content items, messages or static-file lists. Each entry
 * becomes a URL that is checked against cache files under the pages directory and against
 * runnableSet, then queued on a fixed thread pool as a ContentCacheRunnable or
 * ContentJsCacheRunnable. Two lazily built OkHttp clients supply 100 MB and 30 MB disk caches in
 * pages/ and pages/static/, plus a cookie jar that sends login and language cookies. The preload
 * switch lives in MMKV, and enough render failures turn it off for good.
 */
package cn.com.talletia.app.space.utils.preload

import android.util.Pair
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.android.util.PhoneUtils
import cn.com.talletia.app.base.data.eventbus.ZTELiveEventBus
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.entity.netentity.ContentSearchInfo
import cn.com.talletia.app.space.entity.netentity.SpaceAtMeInfo
import cn.com.talletia.app.space.entity.netentity.SpaceDynamicInfo
import cn.com.talletia.app.space.entity.netentity.SpaceEditInfo
import cn.com.talletia.app.space.entity.netentity.SpaceLatestInfo
import cn.com.talletia.app.space.entity.netentity.SpaceVisitInfo
import cn.com.talletia.app.space.entity.netentity.response.ContentStaticResponse
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.utils.FileUtil
import cn.com.talletia.app.space.utils.FileUtil.getTextFromFile
import cn.com.talletia.app.space.utils.FileUtil.isFileExist
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.constant.DataConstant
import cn.com.talletia.business.messagecard.MessageServiceId
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.ztesearch.old.utils.StringUtils
import cn.com.talletia.ztesearch.old.utils.StringUtils.getMD5Str
import com.google.gson.JsonObject
import java.io.File
import java.text.MessageFormat
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * <Description> 内容缓存管理器 <br>
 */
object ContentCacheManager {
    private const val TAG = "ContentCacheManager"
    /**
     * Milliseconds, so 60,000; each of the three client timeouts converts it with toLong and
     * TimeUnit.MILLISECONDS.
     */
    private const val TIME_OUT = 1000 * 60//超时 60s
    private const val CONTENT_CACHE_SIZE = 1024 * 1024 * 100//缓存文件大小 100MB
    private const val JS_CACHE_SIZE = 1024 * 1024 * 30//缓存文件大小 30MB

    /**
     * Held only in memory, so the failure count starts again at zero on each process start; only
     * openPreload is persisted.
     */
    private var renderFailCount = 0

    /**
     * Set in the first init block, before the second block sizes the pool with it. Kotlin runs
     * init blocks in textual order, and a pool size of 0 would make newFixedThreadPool throw
     * IllegalArgumentException.
     */
    private var threadCore: Int = 0;

    var openPreload = true

    /**
     * Volatile so a write on one thread is visible to other threads; each submit that passes the
     * openPreload check resets it to false.
     */
    @Volatile
    var abandonPageCache: Boolean = false


    init {
        // Defaults to true and is only switched off through reportRenderFail, which writes the
        // same key and store.
        openPreload = MmkvUtils.getBoolean("content_preload",true,"space.mmkv")
        SpaceLogger.i(TAG, "initial preload:$openPreload")
        threadCore = Runtime.getRuntime().availableProcessors()
        SpaceLogger.d(TAG, "preload threadCore:$threadCore")
    }

    var ICENTER_PAGE_DIR: String
    var ICENTER_PAGE_STATIC_DIR: String

    private lateinit var contentClient: OkHttpClient
    var executor: ExecutorService
    private lateinit var jsClient: OkHttpClient
    var runnableSet: MutableSet<String>

    init {
        // Ends with a slash so file names can be appended directly; this is the same directory the
        // content client's OkHttp cache writes to.
        ICENTER_PAGE_DIR = "${BaseApp.instance.getExternalFilesDir(null)?.absolutePath}/pages/"
        ICENTER_PAGE_STATIC_DIR = "${ICENTER_PAGE_DIR}static/"
        SpaceLogger.d(TAG, "preload path:$ICENTER_PAGE_DIR")
        executor = Executors.newFixedThreadPool(threadCore)
        // Holds URLs already handed to the pool; needUpdatePage and startCacheUrls consult it so a
        // URL in flight is not queued again.
        runnableSet = HashSet()
    }

    /**
     * Built on first access from the shared default client via newBuilder, then reused; its 100 MB
     * (104,857,600 bytes) cache is rooted at the same pages directory.
     */
    val okHttpClient: OkHttpClient get() {
        if (::contentClient.isInitialized) {
            return contentClient
        }
        val builder = DefaultOkHttpClient.httpClient.value.newBuilder()
        builder.connectTimeout(TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
        builder.writeTimeout(TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
        builder.readTimeout(TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
        builder.cache(Cache(File(BaseApp.instance.getExternalFilesDir(null), "pages"), CONTENT_CACHE_SIZE.toLong()))
        builder.cookieJar(MyCookieJar())
        contentClient = builder.build()
        return contentClient
    }

    /**
     * Same construction as okHttpClient, but its 30 MB cache sits under pages/static, which is
     * where startCacheUrls looks for script files.
     */
    val jsOkHttpClient: OkHttpClient get() {
        if (::jsClient.isInitialized) {
            return jsClient
        }
        val builder = DefaultOkHttpClient.httpClient.value.newBuilder()
        builder.connectTimeout(TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
        builder.writeTimeout(TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
        builder.readTimeout(TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
        builder.cache(Cache(File(BaseApp.instance.getExternalFilesDir(null), "pages/static"), JS_CACHE_SIZE.toLong()))
        builder.cookieJar(MyCookieJar())
        jsClient = builder.build()
        return jsClient
    }

    fun clearPageCache(contentId: String, commentId: String = "0", spaceId: String) {
        // Formats the URL exactly as submit does (contentId, commentId, spaceId, locale language),
        // so the MD5 names match the files submit created.
        clearPageCache(MessageFormat.format(DataConstant.CONTENT_CACHE_URL, contentId, commentId, spaceId, Languages.getLocaleLanguage().language))
    }

    fun clearPageCache(cacheUrl: String?) {
        // The .0 and .1 entries and their .tmp variants follow the file layout of OkHttp's disk
        // cache for a key, while .conf holds the JSON read by needUpdatePage and
        // isConfigTokenValid.
        val md5 = getMD5Str(cacheUrl)
        val sConf = "$ICENTER_PAGE_DIR$md5.conf"
        val s0 = "$ICENTER_PAGE_DIR$md5.0"
        val s1 = "$ICENTER_PAGE_DIR$md5.1"
        val s00 = "$ICENTER_PAGE_DIR$md5.0.tmp"
        val s11 = "$ICENTER_PAGE_DIR$md5.1.tmp"
        FileUtil.deleteFile(sConf)
        FileUtil.deleteFile(s0)
        FileUtil.deleteFile(s1)
        FileUtil.deleteFile(s00)
        FileUtil.deleteFile(s11)
    }

    fun clearCache() {
        FileUtil.deleteFilesInDirectory(ICENTER_PAGE_STATIC_DIR)
        FileUtil.deleteFilesInDirectory(ICENTER_PAGE_DIR)
    }

    /**
     * 添加一条缓存任务
     */
    fun submit(spaceId: String, contentId: String, commentId: String = "0", currentVersion: String, mobileViewPermission: Boolean) {
        // This overload decides by cached version and permission; the other overload only checks
        // whether cache files exist.
        if (!openPreload) return
        abandonPageCache = false
        val url = MessageFormat.format(DataConstant.CONTENT_CACHE_URL, contentId, commentId, spaceId, Languages.getLocaleLanguage().language)
        // The first flag means refetch and the second means notify listeners. For example, a page
        // already queued gives (false, false) and nothing happens.
        val needUpdate = needUpdatePage(url, currentVersion, mobileViewPermission)
        SpaceLogger.d(TAG, "contentId[$contentId] needUpdate[${needUpdate.first}] needReload[${needUpdate.second}]")
        if (needUpdate.first) {
            // Stale files are removed before queuing so isCacheExists reports false until the
            // runnable has written a new entry.
            clearPageCache(url)
            executor.submit(ContentCacheRunnable(spaceId, contentId, url, 0))
            runnableSet.add(url)
            if (needUpdate.second) {
                SpaceLogger.d(TAG, "postEvent type:${EnumEventType.CONTENT_UPDATE} contentId:$contentId")
                // Posted only when an existing cache was judged outdated, so an open page can
                // reload; a first-time fetch posts nothing.
                ZTELiveEventBus.post(SpaceEvent(EnumEventType.CONTENT_UPDATE, mapOf("contentId" to contentId)))
            }
        }
    }

    /**
     * Lighter variant: no version, permission or runnableSet check and no event, so it queues
     * again whenever any of the three files is missing.
     */
    fun submit(spaceId: String, contentId: String, commentId: String = "0") {
        if (!openPreload) return
        abandonPageCache = false
        val url = MessageFormat.format(DataConstant.CONTENT_CACHE_URL, contentId, commentId, spaceId, Languages.getLocaleLanguage().language)
        if (!isCacheExists(url)) {
            clearPageCache(url)
            executor.submit(ContentCacheRunnable(spaceId, contentId, url, 0))
            runnableSet.add(url)
        }
    }

    /**
     * 返回 (是否需要更新缓存, 是否需要通知页面重新加载)
     */
    private fun needUpdatePage(cacheUrl: String, currentVersion: String, mobileViewPermission: Boolean): Pair<Boolean, Boolean> {
        // A URL already queued is never reported as needing work, whatever the version says.
        if (runnableSet.contains(cacheUrl)) return Pair(false, false)
        if (isCacheExists(cacheUrl)) {
            try {
                val sConf = "$ICENTER_PAGE_DIR${getMD5Str(cacheUrl)}.conf"
                // A missing or empty .conf yields "", and JSONObject("") throws JSONException; the
                // catch then falls through to (true, false).
                val cacheConfig = getTextFromFile(sConf) ?: ""
                SpaceLogger.d(TAG, "cacheConfig[$cacheConfig]")
                SpaceLogger.d(TAG, "currentConfig[{'currentVersion':$currentVersion,'token':${getMD5Str(AccountApiUtils.getSSOToken(BaseApp.instance))}}]")
                val jsonObject = JSONObject(cacheConfig)
                val cacheVersion = jsonObject.getString("currentVersion")
                // Example: current "12" against cached "10" gives 12 > 10, so (true, true). Losing
                // mobileViewPermission forces the same refresh even when the versions match.
                if (getVersionValue(currentVersion) > getVersionValue(cacheVersion) || !mobileViewPermission) {
                    return Pair(true, true)
                }
                return Pair(false, false)
            } catch (e: Exception) {
                e.printStackTrace()
                SpaceLogger.e(TAG, e.toString())
            }
        }
        // Reached when no complete cache exists or its config could not be parsed; the page is
        // fetched but no update event is sent.
        return Pair(true, false)
    }

    /**
     * Empty maps to -1, so any numeric version beats an empty one. A non-numeric string throws
     * NumberFormatException, which needUpdatePage catches.
     */
    private fun getVersionValue(versionString: String): Long {
        return if (StringUtils.isEmpty(versionString)) {
            -1
        } else {
            versionString.toLong()
        }
    }

    fun submitNodeTree(mNodeList: List<ContentNodeInfo>?, spaceId: String) {
        // A null id throws at the !! and stops the remaining items in the list from being
        // submitted.
        mNodeList?.forEach { ContentCacheManager.submit(spaceId, it.id!!, "0") }
    }

    fun submitLatestList(mLatestList: MutableList<SpaceLatestInfo>?, spaceId: String) {
        // Only entries whose type is "CONTENT" are pages worth preloading; other latest-list types
        // are skipped.
        mLatestList?.filter { it.getType() == "CONTENT" }?.forEach { ContentCacheManager.submit(spaceId, it.id!!, "0") }
    }

    fun submitAtMeList(mAtList: MutableList<SpaceAtMeInfo>?) {
        mAtList?.forEach {
            // The item's own commentId goes into the URL, so the same content with different
            // comments caches under different keys.
            ContentCacheManager.submit(it.spaceId!!, it.contentId!!, it.commentId!!)
        }
    }

    fun submitDynamicList(mDynamicList: MutableList<SpaceDynamicInfo>?) {
        mDynamicList?.forEach {
            ContentCacheManager.submit(it.spaceId!!, it.contentId!!, "0")
        }
    }

    fun submitEditList(mEditList: MutableList<SpaceEditInfo>?) {
        mEditList?.forEach { ContentCacheManager.submit(it.spaceId!!, it.contentId!!, "0") }
    }

    fun submitVisitList(mVisitList: MutableList<SpaceVisitInfo>?) {
        mVisitList?.forEach { ContentCacheManager.submit(it.spaceId!!, it.contentId!!, "0") }
    }

    fun submitSearchContentList(contentInfoList: MutableList<ContentSearchInfo>?) {
        contentInfoList?.forEach { ContentCacheManager.submit(it.space_id!!, it.id!!, "0") }
    }

    fun submitMessageList(messageList: List<String>) {
        try {
            // The whole batch sits in one try, and toList parses every message before any submit.
            // One malformed message or a missing key therefore means none of the batch is
            // submitted.
            messageList.asSequence()
                    .map { JSONObject(it) }
                    .map { it.getJSONObject("msg_body") }
                    .filter { it.get("service_id") != null && it.get("service_id") == MessageServiceId.CONTENT_SYS.value }
                    .map { it.getJSONObject("src_param") }
                    .map { it.getJSONObject("share_param") }
                    .toList().forEach {
                        ContentCacheManager.submit(it.getString("space_id"), it.getString("content_id"), "0")
                    }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isCacheExists(cacheUrl: String): Boolean {
        val md5 = getMD5Str(cacheUrl)
        // All three files must be present; a lone .conf or a partly written entry counts as no
        // cache.
        return isFileExist("$ICENTER_PAGE_DIR$md5.conf") && isFileExist("$ICENTER_PAGE_DIR$md5.0") && isFileExist("$ICENTER_PAGE_DIR$md5.1")
    }

    fun isConfigFileExists(cacheUrl: String?): Boolean {
        return isFileExist("$ICENTER_PAGE_DIR${getMD5Str(cacheUrl)}.conf")
    }

    /**
     * This has a side effect: a token mismatch or an unreadable config deletes that page's cache
     * files before returning false.
     */
    fun isConfigTokenValid(cacheUrl: String?): Boolean {
        try {
            val sConf = "$ICENTER_PAGE_DIR${getMD5Str(cacheUrl)}.conf"
            val cacheConfig = getTextFromFile(sConf) ?: ""
            val jsonObject = JSONObject(cacheConfig)
            val cacheToken = jsonObject.getString("token")
            // The stored value is compared with the MD5 of the current SSO token, so a login
            // change invalidates every page on its next check.
            val currentToken = getMD5Str(AccountApiUtils.getSSOToken(BaseApp.instance))
            SpaceLogger.d(TAG, "cacheToken[$cacheToken] currentToken[$currentToken]")
            if (cacheToken == currentToken) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SpaceLogger.e(TAG, e.toString())
        }
        clearPageCache(cacheUrl)
        return false
    }

    fun submitStaticFile(url: String?) {
        // Unlike submitStaticFiles, this does not check openPreload first.
        startCacheUrls(url)
    }

    fun submitStaticFiles(response: ContentStaticResponse) {
        if (!openPreload) return
        //打开多线程异步任务执行
        val app = response.APP
        val dom = response.DOM_POLYFILL
        val iconfont = response.ICONFONT
        val manifest = response.MANIFEST
        val vendor = response.VENDOR
        val system = response.SYSTEMJS
        val polyfill = response.SYSTEM_POLYFILLS
        val dll = response.DLL_ICENTER_CORE_LIB
        // Each field may hold a comma-separated list or be null; startCacheUrls ignores null.
        startCacheUrls(app)
        startCacheUrls(dom)
        startCacheUrls(iconfont)
        startCacheUrls(manifest)
        startCacheUrls(vendor)
        startCacheUrls(system)
        startCacheUrls(polyfill)
        startCacheUrls(dll)
    }

    private fun startCacheUrls(urls: String?) {
        if (urls == null) {
            return
        }
        // Example: "/js/app.js,/js/lib.js" is split into two items, and each is resolved and
        // queued on its own.
        val urlArray = urls.split(",".toRegex()).toTypedArray()
        urlArray.forEach { item ->
            val url = if (item.startsWith(DataConstant.SSR_BASE_URL)) {
                item
            } else {
                // A relative item loses its first character, normally the leading slash, so
                // "/static/a.js" becomes SSR_BASE_URL + "static/a.js".
                DataConstant.SSR_BASE_URL + item.substring(1)
            }
            val path = getMD5Str(url) + ".0"
            // Only the .0 entry file is checked in the static directory; a URL already in
            // runnableSet is also skipped.
            if (!isFileExist("$ICENTER_PAGE_STATIC_DIR$path") && !runnableSet.contains(url)) {
                executor.submit(ContentJsCacheRunnable(url, 0))
                runnableSet.add(url)
            }
        }
    }

    /**
     * Each failure drops that page's cache. On the sixth failure (count > 5), the whole cache is
     * wiped and preloading is disabled.
     */
    fun reportRenderFail(contentId: String, commentId: String = "0", spaceId: String) {
        clearPageCache(contentId,commentId,spaceId)
        renderFailCount += 1
        SpaceLogger.d(TAG, "renderFailCount:$renderFailCount")
        if (renderFailCount > 5) {
            clearCache()
            SpaceLogger.i(TAG, "close preload")
            openPreload = false
            // Persisting the flag keeps preloading off after a restart, because the first init
            // block reads this key.
            MmkvUtils.put("content_preload", openPreload,"space.mmkv")
            val trackAgentManager = TrackAgentManager.getInstance()
            if (trackAgentManager != null) {
                val trackId = BaseApp.instance.getString(R.string.track_wiki_preload_close)
                val json = JsonObject()
                json.addProperty("space_id",spaceId)
                json.addProperty("content_id",contentId)
                trackAgentManager.addWithCustomDataTrackAgent("EVENT_CONTENT_PRELOAD_CLOSE", trackId, "/iCenter/Wiki/", json)
            }
        }

    }

    /**
     * Stores no cookies, since saveFromResponse only logs. loadForRequest builds four host-only
     * cookies fresh for every request from the current account and locale, with null account
     * values sent as empty strings.
     */
    class MyCookieJar : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            SpaceLogger.d(TAG, "cookies url: $url")
            for (coo in cookies) {
                SpaceLogger.d(TAG, "cookies: ${coo.name}")
            }
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            val result = mutableListOf<Cookie>()
            result.add(Cookie.Builder().hostOnlyDomain(url.host).name("ICENTERSSOLoginName").value(AccountApiUtils.getCurrUserNo() ?: "").build())
            result.add(Cookie.Builder().hostOnlyDomain(url.host).name("ICENTERSSOToken").value(AccountApiUtils.getSSOToken(BaseApp.instance) ?: "").build())
            result.add(Cookie.Builder().hostOnlyDomain(url.host).name("PORTALLanguage").value(Languages.getLocaleLanguage().language).build())
            result.add(Cookie.Builder().hostOnlyDomain(url.host).name("HybridApp").value("icenter-android-${PhoneUtils.getVersion(BaseApp.instance)}").build())
            return result
        }
    }
}
