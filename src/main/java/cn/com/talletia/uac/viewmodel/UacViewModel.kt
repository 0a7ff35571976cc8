/*
 * Exposes the dynamic code and countdown from a DataSource and allows a manual refresh at most
 * once per 10 seconds, posting the result or a wait message to messageLiveData. Also opens domain
 * settings through a router-provided service.
 */
package cn.com.talletia.uac.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.com.talletia.framework.base.getString
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.uac.UacInterface
import cn.com.talletia.uac.R

import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.coroutines.launch

class UacViewModel(private val dataSource: DataSource): ViewModel() {
    val dynamicCode = dataSource.dynamicCode
    val countdown = dataSource.countDown
    var lastRefreshTime = 0L
    val messageLiveData = MutableLiveData<String>()

    fun onRefresh() {
        viewModelScope.launch {
            // Example: a tap 4 s after the last accepted one posts the wait message;
            // lastRefreshTime is set before the request, so a failed refresh also starts the
            // window.
            if (lastRefreshTime != 0L && System.currentTimeMillis() - lastRefreshTime < 10_000) {
                messageLiveData.postValue(getString(R.string.please_try_again_later))
                return@launch
            }
            lastRefreshTime = System.currentTimeMillis()
            messageLiveData.postValue(dataSource.refreshCode(false))
        }
    }

    fun startDomainSetting() {
        // The cast below throws if navigation returns null or an object that is not a
        // UacInterface.
        val service = ARouter.getInstance().build("/cn_com_talletia_uac/uacService").navigation()
        val serviceName = service?.javaClass?.simpleName
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_uac/uacService = $serviceName, " + TraceUtil.of(6))
        (service as UacInterface).startDomainSettingActivity()
    }
}
