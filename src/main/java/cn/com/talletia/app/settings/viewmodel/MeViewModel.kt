/*
 * Loads user details from MeRepository inside viewModelScope and publishes a successful result's
 * bo to userDetail for observers. An unsuccessful response or a thrown exception is only logged
 * through SettingLogger, so userDetail keeps its earlier value. userService is resolved once,
 * lazily, through an ARouter path, and the class it finds is logged; userName and company start as
 * empty strings.
 */
package cn.com.talletia.app.settings.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.settings.repository.MeRepository
import cn.com.talletia.app.settings.response.UserDetailResponse
import cn.com.talletia.app.settings.utils.SettingLogger
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.account.AccountInterface

import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.coroutines.launch

/**
 * 实现账号信息的加载
 */
class MeViewModel : BaseViewModel<MeRepository>(MeRepository()) {

    companion object {
        const val TAG = "MeViewModel"
    }

    var supplierFlavor = false
        private set

    val context = BaseApp.getInstance()

    // 通过路由获取账号服务
    private val userService: AccountInterface by lazy {
        val obj = ARouter.getInstance()
            .build("/cn_com_talletia_app_account/accountService").navigation()
        // Logs the resolved class name, or "null" when routing returned nothing, together with
        // TraceUtil.of(6) output.
        val className = obj?.javaClass?.simpleName ?: "null"
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_app_account/accountService = $className, ${
                TraceUtil.of(6)
            }"
        )
        // The cast throws on first access if the route yields nothing or a type that is not
        // AccountInterface.
        obj as AccountInterface
    }

    // 用户名(ready：准备就绪)
    val userName = MutableLiveData("")

    // 企业名(ready：准备就绪)
    val company = MutableLiveData("")

    // 用户详情
    val userDetail = MutableLiveData<UserDetailResponse>()

    // 加载账户相关信息
    fun loadAccountInfo() {
        viewModelScope.launch {
            try {
                repository.getUserDetail().let {
                    if (it.isSuccess) {
                        // postValue delivers the value on the main thread later, so reading
                        // userDetail.value right after this may still give the old detail.
                        userDetail.postValue(it.bo)
                    } else {
                        SettingLogger.e(TAG, "loadAccountInfo error：${it.code?.msg}")
                    }
                }
            } catch (exception: Exception) {
                SettingLogger.e(TAG, "loadAccountInfo error：${exception}")
            }
        }
    }
}
