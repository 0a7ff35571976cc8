/*
 * Builds the HTTP request that asks the base-data server for its domain list on behalf of one mail
 * account. The constructor does all the setup: it points at the account's base-data URL, names the
 * GetDomainList command, attaches a single CID filter and clears P. It then logs genRequestUrl, so
 * the logged URL already includes the command and filter.
 */
package cn.com.talletia.lib.zm.module.basedata.http.domain;

import android.content.Context;

import cn.com.talletia.lib.log.core.LogTools;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.entity.serverinfos.BaseDataServerInfoProvider;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * 获取域列表请求类
 *
 */
public class GetDomainListRequest extends AppEMailAccountHttpRequest {

    /**serialVersionUID*/
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1056878607687130274L;

    public GetDomainListRequest(Context context, String filterCorpId, EMailAccountInfo eMailAccountInfo) {
        super(context, eMailAccountInfo);
        setUrl(BaseDataServerInfoProvider.basicUrl(eMailAccountInfo));
        setC("GetDomainList");

        ArrayList<FilterInfo> filters = new ArrayList<FilterInfo>(1);
        FilterInfo filter = new FilterInfo("CID", filterCorpId);
        filters.add(filter);
        setF(filters);
        setP(null);

        LogTools.i("GetDomainListRequest", "execute: " + genRequestUrl(), new Object[0]);
    }

    /**
     * 获取所有域列表
     */
    public static GetDomainListRequest All(Context context, EMailAccountInfo eMailAccountInfo) {
        // Passes "0" as the CID filter value; every other part of the setup is the same as the
        // public constructor.
        GetDomainListRequest request = new GetDomainListRequest(context, "0", eMailAccountInfo);
        return request;
    }
}
