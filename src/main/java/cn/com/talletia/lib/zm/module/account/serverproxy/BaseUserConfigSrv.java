/*
 * Abstract base that binds a config service to one account by passing it to BaseEMailAccountSrv.
 * The IUserConfigSrv methods are left to subclasses.
 */
package cn.com.talletia.lib.zm.module.account.serverproxy;

import cn.com.talletia.lib.zm.module.account.BaseEMailAccountSrv;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.ifs.IUserConfigSrv;

/**
 * 功能描述：常用的基础配置类信息(代理请求方式)
 */
public abstract class BaseUserConfigSrv extends BaseEMailAccountSrv implements IUserConfigSrv
{
    public BaseUserConfigSrv(EMailAccountInfo eMailAccountInfo)
    {
        super(eMailAccountInfo);
    }
}
