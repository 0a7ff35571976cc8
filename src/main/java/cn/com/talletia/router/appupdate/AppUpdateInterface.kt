/*
 * Declares an app update service with two checks: checkNewVersion reports progress as LiveData of
 * AppUpdateStatus for an optional activity, while checkVersionOnly returns a Maybe<String> and may
 * throw NameNotFoundException or IOException. Both default to AppUpdateConfig().
 */
package cn.com.talletia.router.appupdate

import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import cn.com.talletia.framework.base.IBaseServiceInterface
import io.reactivex.Maybe
import java.io.IOException

interface AppUpdateInterface : IBaseServiceInterface {
    /**
     * 检查更新
     */
    fun checkNewVersion(
        activity: FragmentActivity?,
        appId: String,
        config: AppUpdateConfig = AppUpdateConfig(),
        showToast: Boolean = true
    ): LiveData<AppUpdateStatus>


    /**
     * 仅检测是否有新版本
     */
    @Throws(PackageManager.NameNotFoundException::class, IOException::class)
    fun checkVersionOnly(
        force: Boolean,
        appId: String,
        config: AppUpdateConfig = AppUpdateConfig()
    ): Maybe<String>

    /**
     * The result is nullable, so callers must handle null.
     */
    fun queryServerId(appId: String): String?

}
