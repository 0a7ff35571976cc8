/*
 * Sends command GetULUD with the base envelope's empty token and default paging, and turns retries
 * off so a failed call is not repeated.
 */
package cn.com.talletia.lib.zm.module.basedata.http;

import android.content.Context;

import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;

import com.google.gson.annotations.Expose;

public class GetUserLastUpdateTimeRequest extends BaseBaseDataHttpRequest {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1056878607687130274L;

    public GetUserLastUpdateTimeRequest(Context context, BaseDataSYNCServerInfo baseDataSYNCServerInfo) {
        super(context, baseDataSYNCServerInfo);
        this.init();
    }

    private void init() {
        this.setC("GetULUD");
    }

    @Override
    public int getRetryCount() {
        return 0;
    }
}
