package cn.com.talletia.lib.zm.database.config;

import cn.com.talletia.lib.zm.base.module.server.IModuleServer;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

/**
 * 功    能：数据库初始化相关信息
 *
 */
public interface IModuleDataBase extends IModuleServer {


    /**
     * 1、初始化EMailSharedDB文件数据库
     */
    void initSharedData();

    /**
     * 2、初始化邮件的用户数据库
     * @param account 用户帐户信息
     */
    void initAccountData(final EMailAccountInfo account);

    /**
     * 3、清空所有数据库缓存
     */
    void clearCache();
}
