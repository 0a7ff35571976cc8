/*
 * Asks for a user's last-update dates with command GetULUD, like GetUserLastUpdateTimeRequest, but
 * with the token taken from the e-mail account and a fresh request time.
 */
package cn.com.talletia.lib.zm.module.basedata.http;

import android.content.Context;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;

import com.google.gson.annotations.Expose;

public class GetUserLastUpdateDateRequest extends BaseBaseDataHttpRequest {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1056878607687130274L;


    public GetUserLastUpdateDateRequest(Context context,
                                        BaseDataSYNCServerInfo baseDataSYNCServerInfo,
                                        EMailAccountInfo accountInfo) {
        super(context, baseDataSYNCServerInfo);
        this.setC("GetULUD");
        this.setDT(DateFormatUtil.GetDatetimeNow());
        // accountInfo is dereferenced here, so it must not be null; its getPas value replaces the
        // empty token set by the base constructor.
        this.setT(accountInfo.getPas());
    }

}
