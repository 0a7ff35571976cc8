/*
 * Queries user configuration from the same URL that GetEditUserConfigRequest uses. It sends
 * command QueryBC, and the query travels as a data string rather than as filters.
 */
package cn.com.talletia.lib.zm.module.account.serverproxy;

import android.content.Context;

import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.serverinfos.BaseDataServerInfoProvider;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

/**
 * 功能描述：获取用户配置信息;
 */
public class GetUserConfigRequest extends AppEMailAccountHttpRequest
{
    private static final long serialVersionUID = -8799731208359790806l;
    
    public GetUserConfigRequest(Context context, EMailAccountInfo eMailAccountInfo,String data)
    {
        super(context, eMailAccountInfo);
        
        // 设置url
        this.setUrl(BaseDataServerInfoProvider.userConfigUrl(eMailAccountInfo));
        
        // 设置命令
        this.setC("QueryBC");
        // data is passed unchanged, so any format rules belong to the caller.
        this.setD(data);
    }
}
