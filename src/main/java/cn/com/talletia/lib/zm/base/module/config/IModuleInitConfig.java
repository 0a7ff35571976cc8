package cn.com.talletia.lib.zm.base.module.config;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

/**
 * 邮件初始化配置接口
 */
public interface IModuleInitConfig {

    /**
     * 执行Manager的初始化
     */
    void initManager();

    /**
     * 执行Server的初始化
     */
    void initServer();

    /**
     * 执行Manager的初始化，来自登录账号
     */
    void initManagerWithAccount(EMailAccountInfo emailAccountInfo);

    /**
     * 执行同步的初始化，来自登录账号
     */
    void initServerWithAccount(EMailAccountInfo emailAccountInfo);
}
