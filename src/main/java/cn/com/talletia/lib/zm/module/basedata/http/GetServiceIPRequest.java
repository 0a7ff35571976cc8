/*
 * Asks for the service IP with command GetServiceIP through the e-mail account request type, using
 * the account-specific URL from MailBasicServerInfoProvider, a single V=1 filter and no paging.
 */
package cn.com.talletia.lib.zm.module.basedata.http;

import android.content.Context;

import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.entity.serverinfos.MailBasicServerInfoProvider;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能详细描述:获取服务器IP
 *
 */
public class GetServiceIPRequest extends AppEMailAccountHttpRequest {

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1056878607687130274L;

    public GetServiceIPRequest(Context context, EMailAccountInfo accountInfo) {
        super(context, accountInfo);
        this.setUrl(MailBasicServerInfoProvider.urlServerIp(accountInfo));
        this.setC("GetServiceIP");
        List<FilterInfo> listFilters = new ArrayList<FilterInfo>();
        listFilters.add(new FilterInfo("V", "1"));
        this.setF(listFilters);
        // P is set to null, so no page settings are supplied.
        this.setP(null);
    }


}
