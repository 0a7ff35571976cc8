/*
 * Connectivity probe that sends command GetSDT to the given server's Calendar/mbasedata interface
 * URL, with no filters or data. It has the shortest connect time of these requests and no retries,
 * so the check does not wait long.
 */
package cn.com.talletia.lib.zm.module.account.serverproxy;

import android.content.Context;

import cn.com.talletia.lib.zm.base.http.AppBaseHttpRequest;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;

import com.google.gson.annotations.Expose;

/**
 * 功能描述：网络检测请求
 */
public class NetCheckRequest extends AppBaseHttpRequest
{
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1056845607687120274l;
    
    public NetCheckRequest(Context context, ZMailServerInfo eMailServerInfo)
    {
        super(context, eMailServerInfo);
        
        // 设置命令
        String loginCmd = "GetSDT";
        this.setC(loginCmd);
        
        // 设置url
        this.setUrl(eMailServerInfo.getBasisInterfaceUrl("Calendar/mbasedata"));
        
    }
    
    /**
     * Returns 2000, less than the 5000 used by the login and user info requests.
     */
    @Override
    public int getConnectTime()
    {
        return 2000;
    }
    
    @Override
    public int getRetryCount()
    {
        return 0;
    }
}
