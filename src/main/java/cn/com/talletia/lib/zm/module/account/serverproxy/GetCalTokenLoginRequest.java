/*
 * Builds a request for a calendar login token from an existing token. It targets the given
 * server's Calendar/calbasedata interface URL with command MobileOutTokenLogin. The tk and lt
 * values go in as TK and LT filters, alongside empty UDS, SNO and IP entries, and the version is
 * fixed. It overrides the base connect time and retry count.
 */
package cn.com.talletia.lib.zm.module.account.serverproxy;

import android.content.Context;

import cn.com.talletia.lib.zm.base.http.AppBaseHttpRequest;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：通过token来获取cal行事历登录token请求
 */
public class GetCalTokenLoginRequest extends AppBaseHttpRequest
{
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1056878607683240274l;
    
    public GetCalTokenLoginRequest(Context context, ZMailServerInfo eMailServerInfo, String tk, String lt)
    {
        super(context, eMailServerInfo);
        // 登录命令
        String loginCmd = "MobileOutTokenLogin";
        this.setC(loginCmd);
        
        // 设置url
        this.setUrl(eMailServerInfo.getBasisInterfaceUrl("Calendar/calbasedata"));
        
        // The five filters are added in a fixed order. tk and lt are passed through unchecked, so
        // null values go into the filter as-is.
        List<FilterInfo> fInfo = new ArrayList<>();
        fInfo.add(new FilterInfo("UDS", ""));
        fInfo.add(new FilterInfo("SNO", ""));
        fInfo.add(new FilterInfo("IP", ""));
        fInfo.add(new FilterInfo("TK", tk));
        fInfo.add(new FilterInfo("LT", lt));
        this.setF(fInfo);
        
        //加版本号
        this.setVER("3.2.9");
        
    }
    
    /**
     * Returns 5000, the same as GetUserInfoRequest. NetCheckRequest uses 2000.
     */
    @Override
    public int getConnectTime()
    {
        return 5000;
    }
    
    /**
     * Returns 0, overriding the base retry count.
     */
    @Override
    public int getRetryCount()
    {
        return 0;
    }
}
