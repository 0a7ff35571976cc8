/*
 * Requests the user's basic info with command GetUInfo. The URL is taken from the account, or from
 * an explicit server info when one is given. Both paths share init and use a 5000 connect time
 * with no retries.
 */
package cn.com.talletia.lib.zm.module.account.serverproxy;

import android.content.Context;

import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.entity.serverinfos.BaseDataServerInfoProvider;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import com.google.gson.annotations.Expose;

/**
 * 功能描述：获取用户基本信息;
 */
public class GetUserInfoRequest extends AppEMailAccountHttpRequest
{
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1056878607687130274l;
    
    public GetUserInfoRequest(Context context, EMailAccountInfo eMailAccountInfo)
    {
        super(context, eMailAccountInfo);
        // 设置url
        init(BaseDataServerInfoProvider.basicUrl(eMailAccountInfo));
    }

    /**
     * The account is still bound through super, but the URL comes from serverInfo instead of from
     * the account.
     */
    public GetUserInfoRequest(Context context, EMailAccountInfo eMailAccountInfo, ZMailServerInfo serverInfo)
    {
        super(context, eMailAccountInfo);

        // 设置url
        init(BaseDataServerInfoProvider.basicUrl(serverInfo));
    }

    /**
     * Both constructors call this, so the URL is set first and the command is always the same.
     */
    private void init(String basicUrl)
    {
        this.setUrl(basicUrl);
        // 设置命令
        this.setC("GetUInfo");
    }

    
    @Override
    public int getConnectTime()
    {
        return 5000;
    }
    
    @Override
    public int getRetryCount()
    {
        return 0;
    }
}
