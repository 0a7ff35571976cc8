/*
 * Receives WeChat SDK callbacks through this activity. On creation it passes its launching intent
 * to the WeChat API with itself as the handler, so a response arrives in onResp. There it is
 * serialized to JSON and handed to the callback held by WeiXinService, and the activity closes.
 */
package com.talletia.channel.wxapi

import android.app.Activity
import android.os.Bundle

import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.wxapi.WeiXinService

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.talletia.channel.R

class WXEntryActivity : Activity(),IWXAPIEventHandler{

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wxentry)

        //将微信回调的 Intent 交给本类处理
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(intent, this)

    }

    override fun onResp(wxResponse: BaseResp) {
        WeiXinService.mCallBack.invoke(JsonUtil.toJson(wxResponse))
        finish()
    }

    /**
     * Requests from WeChat are ignored, and only responses are forwarded.
     */
    override fun onReq(wxRequest: BaseReq) {

    }
}
