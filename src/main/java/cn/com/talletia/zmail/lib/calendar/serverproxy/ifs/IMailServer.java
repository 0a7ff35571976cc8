package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs;

import cn.com.talletia.lib.zm.module.contact.serverport.ifs.IGroupRestrictionSrv;

/**
 * 邮箱服务基类：
 *
 * 用于存放具体邮箱的服务接口定义。
 */
public interface IMailServer {

    /**
     * 获取同步提交数据服务器
     * @return
     */
    ISYNCCommitDataSrv getSyncCommitDataSrv();

    /**
     * 移除缓存的邮箱服务器。
     */
    void removeCacheMailServer(String loginEmail);

    /**
     * 获取日程服务器
     * @return
     */
    ICalendarSrv getCalendarSrv();

    /**
     * 获取群限制服务器
     * @return
     */
    IGroupRestrictionSrv getGroupRestrictionSrv();
}
