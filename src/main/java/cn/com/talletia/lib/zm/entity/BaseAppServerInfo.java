/*
 * Base for server-info providers, with a static lookup of an account's current server, a parse
 * that returns null and class-based equality.
 */
package cn.com.talletia.lib.zm.entity;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

public abstract class BaseAppServerInfo implements IServerInfo {

    /**
     * 获取当前账号对应的url
     *
     * @param account 账号信息
     * @return 对应的url
     */
    public static ZMailServerInfo getServerInfo(EMailAccountInfo account) {
        ZMailServerInfo serverInfo = account.getZMailMailServerConfig().getCurrZMailServerInfo();
        return serverInfo;
    }

    public String parse(String value) {
        return null;
    }

    /**
     * Providers match when their classes are equal, so the registry in ZMailServerInfo keeps one
     * instance per class.
     */
    public boolean isEquals(IServerInfo instance) {
        return getClass().equals(instance.getClass());
    }
}
