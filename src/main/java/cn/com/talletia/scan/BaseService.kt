/*
 * Publishes four shared LiveData holders through an ARouter-registered service, so other modules
 * can observe new-message state, bottom-tab visibility, RN home visibility and RN retry clicks; it
 * also hands scan results to ScanResultImpl. The holders live in the companion object, so every
 * instance the router returns exposes the same objects, and init and onDestroy do nothing.
 */
package cn.com.talletia.scan

import android.app.Activity
import android.content.Context

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.router.base.IZTEBaseInterface
import cn.com.talletia.scan.api.impl.ScanResultImpl

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/cn_com_talletia_base/zteBaseService")
class BaseService : IZTEBaseInterface {

    companion object {
        /**
         * 是否有新消息
         */
        val msgLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

        /**
         * 底部tab是否显示
         */
        val showBottomTab: MutableLiveData<Boolean> = MutableLiveData(true)

        /**
         * RN Home是否可见
         */
        val homeLiveData: MutableLiveData<Boolean> = MutableLiveData(true)

        /**
         * rn通过router通知，点击了重试按钮
         */
        val retryClickLiveData: MutableLiveData<Long> = MutableLiveData()
    }

    override fun init(context: Context?) {
    }

    override fun onDestroy() {
    }

    override fun handleResult(activity: Activity, result: String) {
        ScanResultImpl.handleResult(activity, result)
    }

    override fun getMsgLiveData(): MutableLiveData<Boolean> {
        return msgLiveData
    }

    override fun getBTLiveData(): MutableLiveData<Boolean> {
        return showBottomTab
    }

    override fun getHomeLiveData(): MutableLiveData<Boolean> {
        return homeLiveData
    }

    /**转发RN的监听事件--重试*/
    override fun getRnReTryLiveData(): MutableLiveData<Long> {
        // Unlike the three Boolean holders, this one starts with no value, so observers receive
        // nothing until a retry is posted.
        return retryClickLiveData
    }
}
