/*
 * Routed implementation of SignInterface built on SignHelper and the sign activities. Most methods
 * create a fresh MutableLiveData and wrap it in a SignResultCallback handed to SignHelper or an
 * activity launcher. They return it as read-only LiveData, so callers observe a result posted
 * later. Configuration and disposal go through SignHelper.
 */
package cn.com.talletia.android.sign.arouter

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.android.sign.config.SignHelper
import cn.com.talletia.android.sign.view.SignHistoryActivity
import cn.com.talletia.android.sign.view.SignHistoryDetailActivity
import cn.com.talletia.android.sign.view.SignLatestDetailActivity
import cn.com.talletia.android.sign.view.SignServiceListActivity
import cn.com.talletia.router.sign.SignConfig
import cn.com.talletia.router.sign.SignInterface
import cn.com.talletia.router.sign.SignResult

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * ARouter registers this class under this path, so callers look the service up by the string
 * instead of referencing the class.
 */
@Route(path = "/cn_com_talletia_sign/SignService")
class SignService:SignInterface {
    /**
     * appId is set on SignHelper's config before configBlock runs, so the block sees it and can
     * still overwrite it.
     */
    override fun config(appId: String, configBlock: (SignConfig) -> Unit) {
        val config = SignHelper.config
        config.appId = appId
        configBlock(config)
    }
    override fun signCheck(context: Context, account: String): LiveData<SignResult> {
        val result = MutableLiveData<SignResult>()
        // The LiveData is returned empty; it gets a value only when SignHelper invokes the
        // callback.
        SignHelper.check(context, account, SignResultCallback(result))
        return result
    }

    override fun signUpdateAppId(context: Context, account: String): LiveData<SignResult> {
        val result = MutableLiveData<SignResult>()
        SignHelper.initAppId(context, account)
        return result
    }

    override fun showSignHistory(ac: Activity): LiveData<SignResult> {
        val result = MutableLiveData<SignResult>()
        SignHistoryActivity.startActivity(ac,SignResultCallback(result))
        return result
    }

    override fun showSignDetail(ac: Activity): LiveData<SignResult> {
        val result = MutableLiveData<SignResult>()
        SignHistoryDetailActivity.startActivity(ac,null,null,SignResultCallback(result))
        return result
    }

    /**
     * Unlike the other launchers, this creates no callback or LiveData, so nothing reports back to
     * the caller.
     */
    override fun showPrivacyDetailByFromArea(ac: Activity, fromArea: String,appId:String) {
        SignLatestDetailActivity.startActivity(ac,fromArea,appId)
    }

    override fun checkStatusAndSign(context: Context, account: String): LiveData<SignResult> {
        val result = MutableLiveData<SignResult>()
        // Same flow as signCheck, except needSign = true is passed to SignHelper.check.
        SignHelper.check(context, account, SignResultCallback(result),needSign = true)
        return result
    }

    /**
     * cancel and onDestroy both end in SignHelper.dispose.
     */
    override fun cancel() {
       SignHelper.dispose()
    }

    override fun showListHistoryByFromArea(ac: Activity, fromArea: String): LiveData<SignResult> {
        val result = MutableLiveData<SignResult>()
        SignServiceListActivity.startActivity(ac,fromArea,SignResultCallback(result))
        return result
    }

    override fun onDestroy() {
        SignHelper.dispose()
    }

    override fun init(context: Context?) {
    }
}
