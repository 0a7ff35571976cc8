/*
 * Connectivity probe built on the e-mail account request type. It sends command GetSDT, the same
 * one GetServerDateTimeRequest uses, to the basic URL derived from the given server info. It has a
 * 10000 connect time and no retries, so one failed attempt ends it.
 */
package cn.com.talletia.lib.zm.module.basedata.http;

import android.content.Context;

import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.entity.serverinfos.BaseDataServerInfoProvider;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import com.google.gson.annotations.Expose;

public class GetNetCheckRequest extends AppEMailAccountHttpRequest {

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1056878607687130274L;

    public GetNetCheckRequest(Context context, EMailAccountInfo eMailAccountInfo,ZMailServerInfo baseDataSYNCServerInfo) {
        super(context, eMailAccountInfo);
        this.setUrl(BaseDataServerInfoProvider.basicUrl(baseDataSYNCServerInfo));
        this.init();
    }

    private void init() {

        this.setC("GetSDT");
    }

    @Override
    public int getConnectTime() {
        return 10000;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }
}
