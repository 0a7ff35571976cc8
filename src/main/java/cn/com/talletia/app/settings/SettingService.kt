/*
 * Implements SettingInterface for the settings module and is published through ARouter. It hands
 * out the settings and "me" fragments and starts the settings activities. It also exposes map
 * type, offline mode, image auto-fetch and location flags that live in companion fields. Those
 * fields load from MMKV when the companion first initializes and write back to MMKV on every
 * assignment. init migrates location and map type once from old SharedPreferences keys. Other code
 * registers cache files or directories, which cleanCache deletes on an IO thread before reporting
 * the result on the main thread.
 */
package cn.com.talletia.app.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.settings.data.DebugInfoManager
import cn.com.talletia.app.settings.ui.MeFragment
import cn.com.talletia.app.settings.ui.SettingAboutActivity
import cn.com.talletia.app.settings.ui.SettingActivity
import cn.com.talletia.app.settings.ui.SettingBugReportActivity
import cn.com.talletia.app.settings.ui.SettingFaceAuthActivity
import cn.com.talletia.app.settings.ui.SettingGeneralActivity
import cn.com.talletia.app.settings.ui.SettingMainFragment
import cn.com.talletia.app.settings.ui.SettingViewBigPicActivity
import cn.com.talletia.commons.deleteDir
import cn.com.talletia.framework.data.utils.SharedPreferenceUtil
import cn.com.talletia.router.settings.SettingInterface

import com.alibaba.android.arouter.facade.annotation.Route

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.util.Collections

import me.yokeyword.fragmentation.ISupportFragment

import org.jetbrains.anko.startActivity

/**
 * ARouter resolves this service by this path string, so lookups must use exactly the same path.
 */
@Route(path = "/cn_com_talletia_settings/settingService")
class SettingService: SettingInterface {

    override fun getSettingsFragment(index: Int): ISupportFragment {
        return SettingMainFragment.newInstance(index)
    }

    override fun getMeFragment(index: Int): ISupportFragment {
        return MeFragment.newInstance(index)
    }

    /**
     * The context argument is unused; initialization only runs the one-time migration.
     */
    override fun init(context: Context?) {
        loadOldSettings()
    }
    /**
     * 为了兼容旧版本SharedPreference的设置，需要在启动之后加载旧版本的设置
     */
    private fun loadOldSettings() {
        // The migration marker lives in default SharedPreferences, not in MMKV.
        val pref = PreferenceManager.getDefaultSharedPreferences(BaseApp.instance)

        // Once OLD_SETTINGS is stored as true, later starts skip the migration entirely.
        if (!pref.getBoolean(OLD_SETTINGS, false)) {
            // Old keys are prefixed with the current user number; for user number 1001 they are
            // "1001_location" and "1001_map".
            val empNo = AccountApiUtils.getCurrUserNo()

            // 定位设置，老版本使用SharedPreference存储，私有
            val oldLocationKey = "${empNo}_location"
            val location = SharedPreferenceUtil.getBooleanConfig(oldLocationKey, false)
            // 地图设置，老版本也使用SharedPreference存储，可见
            val oldMapTypeKey = "${empNo}_map"
            val mapType = pref.getInt(oldMapTypeKey, DEFAULT_MAP_TYPE)

            // Values are copied only when one differs from its default, meaning location is true
            // or the map is oversea. If both are still defaults (false and MAP_CHINA), nothing is
            // written, the marker stays false, and the check repeats on the next init.
            if (location || (mapType == MAP_OVERSEA)) {
                // Assigning through the companion setters also persists each value to MMKV.
                SettingService.location = location
                SettingService.mapType = mapType
                // commit writes synchronously, so the marker is on disk before init returns.
                pref.edit().putBoolean(OLD_SETTINGS, true).commit()
            }
        }
    }

    override fun onDestroy() {
        // Disposing also ends any cleanCache work still pending. The disposable is shared in the
        // companion, and RxJava disposes anything later added to an already disposed
        // CompositeDisposable immediately, so a cleanup started after this call never reports
        // back.
        compositeDisposable.dispose()
    }

    /**
     * The getters here return the in-memory companion values and do not re-read MMKV.
     */
    override fun isOfflineMode(): Boolean {
        return offlineMode
    }

    override fun isAutoLoadImage(): Boolean {
        return autoFetchImage
    }

    override fun isLocation(): Boolean {
        return location
    }

    /**
     * This is a set, so registering the same File twice keeps only one entry.
     */
    override fun registerCache(cacheDirOrFile: File) {
        cacheList.add(cacheDirOrFile)
    }

    override fun logDebugMsg(simpleMsg: String, detail: String, content: String?) {
        DebugInfoManager.enqueue(simpleMsg, detail, content)
    }

    override fun openLogReportActivity(activity: Activity) {
        activity.startActivity<SettingBugReportActivity>()
    }

    override fun openViewBigPicActivity(activity: Activity, headUrl: String, empNo: String) {
        // The employee number is passed under the extra key "empId".
        activity.startActivity<SettingViewBigPicActivity>("headUrl" to headUrl, "empId" to empNo)
    }

    override fun openGeneralSettingActivity(activity: Activity) {
        activity.startActivity<SettingGeneralActivity>()
    }

    override fun openSettingActivity(activity: Activity) {
        activity.startActivity<SettingActivity>()
    }

    override fun startFaceSetting() {

        // The application context has no activity task, so FLAG_ACTIVITY_NEW_TASK is required;
        // starting an activity from a non-Activity context without it throws.
        val intent = Intent(BaseApp.instance, SettingFaceAuthActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        BaseApp.instance.startActivity(intent)
    }

    override fun openSettingAbout(activity: Activity) {
        activity.startActivity<SettingAboutActivity>()
    }

    companion object {

        const val OLD_SETTINGS = "old_settings"
        const val MAP_CHINA = 0
        const val MAP_OVERSEA = 1
        const val DEFAULT_MAP_TYPE = MAP_CHINA
        const val GENERAL_SETTING_MAP = "setting_map_type"
        const val GENERAL_SETTING_OFFLINE_MODE = "setting_offline_mode"
        const val GENERAL_SETTING_AUTO_FETCH_IMAGE = "setting_auto_fetch_image"
        const val GENERAL_SETTING_LOCATION = "setting_location"
        /**
         * Each setter writes MMKV first and then updates the cached field.
         */
        var mapType: Int = MmkvUtils.getInt(GENERAL_SETTING_MAP, DEFAULT_MAP_TYPE)
            set(value) {
                MmkvUtils.put(GENERAL_SETTING_MAP, value)
                field = value
            }

        var offlineMode: Boolean = MmkvUtils.getBoolean(GENERAL_SETTING_OFFLINE_MODE)
            set(value) {
                MmkvUtils.put(GENERAL_SETTING_OFFLINE_MODE, value)
                field = value
            }

        var autoFetchImage: Boolean = MmkvUtils.getBoolean(GENERAL_SETTING_AUTO_FETCH_IMAGE)
            set(value) {
                MmkvUtils.put(GENERAL_SETTING_AUTO_FETCH_IMAGE, value)
                field = value
            }

        var location: Boolean = MmkvUtils.getBoolean(GENERAL_SETTING_LOCATION)
            set(value) {
                MmkvUtils.put(GENERAL_SETTING_LOCATION, value)
                field = value
            }

        /**
         * The set is wrapped as synchronized so registerCache can be called from any thread.
         */
        val cacheList: MutableSet<File> = Collections.synchronizedSet(mutableSetOf())

        fun cleanCache(callback: (Boolean) -> Unit) {

            // The deletion runs on Schedulers.io(), and the callback runs on the Android main
            // thread.
            compositeDisposable.add(Single.create<Boolean> {
                try {
                    // If deleteDir throws an IOException, the remaining entries are not deleted,
                    // the set is not cleared, and the Single errors.
                    cacheList.forEach { deleteDir(it) }
                    cacheList.clear()
                    it.onSuccess(true)
                } catch (e: IOException) {
                    it.onError(e)
                }
            }.compose { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
                    .subscribe { t: Boolean, throwable: Throwable? ->
                        callback(throwable == null && t)
                    })
        }

        private val compositeDisposable = CompositeDisposable()

    }

}
