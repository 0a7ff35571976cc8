/*
 * Sends edited user configuration to the account's user config URL with command EditBC. The
 * changes are carried entirely in the filter list passed by the caller.
 */
package cn.com.talletia.lib.zm.module.account.serverproxy;

import android.content.Context;

import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.entity.serverinfos.BaseDataServerInfoProvider;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import java.util.List;

/**
 * 功能描述：服务器修改用户配置信息;
 */
public class GetEditUserConfigRequest extends AppEMailAccountHttpRequest
{
    private static final long serialVersionUID = -3617151331707172383l;

    /**
     * Sets neither URL, command nor filters, so they keep whatever AppEMailAccountHttpRequest sets
     * by default.
     */
    public GetEditUserConfigRequest(Context context, EMailAccountInfo eMailAccountInfo)
    {
        super(context, eMailAccountInfo);
    }
    
    /**
     * filter is stored as given, with no copy or null check here.
     */
    public GetEditUserConfigRequest(Context context, EMailAccountInfo eMailAccountInfo,List<FilterInfo> filter)
    {
        super(context, eMailAccountInfo);
        
        // 设置url
        this.setUrl(BaseDataServerInfoProvider.userConfigUrl(eMailAccountInfo));
        
        // 设置命令
        this.setC("EditBC");
        this.setF(filter);
    }
}
